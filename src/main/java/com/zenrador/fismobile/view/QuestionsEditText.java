/*
 * Compound input field made of an EditText and a question mark button, inflated from a layout that
 * subclasses can swap through getLayout. The constructor inflates the layout, binds the views,
 * then reads styled attributes that set password mode, hint, input type and help text. When help
 * text is present, a Tooltip is built and the button gets an EditTextClickListener; with no help
 * text the button is hidden. onLayout reattaches the tooltip to the visible button after each
 * layout pass, and getText and setText wrap the inner EditText.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenrador.fismobile.Styleable;
import com.zenrador.fismobile.view.tooltip.Tooltip;
import com.zenrador.fismobile.view.tooltip.TooltipInfo;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class QuestionsEditText extends RelativeLayout {

    private EditText editText;
	private View questionButton;

    /**
     * Order matters: applyAttributes writes to editText and questionButton, so both must be bound
     * first. getLayout and bindViews are overridable and run from this constructor, before any
     * subclass fields are initialised.
     */
    public QuestionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(getLayout(), this, true);

        bindViews();

		questionButton = findViewById(R.id.question_button);

        applyAttributes(context, attrs);
    }

    /**
     * Override for different layout
     * 
     * @return The layout
     */
    protected int getLayout() {
        return R.layout.question_textview;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Indexes follow Styleable.QuestionsEditText: 0 is password, 1 is hint, 2 is input type
        // and 3 is help text, as read here and in applyTypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.QuestionsEditText);

        // apply attrs
        if (a != null) {
            applyTypedArray(a);

			// help text for the question mark button
			String helpText = a.getString(3);
			setHelpText(helpText);

            // recycle is called only after every read, including the help text.
            a.recycle();
        }
    }

	/**
	 * Set only when the help text is non-empty; onLayout checks it for null.
	 */
	Tooltip tooltip;

	private void setHelpText(String helpText) {
		// Null and empty text both hide the button with INVISIBLE, which keeps its space in the
		// layout.
		if (TextUtils.isEmpty(helpText)) {
			questionButton.setVisibility(View.INVISIBLE);
		} else {
			questionButton.setVisibility(View.VISIBLE);

			TooltipInfo info = new TooltipInfo(hashCode(), helpText, null);

			// create tooltip
			tooltip = new Tooltip(getContext(), 1);
			tooltip.setInfo(info);

			// set question mark icon
			questionButton.setOnClickListener(new EditTextClickListener(this));
		}
	}

	protected void bindViews() {
        editText = (EditText)findViewById(R.id.edit_text);
    }

    protected void applyTypedArray(TypedArray typedArray) {
        // When both password and inputType are set, applyInputType runs last and its setInputType
        // replaces the password flags.
        boolean isPassword = typedArray.getBoolean(0, false);
        if (isPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        String hint = typedArray.getString(1);
        editText.setHint(hint);

        // set input type
        String inputType = typedArray.getString(2);
        applyInputType(editText, inputType);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);

    }

    /**
    * apply input type to edit text
    * 
    * @param editText
    * @param inputType
    */
    protected void applyInputType(EditText editText, String inputType) {

        // Null leaves the current type unchanged, including password mode, and any unmatched
        // string falls back to plain TYPE_CLASS_TEXT. Matching ignores case, so NUMBER also
        // selects TYPE_CLASS_NUMBER.
        if (inputType != null) {
            if ("textCapCharacters".equalsIgnoreCase(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if ("textEmailAddress".equalsIgnoreCase(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("textCapWords".equalsIgnoreCase(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            } else if ("number".equalsIgnoreCase(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

        }

    }

    public String getText() {
        // Leading and trailing whitespace is removed, so a field holding only spaces reads as
        // empty.
        return CommonUtils.getTextOrDefault(editText, "").trim();
    }


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reattaches the tooltip to the button after every layout pass, and skips this while the
		// button is hidden.
		if (tooltip != null && questionButton.getVisibility() == View.VISIBLE) {
			tooltip.attachTo(questionButton);
		}
	}

	public void setText(CharSequence value) {
        // The assert only runs when assertions are enabled; otherwise a null editText fails on the
        // next line.
        assert editText != null;

        editText.setText(value);
    }



}
