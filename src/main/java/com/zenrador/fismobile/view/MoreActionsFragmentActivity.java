/*
 * Hosts one secondary page, chosen by the FRAGMENT_NAME extra of the starting intent. showFragment
 * maps that name, ignoring case, to a fragment and places it in the left frame. The privacy page
 * and the contact page share one HTML text fragment built from string resources. Any unrecognized
 * name shows nothing and returns null.
 */
package com.zenrador.fismobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

public class MoreActionsFragmentActivity extends BaseActivity {
    @Override
	protected int getContainerId(Fragment fragment) {
		// Every fragment goes into the left frame, whatever the fragment.
		return LayoutIds.getLeftFrameId();
	}

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives null, which matches no name, so no fragment is shown.
        final String fragmentName = intent.getStringExtra("FRAGMENT_NAME");
        showFragment(fragmentName, null);
    }

    @Override
    protected int getContentLayout() {
        return LayoutIds.getPhoneActivityLayout();
    }

    public WebViewClient createLinkWebViewClient() {
        return new LinkWebViewClient(this);
    }

    @Override
    protected boolean isSplitAllowed() {
        return false;
    }
    
    @Override
    public BaseFragment<?> showFragment(String fragmentName, Bundle args) {
        BaseFragment<?> frag = null;
        if ("PRIVACY_AND_SECURITY".equalsIgnoreCase(fragmentName) || "CONTACT_US".equalsIgnoreCase(fragmentName)) {
            // Both pages share one HTML text fragment
            Bundle fragmentArgs = new Bundle();
            String message;
            int headerId;
            if("PRIVACY_AND_SECURITY".equalsIgnoreCase(fragmentName)){
            	message = FisApplication.getInstance().getString(R.string.privacy_and_security_message);
            	headerId = R.string.privacy_and_security_cap;
            }else{
            	message = FisApplication.getInstance().getString(R.string.contact_us_message);
            	headerId = R.string.contact_us_cap;                
            }
            fragmentArgs.putString("html_text", message);
            fragmentArgs.putInt("HEADER_ID", headerId);
            // Both pages are created and saved under the same PRIVACY_AND_SECURITY tag, so only
            // the arguments tell them apart.
            frag = instantiateFragment("PRIVACY_AND_SECURITY", HtmlTextFragment.class, fragmentArgs);
            replaceFragmentAndSave(frag, "PRIVACY_AND_SECURITY", true);
        } else if ("ABOUT_US".equalsIgnoreCase(fragmentName)) {
        	// The remaining pages are created from the caller's args unchanged.
        	frag = instantiateFragment("ABOUT_US", AboutUsFragment.class, args);
            replaceFragmentAndSave(frag, "ABOUT_US", true);
        } else if ("CLEAR_ID".equalsIgnoreCase(fragmentName)) {
            frag = instantiateFragment("CLEAR_ID", ClearSavedIdFragment.class, args);
            replaceFragmentAndSave(frag, "CLEAR_ID", true);
        }

        // Stays null for any name not matched above.
        return frag;
    }

    @Override
    protected BaseFragment<?> createFragment(String fragmentName, Bundle args, boolean fromRotation) {
        //Not implemented
        return null;
    }

    @Override
    public void setActionBarText(String title, String subtitle) {
        super.setActionBarText(title, subtitle);
        // Skips action bar changes on a phone.
        if (FisApplication.isPhone()) return;

        ActionBar ab = this.getSupportActionBar();
        if (ab != null && ab.getCustomView() != null) {
            View view = ab.getCustomView();
            TextView tv = (TextView)view.findViewById(R.id.action_bar_title);
            // INVISIBLE hides the custom title but keeps its space in the action bar layout.
            if (tv != null) tv.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	protected int getBackStackThreshold() {
		return 1;
	}

}
