/*
 * Base screen that renders a claim passed as JSON in the CLAIM argument: onCreateView inflates a
 * phone or tablet layout, sets the title from the activity and the subclass, then loadClaim parses
 * the JSON and fills the list and the receipt photos. Subclasses supply the title and setupViews,
 * and may add a photo click listener or full-detail parsing. rootView and layoutInflater are set
 * in onCreateView and must exist before loadClaim or drawPhotos run.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.Claim;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public abstract class ClaimPreviewFragment extends BaseFragment<ClaimsNavigationActivity> {

	protected Claim claim;
	protected MultiLineReceiptsView receiptsView;
	protected String pictureUri;
	protected String claimJson;
	protected View rootView;
	private LayoutInflater layoutInflater;

	private void drawPhotos() {
		receiptsView
				.populateFromClaim(getClass(), getBaseActivity(),
						layoutInflater, getBaseActivity()
								.getWindowManager().getDefaultDisplay(),
						getPhotoClickListener(), claim);
	}

	protected abstract int getTitleResource();

	/**
	 * A missing arguments bundle or CLAIM value fails at the trim and shows the internal error
	 * before any view is touched; setupViews runs before the claim is parsed, so it has its views
	 * even when parsing then fails.
	 */
	public void loadClaim() {
		try {
			claimJson = getArguments().getString("CLAIM").trim();
		} catch (Exception exception) {
			CommonUtils.logError(tag, "Error while parsing claim", exception);
			showInternalError();
			return;
		}

		receiptsView = (MultiLineReceiptsView) rootView
				.findViewById(R.id.photo_container);
		setupViews(rootView);
		try {
			claim = new Claim(claimJson, shouldShowFullDetails());
			populateClaimList();
			return;
		} catch (Exception exception1) {
			// Parse errors are logged only once a session has started, but the error screen is
			// shown either way.
			if (ConfigConstants.sessionStarted)
				Log.e(tag, "Error while parsing the claim", exception1);
			showInternalError();
		}
	}

	protected int getLayoutResource() {
		return FisApplication.isPhone() ? R.layout.calim_preview_layout
				: R.layout.calim_preview_layout_tablet;
	}

	/**
	 * Rebuilds the list from scratch on each call; the details view receives the raw claimJson
	 * string, while the photos are drawn from the parsed claim.
	 */
	protected void populateClaimList() {
		LinearLayout linearlayout = (LinearLayout) rootView
				.findViewById(R.id.list_view);
		linearlayout.removeAllViews();
		ClaimDetailsView claimdetailsview = new ClaimDetailsView(
				getBaseActivity(), layoutInflater);
		claimdetailsview.setClaim(claimJson);
		linearlayout.addView(claimdetailsview);
		drawPhotos();
		linearlayout.invalidate();
	}

	protected android.view.View.OnClickListener getPhotoClickListener() {
		return null;
	}

	protected boolean shouldShowFullDetails() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		layoutInflater = layoutinflater;
		rootView = layoutinflater.inflate(getLayoutResource(), null);
		handleResult(getBaseActivity().getTitleResource(),
				getTitleResource());
		loadClaim();
		return rootView;
	}

	protected abstract void setupViews(View view);

	/**
	 * Redraws the photos on every layout change, measured against the current default display.
	 */
	@Override
	public void onLayoutChange() {
		drawPhotos();
	}

}
