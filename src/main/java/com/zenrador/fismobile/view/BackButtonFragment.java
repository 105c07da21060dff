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
     * The bundle from createEnrollInfoBundle() is forwarded as-is to the phrase step, where back leads
     * from both picture screens.
     */
    protected void goBack() {
        Bundle arg = createEnrollInfoBundle();
        getBaseActivity().showSecureAuth(arg);
    }
}
