/*
 * Registration screen where the user confirms their first name, last name and email. On continue
 * it validates the email, copies the fields into the shared enroll request, and then routes to the
 * confirmation-method screen, the KBA questions or the preview. The route depends on the mode, on
 * whether the email changed and on the secure logon action type. The view is prefilled from the
 * enroll request when both names are present; otherwise LoadProfileTask fetches the profile.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.transport.UserInfoRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class ChangeEmailFragment extends RegisterFragment
{

    /**
     * Package-private so LoadProfileTask can fill these views from the fetched profile.
     */
    EditText emailEditText;
    TextView firstNameText;
    TextView lastNameText;

    private ChangeEmailCallback callback;

    public ChangeEmailFragment()
    {
        super();
    }

    private void startKbaEnrollment()
    {
        // The progress shown here is hidden by ChangeEmailResultHandler on each of its paths.
        callback = new ChangeEmailCallback(this);
        showProgress();

        final UserInfoRequest task = new UserInfoRequest(enrollRequest.getEncodedUserId());
        sendRequest(task, callback);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.register_change_email;
    }

    @Override
    protected void onContinue()
    {
        String emailStr = emailEditText.getText().toString().trim();
        if (!CommonUtils.isValidEmail(emailStr)) {

            String s = getString(R.string.email_address);
            String m = getString(R.string.please_enter_valid, s);
            showMessage(m);
        }
        else {
            // The entered email becomes the activity's online id, which LoadProfileTask uses as
            // the prefill when a profile has no email.
            if(getBaseActivity() != null) getBaseActivity().setOnlineId(emailStr);

            final String previousEmail = enrollRequest.Email;
            enrollRequest.Email = emailStr;
            enrollRequest.FirstName = CommonUtils.getText(firstNameText);
            enrollRequest.LastName = CommonUtils.getText(lastNameText);

            Bundle rtnParam = createEnrollInfoBundle();
            // Create mode or a changed email needs confirmation. SMS and email OTP go to method
            // selection, KBA starts the user-info request, and any other type goes to preview.
            if (EnrollRequestData.MODE_CREATE.equals(enrollRequest.mode)
                    || !emailStr.equalsIgnoreCase(previousEmail)) {

                if (SecureLogonActionType.OOB_SMS.equals(enrollRequest.secureLogonActionType)
                        || SecureLogonActionType.OTP_EMAIL.equals(enrollRequest.secureLogonActionType)) {

                    getBaseActivity().showConfirmationMethod(rtnParam);
                }
                else if (SecureLogonActionType.KBA.equals(enrollRequest.secureLogonActionType)) {

                    startKbaEnrollment();
                }
                else {
                    getBaseActivity().showPreview(rtnParam);
                }
            }
            else {
                // show preview
                getBaseActivity().showPreview(rtnParam);
            }
        }
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater)
    {
        showErrorCode(R.string.secure_authentication_setup);
        this.loadEnrollInfo();

        firstNameText = (TextView)view.findViewById(R.id.first_name_text);
        lastNameText = (TextView)view.findViewById(R.id.last_name_text);

        emailEditText = (EditText) view.findViewById(R.id.email_edit_text);
        // Both names must be non-empty to use the stored values. If either is missing, the profile
        // is reloaded and all three fields are overwritten from it.
        if(!TextUtils.isEmpty(enrollRequest.FirstName) && !TextUtils.isEmpty(enrollRequest.LastName)) {

            firstNameText.setText(enrollRequest.FirstName);
            lastNameText.setText(enrollRequest.LastName);
            emailEditText.setText(enrollRequest.Email);
        }
        else {

            LoadProfileTask task = new LoadProfileTask(this);
            task.execute();
        }
    }
}
