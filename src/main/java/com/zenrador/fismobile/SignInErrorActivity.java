/*
 * Shows a sign-in error layout. Tapping its text view shows the password-change-required message,
 * rendered from HTML.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class SignInErrorActivity extends Activity implements View.OnClickListener{

    @Override
    public void onBackPressed() {
        // Back goes to CommonUtils.exitOnBack rather than finishing normally.
        CommonUtils.exitOnBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_error);

        // The activity itself is the click listener, registered only on the error text view.
        findViewById(R.id.signin_error_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final TextView errorText = (TextView) findViewById(R.id.signin_error_text);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(Html.fromHtml(getString(R.string.signin_error_password_change_required)));

    }
}
