/*
 * Edits the contribution and externalAccounts that the base class holds. onCreateView copies their
 * values into the fields and builds the bank account list. showPreview works the other way: it
 * checks the fields, writes them back into the same contribution object, and then opens
 * ContributionDetailFragment with PREVIEW as its flow. The spinner positions match
 * externalAccounts indexes, and the preview relies on that.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zenrador.data.ExternalBankAccountInfo;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Form of a new contribution, or of a pending one being edited: amount, date, contribution year
 * and the external bank account to withdraw from. Preview opens ContributionDetailFragment in
 * PREVIEW, which fetches the expected debit date and submits.
 */
public class EditContributionFragment extends ContributionFragmentBase {
    public static final String TAG = EditContributionFragment.class.getSimpleName();

    private EditText amountEdit;
    private EditText dateEdit;
    private RadioButton currentYearButton;
    private RadioButton priorYearButton;
    private Spinner bankAccountSpinner;

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_contribution_fragment, container, false);
        this.inflater = inflater;
        contentView = view;
        restoreState(savedInstanceState);

        amountEdit = (EditText) view.findViewById(R.id.contribution_amount_edit);
        dateEdit = (EditText) view.findViewById(R.id.contribution_date_edit);
        currentYearButton = (RadioButton) view.findViewById(R.id.contribution_current_year);
        priorYearButton = (RadioButton) view.findViewById(R.id.contribution_prior_year);
        bankAccountSpinner = (Spinner) view.findViewById(R.id.contribution_bank_account);

        // The form starts from the contribution in the arguments: blank for a new one, the stored
        // values for an edit. A new contribution is dated today.
        if (contribution.getDepositAmtTotal() > 0) {
            // Locale.US keeps a dot as the decimal separator, so Double.parseDouble can read the
            // text back in showPreview. For example, 12.5 shows as "12.50". An amount of zero or
            // less leaves the field blank.
            amountEdit.setText(String.format(Locale.US, "%.2f", contribution.getDepositAmtTotal()));
        }
        dateEdit.setText(DateUtils.formatDateOrDefault(contribution.getDisplayDte(),
                DateUtils.formatDisplayDate(DateUtils.todayStart()), ""));
        // Both buttons are set, so exactly one year is checked. A contribution that is not current
        // year checks the prior year button.
        currentYearButton.setChecked(contribution.isCurrentYear());
        priorYearButton.setChecked(!contribution.isCurrentYear());

        List<String> names = new ArrayList<String>();
        // If no account key matches, the first account is preselected. If several keys match, the
        // last one wins.
        int selected = 0;
        if (externalAccounts != null) {
            for (int i = 0; i < externalAccounts.size(); i++) {
                ExternalBankAccountInfo info = externalAccounts.get(i);
                names.add(info.getBankAcctNickName());
                if (info.getExtBankAcctKey() == contribution.getExternalBankAcctKey()) {
                    selected = i;
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankAccountSpinner.setAdapter(adapter);
        // names follows the order of externalAccounts, so the selected position is also an index
        // into that list.
        bankAccountSpinner.setSelection(selected);

        view.findViewById(R.id.previewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
            }
        });
        return view;
    }

    /**
     * Checks the form, copies it into the contribution and opens the preview; a missing amount,
     * date or bank account shows a message instead.
     */
    void showPreview() {
        hideKeyboard();
        double amount = 0;
        try {
            // Empty or non-numeric text, such as "$12" or "abc", throws and gives 0, which the
            // next check rejects.
            amount = Double.parseDouble(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            showStringMessage(R.string.enter_valid_amount);
            return;
        }
        // An empty result from DateUtils.toCompactDate counts as an invalid date.
        String date = DateUtils.toCompactDate(dateEdit.getText().toString().trim());
        if (TextUtils.isEmpty(date)) {
            showMessage(getString(R.string.please_enter_valid, getString(R.string.contribution_date)));
            return;
        }
        int position = bankAccountSpinner.getSelectedItemPosition();
        // A null list, or position -1 when the spinner is empty, shows the bank account message.
        if (externalAccounts == null || position < 0 || position >= externalAccounts.size()) {
            showMessage(getString(R.string.please_enter_valid, getString(R.string.bank_account_for_withdrawal)));
            return;
        }
        ExternalBankAccountInfo bankAccount = externalAccounts.get(position);

        // The contribution is changed only after every check has passed, so a rejected form leaves
        // it untouched. The same compact date is used as both the display date and the effective
        // date.
        contribution.setDepositAmtTotal(amount);
        contribution.setDisplayDte(date);
        contribution.setEffectiveDte(date);
        // Passes true when the current year button is checked, and false when the prior year
        // button is.
        contribution.setPendingContributionYearEnumeration(currentYearButton.isChecked());
        contribution.setBankAccountInfo(bankAccount);
        contribution.setExternalBankAcctKey(bankAccount.getExtBankAcctKey());

        // flowState moves to PREVIEW before the argument bundle is built, and "flow" is also put
        // into the arguments.
        flowState = ContributionFlowState.PREVIEW;
        Bundle args = buildDefaultBundle();
        // ContributionDetailFragment reads "flow" to fetch the debit date before showing the
        // preview.
        args.putSerializable("flow", ContributionFlowState.PREVIEW);
        getBaseActivity().showFragmentByName(ContributionDetailFragment.TAG, args, true);
    }
}
