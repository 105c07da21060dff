/*
 * Shows HTML text from the fragment argument "html_text" in a web view that has JavaScript turned
 * off and uses the activity's link-handling web view client. Both background methods return the
 * same list gradient.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenefits.fismobile.R;

public class HtmlTextFragment extends BaseFragment<MoreActionsFragmentActivity> {
    public static final String TAG = HtmlTextFragment.class.getSimpleName();

    @Override
    protected int getBackgroundWithLogo() {
        return R.drawable.gradient_listview;
    }

    @Override
    protected int getBackground() {
        return R.drawable.gradient_listview;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.about_us, null);
        assert v != null;
        int resId = getArguments().getInt("HEADER_ID");
        handleResult(resId, getArguments().getInt("HEADER_ID"));

        final WebView wv = (WebView) v.findViewById(R.id.web_view);
        wv.getSettings().setJavaScriptEnabled(false);
        wv.setWebViewClient(this.getBaseActivity().createLinkWebViewClient());
        // Color value 0 is fully transparent, so the gradient background shows through the page.
        wv.setBackgroundColor(0);
        // The page comes from the argument string rather than from a URL and is read as UTF-8
        // HTML.
        wv.loadDataWithBaseURL(null, getArguments().getString("html_text"), "text/html", "UTF-8", null);
        return v;
    }
}
