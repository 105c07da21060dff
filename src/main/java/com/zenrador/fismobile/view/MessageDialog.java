/*
 * Untitled dialog with an optional header, image, message and one or two buttons. Callers set
 * values through the setters and then call show(). onCreate, which runs on the first show, copies
 * those values into the buttoned_dialog_layout views, so setter calls after that do not change
 * views already built. Callbacks are wrapped in listeners that run the callback and then dismiss,
 * and dismissing recycles the image.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.util.Callback;
import com.zenefits.fismobile.R;

public class MessageDialog extends Dialog implements DialogInterface.OnDismissListener
{
    public MessageDialog(Context context)
    {
        super(context, R.style.FIS_Dialog_NoTitle);
    }

    /**
     * Holds either text from setMessage or styled text from setSpannedMessage, whichever call came
     * last; empty text passed to setMessage does not replace it.
     */
    private CharSequence messageText;
    private String positiveText;
    private String negativeText;

    private String headerText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private Bitmap image;
    private ImageView imageView;

    private void setPositiveListener(View.OnClickListener onClickListener)
    {
        positiveListener = onClickListener;
    }

    private void setNegativeListener(View.OnClickListener onClickListener)
    {
        negativeListener = onClickListener;
    }

    /**
     * Uses findViewById on the content view, so it must be called only after onCreate has set the
     * layout.
     */
    public void centerLayouts()
    {
        ((LinearLayout)findViewById(R.id.header_wrapper)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout)findViewById(R.id.content_layout)).setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The dialog takes over this bitmap: onDismiss recycles it, so the caller must not draw it
     * after the dialog closes.
     */
    public void setImage(Bitmap image)
    {
        this.image = image;
    }

    public void setSpannedMessage(Spanned text)
    {
        messageText = text;
    }

    /**
     * A null callback leaves any earlier listener in place; if no listener was ever set, show
     * falls back to cancelling.
     */
    public void setPositiveAction(Callback callback)
    {
        if ( callback != null )
        {
            setPositiveListener(new PositiveClickListener(this, callback));
        }
    }

    public void setMessage(CharSequence text)
    {
        // Empty or null text is ignored and the previous message is kept, unlike
        // setSpannedMessage.
        if ( !TextUtils.isEmpty(text) )
        {
            messageText = text;
        }
    }

    public void setHeader(String headerText)
    {
        this.headerText = headerText;
    }

    /**
     * The cancel button appears only when a non-null callback is given; with a null callback the
     * text is stored but the button stays hidden.
     */
    public void setNegativeButton(String negative, Callback callback)
    {
        setNegativeAction(callback);
        negativeText = negative;
    }

    public void setNegativeAction(Callback callback)
    {
        if ( callback != null )
        {
            setNegativeListener(new NegativeClickListener(this, callback));
        }
    }

    public void setPositiveButton(String positive, Callback callback)
    {
        positiveText = positive;
        setPositiveAction(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buttoned_dialog_layout);

        setOnDismissListener(this);

        // A null header hides the whole header_wrapper row, while an empty string keeps the row
        // with blank text.
        if( headerText == null )
        {
            // Hide header
            findViewById(R.id.header_wrapper).setVisibility(View.GONE);
        }
        else
        {
            // Set actual header
            final TextView header = (TextView)findViewById(R.id.header);
            header.setText(headerText);
        }

        imageView = (ImageView) findViewById(R.id.image);

        if ( image != null )
        {
            imageView.setImageBitmap(image);
            imageView.setVisibility(View.VISIBLE);
        }

        final TextView contentText = (TextView)findViewById(R.id.message);
        contentText.setText(messageText);

        final Button okButton = (Button)findViewById(R.id.ok);

        // positiveListener is non-null here, because show assigns the default listener before
        // super.show triggers onCreate.
        okButton.setOnClickListener(positiveListener);
        if ( positiveText != null)
            okButton.setText(positiveText);

        if ( negativeListener != null )
        {
            final Button cancelButton = (Button) findViewById(R.id.cancel);
            // Show cancel button
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(negativeListener);
            if ( negativeText != null )
                cancelButton.setText(negativeText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if ( image != null )
        {
            image.recycle();
        }
    }

    @Override
    public void setCancelable(boolean flag)
    {
        super.setCancelable(flag);
        // Keeps cancelling by touching outside the dialog in step with cancelling through the back
        // button.
        setCanceledOnTouchOutside(flag);
    }

    @Override
    public void show()
    {
        // Without a positive action the OK button only cancels the dialog, which suits a plain
        // information message.
        if ( positiveListener == null )
            positiveListener = new DefaultCancelListener(this);
        super.show();
    }
}
