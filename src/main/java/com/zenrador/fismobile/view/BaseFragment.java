package com.zenrador.fismobile.view;

import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.RemoteRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.List;

/**
 * Base class shared by all application fragments
 */
public abstract class BaseFragment<T extends BaseActivity> extends android.support.v4.app.Fragment {

    /**
     * Set to false by FormFragment when it creates its view, so form screens always get the plain
     * gradient in applyBackground.
     */
    protected boolean gradientBackground = true;
    protected boolean tablet = false;
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Delegates to BaseActivity.selectByDeviceType; the result depends on the device type rather
     * than on either flag alone.
     */
    protected static int mergeFlags (final int flags, final int resultFlags)
    {
        return BaseActivity.selectByDeviceType(flags, resultFlags);
    }
    @SuppressWarnings("all")
    protected int getBackgroundWithLogo()
    {
        return R.drawable.common_gradient_bg_with_logo;
    }

    @SuppressWarnings("all")
    protected int getBackground()
    {
        return R.drawable.common_gradient_bg;
    }
    /**
     * Fragment name always empty, should be overwritten
     */
    public String getFragmentName ()
    {
        return "";
    }

    /**
     * Reapplies the background to the view returned by getView(), called again on each onStart() lifecycle
     * callback.
     */
    protected void refreshBackground ()
    {
        this.applyBackground(this.getView());
    }

    protected void hideKeyboard()
    {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
        {
            activity.hideKeyboard();
        }
    }

    /**
     * True only while the host activity exists and reports its progress indicator showing.
     */
    public boolean isHostBusy()
    {
        BaseActivity activity = getBaseActivity();
        return activity != null && activity.isProgressShowing();
    }

    protected View createKeyValueView(LayoutInflater inflater, KeyValuePair keyValuePair)
    {
        // A null root means the row comes back detached, with its own layout params ignored; the
        // caller must add it to a parent.
        View rowView = inflater.inflate(R.layout.key_value_item, null);
        TextView key = (TextView) rowView.findViewById(R.id.textview_key);
        TextView value = (TextView) rowView.findViewById(R.id.textview_value);

        key.setText(keyValuePair.mKey);
        value.setText(keyValuePair.mValue);

        return rowView;
    }

    protected View createSingleValueView(LayoutInflater inflater, String value)
    {
        View rowView = inflater.inflate(R.layout.single_value_item, null);
        TextView valueText = (TextView) rowView.findViewById(R.id.value);
        valueText.setText(value);
        return rowView;
    }

    /**
     * When not on a phone with a nonzero error code, the error is shown first; on a single-pane layout
     * nothing more happens.
     */
    protected void handleResult (int errorCode, int resultCode)
    {
        if (!FisApplication.isPhone() && errorCode != 0)
        {
            getBaseActivity().setLeftActionBarTitle(errorCode);
            if (!getBaseActivity().hasTwoPanes())
            {
                return;
            }
        }
        if (resultCode != 0)
        {
            // Parsed as (!phone && errorCode != resultCode) || phone, so the result text is
            // shown whenever on a phone, and otherwise only when it differs from the error code; a
            // matching code clears the action bar text with an empty string.
            if (!FisApplication.isPhone() && errorCode != resultCode || FisApplication.isPhone())
                showAlert(getString(resultCode), null);
            else
                showAlert("", null);
        }
    }

    protected void sendRequest (RemoteRequest remoteRequest,
                                RequestCallback requestCallback)
    {
        getRequestHandler().runRequest(remoteRequest, requestCallback);
    }

    protected void showHtmlDialog (final CharSequence html, final Callback callback)
    {
        T activity = getBaseActivity();
        if (activity != null)
        {
            // Only a String that CommonUtils recognises as HTML is parsed; other CharSequences,
            // including already styled text, pass through unchanged.
            CharSequence messageText = html instanceof String && CommonUtils.isHtmlString ((String)html) ? Html.fromHtml((String)html) : html;
            activity.showRetryDialog(messageText, callback);
        }
    }

    /**
     * When the fragment is detached the runnable is dropped after a warning, not queued.
     */
    public void postOnUiThread (final Runnable runnable)
    {
        T activity = getBaseActivity();
        if (activity == null)
        {
            CommonUtils.logWarning(tag, "runOnUiThread: getBaseActivity == null");
        }
        else
        {
            activity.runOnUiThread(runnable);
        }
    }

    protected void showErrorMessage (String message)
    {
        final T activity = getBaseActivity();
        if (activity != null) {
            activity.showToast(message);
        }
    }

    protected void addItemIfNotEmpty(List<KeyValuePair> kvData, int res, String value) {
        if (!TextUtils.isEmpty(value))
            kvData.add(new KeyValuePair(getString(res), value));
    }

    public void showInternalError ()
    {
        if (getBaseActivity() != null)
        {
            getBaseActivity().showErrorDialogRes(R.string.internal_error);
        }
    }

    /**
     * Returns null both when detached and when the host is not a BaseActivity; the cast to T is
     * unchecked, so a host of the wrong subclass fails later at the caller.
     */
    @SuppressWarnings("unchecked")
    public T getBaseActivity ()
    {
        BaseActivity result = null;
        try
        {
            result = (BaseActivity) getActivity();
        } catch (ClassCastException e)
        {
            CommonUtils.logError(tag, "Activity cast exception", e);
        }
        return (T)result;
    }

    /**
     * Hides the progress indicator; any exception, including a wrong host type, is only logged.
     */
    public void hideProgress ()
    {
        try
        {
            BaseActivity activity = (BaseActivity)getActivity();
            if (activity != null)
            {
                activity.hideProgress();
            }
        } catch (Exception e)
        {
            CommonUtils.logWarning(tag, e.getMessage());
        }
    }

    /**
     * Shows the progress indicator; unlike hideProgress, a host that is not a BaseActivity
     * throws here.
     */
    public void showProgress ()
    {
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null)
        {
            activity.showProgress();
        }
    }

    /**
     * Returns request handler of the fragment.
     *
     */
    @SuppressWarnings("all")
    protected TaskFragment getRequestHandler()
    {
        // The assert is disabled on Android at runtime, so a detached fragment fails with a
        // NullPointerException on the next line.
        T activity = getBaseActivity();
        assert activity != null;
        TaskFragment result = activity.getTaskFragment();
        // Pending work on the handler is cancelled before each new request, so only the latest
        // request is kept.
        result.cancelPending();
        return result;
    }

    /**
     * Tells that screen has one-only pane.
     * All fragments are phone at first
     */
    public boolean isPhone ()
    {
        return !tablet;
    }

    /**
     * Called when an alert message needs to be displayed.
     *
     */
    public void showMessage (String message)
    {
        if (getBaseActivity() != null)
        {
            getBaseActivity().showErrorDialog(message);
        }
    }

    /**
     * Called when a result message or error message needs to be displayed.
     *
     */
    public void showAlert (String message1, String message2)
    {
        // No null check: calling this while detached throws.
        getBaseActivity().setActionBarText(message1, message2);
    }

    public void onLayoutChange ()
    {
    }

    /**
     * The container is made clickable, so touches do not pass through to views beneath it.
     */
    protected void applyBackground (View container)
    {
        if (container != null)
        {
            container.setClickable(true);
            if (gradientBackground)
            {
                int background = 0;
                // The phone check wins over tablet: on a phone the logo gradient is used whatever tablet says.
                if (FisApplication.isPhone())
                {
                    background = getBackgroundWithLogo();
                }
                else
                {
                    background = tablet ? R.drawable.common_gradient_bg_with_logo_tablet : getBackground();
                }
                container.setBackgroundResource(background);
            }
            else
            {
                container.setBackgroundResource(R.drawable.common_gradient_bg);
            }
        }
    }

    /**
     * Called when a message needs to be displayed.
     *
     */
    public void showStringMessage (int messageId)
    {
        if (getBaseActivity() != null)
        {
            getBaseActivity().showErrorDialogRes(messageId);
        }
    }

    /**
     * Shows the result in the action bar.
     * @param errorCode is the error code.
     * @param resultMessageResourceId is resource for the result message.
     */
    public void showResultMessage (int errorCode, int resultMessageResourceId)
    {
        getBaseActivity().setActionBarTitles(errorCode, resultMessageResourceId);
    }

    /**
     * Shows the error code in the action bar.
     *
     * @param errorCode is the error code.
     */
    public void showErrorCode (int errorCode)
    {
        getBaseActivity().setActionBarTitle(errorCode);
    }


    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        onLayoutChange();
    }

    // Support-library lifecycle callback; reapplies the background.
    @Override
    public void onStart ()
    {
        super.onStart();
        refreshBackground();
    }
}
