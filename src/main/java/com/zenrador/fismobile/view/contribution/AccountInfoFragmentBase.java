/*
 * Base for fragments that show one account's contributions. onCreate reads the account JSON from
 * the "account_info" argument and parses it. On a fresh start only, it also asks the activity's
 * TaskFragment for that account's HSA contributions. The fragment is its own request callback: the
 * result comes back through onResult, is posted to the UI thread and reaches the subclass's
 * showContributionsJson once failures are screened out. The width helpers size text views to the
 * content column so that long text gets enough lines.
 */
package com.zenrador.fismobile.view.contribution;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.transport.HsaContributionsRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountInfoFragmentBase extends BaseFragment<AccountsFragmentActivity>
        implements RequestCallback {
    protected String accountJson;

    /**
     * Progress is shown only when a request is actually sent. With no TaskFragment nothing is
     * loaded, and the error is logged only once a session has started.
     */
    private void loadContributions(int accountKey) {
        TaskFragment taskFragment = getBaseActivity().getTaskFragment();
        if (taskFragment != null) {
            showProgress();

            HsaContributionsRequest request = new HsaContributionsRequest(accountKey);
            taskFragment.runRequest(request, this);
        } else {
            if (ConfigConstants.sessionStarted) {
                Log.e(tag, "Unable to load contributions");
            }
        }
    }

    /**
     * Computes the screen width minus the content padding; on tablets it also scales to the
     * content column and subtracts both shadow radii. For example, 1280 px less 32 px padding is
     * 1248, and times 0.7 in landscape that is 873 after the implicit int cast.
     */
    protected int getContentWidth() {
        int orientation = getResources().getConfiguration().orientation;
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
        }

        screenWidth = (int) (screenWidth - UiUtils.toPixelsFromRes(getActivity(), R.dimen.common_content_padding));

        if (!FisApplication.isPhone()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                screenWidth *= 0.7f;
            else
                screenWidth *= 0.5f;

            // minus draw padding (shadow)
            screenWidth = (int) (screenWidth
                    - UiUtils.toPixelsFromRes(getActivity(), R.dimen.tablet_comm_shadow_radius_l)
                    - UiUtils.toPixelsFromRes(getActivity(), R.dimen.tablet_comm_shadow_radius_r));
        }
        return  screenWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // accountJson must be set before loadAccount, which parses it.
        accountJson = getArguments().getString("account_info");
        loadAccount(savedInstanceState);
    }

    protected void fitLines(TextView view) {
        fitLinesWithOffset(view, 0, false, true);
    }

    protected void fitLinesWithOffset(TextView view, int offset, boolean phone, boolean tablet) {
        // Applies only for the layout the caller asks for: tablet while isPhone() is true, phone
        // while it is false.
        if (view != null && (tablet && FisApplication.isPhone() || phone && !FisApplication.isPhone())) {
            int textAvailWidth = getContentWidth();
            textAvailWidth -= offset;
            UiUtils.measureHeight(view);   // do not need actual height!
            int actualTextWidth = view.getMeasuredWidth();
            // Ceiling division: 1200 px of text in 500 px gives 2 remainder 200, so 3 lines. The
            // available width must stay above zero because it is the divisor.
            int linesCount = actualTextWidth / textAvailWidth;
            if (actualTextWidth % textAvailWidth != 0)
                linesCount++;
            view.setLines(linesCount);
        }
    }

    @Override
    public void onResult(RequestResult result) {
        // Hands the result to RequestResultHandler on the UI thread, which hides progress before
        // showing the message.
        postOnUiThread(new RequestResultHandler(this, result));
    }

    public abstract void showContributionsJson(String contributionsJson);

    protected void loadAccount(Bundle savedInstanceState) {
        AccountInfo info = new AccountInfo();

        try {
            JSONObject obj = new JSONObject(accountJson);
            info.fill(obj);

            // A restored instance skips the request, so recreating the fragment does not send it
            // again.
            if (savedInstanceState == null) {
                loadContributions(info.mFlexAccountKey);
            }
        } catch (JSONException e) {
            if (ConfigConstants.sessionStarted) {
                Log.d(tag, "Unable to parse account info");
            }
            Toast.makeText(getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
        }
    }
}
