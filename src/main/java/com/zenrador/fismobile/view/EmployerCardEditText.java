/*
 * One input row holding two fields, a registration ID and a card number, of which showEmployerId
 * or showCardNumber leaves one visible. The single-text methods of the base class throw here, so
 * callers read and fill each field through its own getter and setter. The fields are bound in
 * bindViews, and the other methods use them.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class EmployerCardEditText extends QuestionsEditText {

    private EditText employerIdEditText;
    private EditText cardNumberEditText;

    public EmployerCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        employerIdEditText = (EditText) findViewById(R.id.employer_id_edit_text);
        employerIdEditText.setHint(R.string.registration_id_star);

        cardNumberEditText = (EditText) findViewById(R.id.card_number_edit_text);
        cardNumberEditText.setHint(R.string.card_number_star);
    }

    @Override
    protected void applyTypedArray(TypedArray array) {

        // The attribute array is not read; both fields get fixed input types.
        applyInputType(employerIdEditText, "textCapCharacters");

        applyInputType(cardNumberEditText, "number");
    }

    @Override
    public void addTextWatcher(TextWatcher textWatcher) {
        // Like getText and setText below, this base-class text method throws; callers work with
        // each field directly.
        throw new UnsupportedOperationException("addTextChangedListener");
    }

    public void showEmployerId() {
        // GONE, rather than INVISIBLE, means the hidden field takes no space in the layout.
        cardNumberEditText.setVisibility(GONE);
        employerIdEditText.setVisibility(VISIBLE);
    }

    public void showCardNumber() {
        cardNumberEditText.setVisibility(VISIBLE);
        employerIdEditText.setVisibility(GONE);
    }

    public String getCardNumber() {
        // Reads the card field with null as the fallback passed to CommonUtils.getTextOrDefault.
        return CommonUtils.getTextOrDefault((TextView) cardNumberEditText, (String) null);
    }

    public String getEmployerId() {
        return CommonUtils.getTextOrDefault((TextView) employerIdEditText, (String) null);
    }

    @Override
    protected int getLayout() {
        return R.layout.employer_card_textview;
    }

    @Override
    public String getText() {
        throw new UnsupportedOperationException("getText()");
    }

    public void setCardNumber(String cardNumber) {
        cardNumberEditText.setText(cardNumber);
    }

    public void setEmployerId(String employerId) {
        employerIdEditText.setText(employerId);
    }

    @Override
    public void setText(CharSequence charSequence) {
        throw new UnsupportedOperationException("setText");
    }
}
