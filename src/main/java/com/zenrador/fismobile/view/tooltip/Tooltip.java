package com.zenrador.fismobile.view.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup with the help text, shown next to the view it is attached to. A click on that view
 * shows it; the next click, or a touch outside, hides it.
 */
public class Tooltip {
    /** Position value that shows the tooltip below its view; any other value shows it above. */
    public static final int BELOW = 1;

    private final Context context;
    private final int position;
    private TooltipInfo info;
    private PopupWindow popup;
    private View anchor;

    /**
     * position is BELOW to show the tooltip under the view; any other value shows it above.
     */
    public Tooltip(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    /**
     * Read only when the popup is first built, so calling this after the first show does not
     * change the text.
     */
    public void setInfo(TooltipInfo info) {
        this.info = info;
    }

    /**
     * Follows the view's current place; an open tooltip moves with it.
     */
    public void attachTo(View view) {
        // A hidden tooltip is left alone; the next handleClick places it at the view it is given.
        if (popup != null && popup.isShowing()) {
            anchor = view;
            // -1 for width and height keeps the popup's current size.
            popup.update(view, 0, yOffset(view), -1, -1);
        }
    }

    public void handleClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            show(view);
        }
    }

    private void show(View view) {
        if (popup == null) {
            // Built on the first show and reused after that; focusable is false, so the screen
            // behind keeps its input.
            popup = new PopupWindow(createContent(), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A background is needed for touches outside to close the popup.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            // A touch on the view itself is left to handleClick, which hides the popup.
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch so the popup does not close itself;
                    // otherwise the same tap would close it and handleClick would open it again.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE && isOnAnchor(v, event);
                }
            });
        }
        anchor = view;
        // The content is measured before showing so that yOffset has its height even on the first
        // show.
        popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAsDropDown(view, 0, yOffset(view));
    }

    private boolean isOnAnchor(View popupView, MotionEvent event) {
        // With no anchor, no touch counts as on it, so any outside touch closes the popup.
        if (anchor == null) {
            return false;
        }
        int[] popupLocation = new int[2];
        popupView.getLocationOnScreen(popupLocation);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // The event is relative to the popup; adding the popup's screen position and subtracting
        // the anchor's gives a point inside the anchor.
        float x = popupLocation[0] + event.getX() - anchorLocation[0];
        float y = popupLocation[1] + event.getY() - anchorLocation[1];
        return x >= 0 && y >= 0 && x < anchor.getWidth() && y < anchor.getHeight();
    }

    private int yOffset(View view) {
        if (position == BELOW || popup == null) {
            return 0;
        }
        // showAsDropDown puts the popup under the view's bottom edge, so moving it up by both
        // heights puts it above; a 48 px view and a 100 px popup give -148.
        return -(view.getHeight() + popup.getContentView().getMeasuredHeight());
    }

    private View createContent() {
        TextView textView = new TextView(context);
        // 8 dp in pixels, for example 16 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xee333333);
        textView.setTextColor(Color.WHITE);
        // Two thirds of the screen width, for example 720 px on a 1080 px screen; longer text
        // wraps.
        textView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        textView.setText(info.text);
        return textView;
    }
}
