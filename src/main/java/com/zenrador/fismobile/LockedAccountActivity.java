/*
 * Shows a locked-account screen with clickable links. Its text is the HTML in the "CAUSE" extra,
 * or the default attempts-exhausted string.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class LockedAccountActivity extends Activity {

    @Override
    public void onBackPressed() {
        // Back is routed to CommonUtils.exitOnBack instead of the default finish.
        CommonUtils.exitOnBack(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_answers_locked_account);

        final TextView textView = (TextView) findViewById(R.id.tv_security_answers_locked_account);

        final Bundle extras = getIntent().getExtras();
        // A null extras bundle and a missing key both fall back to the default string. Either text
        // is parsed as HTML.
        if (extras != null && extras.containsKey("CAUSE")) {
            final String cause = extras.getString("CAUSE");
            textView.setText(Html.fromHtml(cause));
        } else {
            textView.setText(Html.fromHtml(getString(R.string.security_answers_attempts_limit_exhausted)));
        }
        // Needed for links in the HTML to respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
