/*
 * Shows a static about page: both background methods return the same gradient drawable, and
 * onCreateView sets the title, then loads the about_us_message HTML string into the WebView with
 * JavaScript off, images loading automatically, links handled by the activity's
 * createLinkWebViewClient, and a background color of 0, which is fully transparent, so the
 * gradient shows through.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenefits.fismobile.R;

public class AboutUsFragment extends BaseFragment<MoreActionsFragmentActivity> {

	@Override
	protected int getBackgroundWithLogo() {
		return R.drawable.gradient_listview;
	}

	@Override
	protected int getBackground() {
		return R.drawable.gradient_listview;
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.about_us, null);
		assert view != null;
		handleResult(R.string.about_us_cap, R.string.about_us_cap);
		WebView webview = (WebView) view.findViewById(R.id.web_view);
		webview.getSettings().setJavaScriptEnabled(false);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.setWebViewClient(getBaseActivity().createLinkWebViewClient());
		webview.setBackgroundColor(0);
		webview.loadDataWithBaseURL(null, getString(R.string.about_us_message),
				"text/html", "UTF-8", "about:blank");
		return view;
	}

}
