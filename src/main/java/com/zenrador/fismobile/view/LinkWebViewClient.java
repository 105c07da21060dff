/*
 * Intercepts link taps inside a WebView hosted by MoreActionsFragmentActivity and sends mailto,
 * tel and http(s) links through a privacy confirmation dialog before leaving the app. Each dialog
 * gets a listener object that holds this client and the URL. Its OK button calls back into
 * sendEmail, dialPhone or the URL opener, and Cancel uses DismissClickListener. Both send methods
 * start an external activity with the same request code, and on failure they clear the activity's
 * pending-result flag.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrador.config.ConfigConstants;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;
import com.zenrador.data.Consts;

public class LinkWebViewClient extends WebViewClient {

    final MoreActionsFragmentActivity activity;

    public LinkWebViewClient(MoreActionsFragmentActivity activity) {
        this.activity = activity;
    }

    private void showPrivacyDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.privacy_link_dlg_title).setMessage(
                activity.getString(
                        R.string.privacy_link_dlg_body, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.btn_ok, listener)
                .setNegativeButton(R.string.cancel, new DismissClickListener(this));
        builder.show();
    }

    void sendEmail(String url) {
        try {
            String email = url.split(":")[1];
            CommonUtils.logDebug(activity.tag, "Sending email to:" + email);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
            intent.putExtra(Intent.EXTRA_TEXT, new String[] { " " });
            // The POISON_ACTIVITY_RESULT request code is shared with dialPhone.
            activity.startActivityForResult(intent, Consts.POISON_ACTIVITY_RESULT);
        } catch (Exception e) {
            CommonUtils.logError(activity.tag, "Error when sending email to url:" + url, e);
            // Resets the activity's pending-result flag because no activity was started.
            activity.setResultPending(false);
        }
    }

    final void dialPhone(String phone) {
        try {
            if (ConfigConstants.sessionStarted) {
                Log.e(activity.tag, "Try to call to phone number:" + phone);
            }
            // The whole tel: URI is passed, so the dialer receives the number exactly as written
            // in the link.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
            activity.startActivityForResult(intent, Consts.POISON_ACTIVITY_RESULT);
        } catch (Exception ex) {
            CommonUtils.logError(activity.tag, "Error when calling to tel number:" + phone, ex);
            activity.setResultPending(false);
            activity.showErrorDialogRes(R.string.unable_to_call);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = true;
        // mailto and tel match anywhere in the URL because contains is used, while web links must
        // start with their scheme. Returning true stops the WebView from loading the URL itself.
        if (url.contains("mailto:")) {
            showPrivacyDialog(new EmailLinkDialogListener(this, url));
        } else if (url.contains("tel:")) {
            showPrivacyDialog(new PhoneLinkDialogListener(this, url));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            showPrivacyDialog(new UrlOpenClickListener(this, url));
        } else  {
            // Other schemes fall back to WebViewClient's default decision.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
