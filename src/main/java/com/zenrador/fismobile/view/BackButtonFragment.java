package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zenefits.fismobile.R;

/**
 * Base class for back button fragments.
 */
public abstract class BackButtonFragment extends RegisterFragment {

    /**
     * One listener is created per fragment and reused every time the view is inflated.
     */
    private final View.OnClickListener backClickListener = new BackButtonClickListener(this);

    /**
     * Links the back button, if the layout has one, to {@link #onBackClicked()}.
     */
    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        super.onViewInflated(rootView, inflater);
        View back = rootView.findViewById(R.id.back_btn);
        if (back != null) {
            back.setOnClickListener(backClickListener);
        }
    }

    protected abstract void onBackClicked();

    /**
     * The bundle from openVersionNotSupported() is forwarded as-is to the activity's back
     * handling.
     */
    protected void goBack() {
        Bundle arg = openVersionNotSupported();
        getBaseActivity().handleBack(arg);
    }
}
