/*
 * Loads the user's claims, sorts them newest first by service start date, and lists them, or shows
 * an empty-state view when there are none. Claims JSON is kept in the fragment arguments under
 * claimsJson. An empty string there makes requestClaims fetch from the server, while a non-empty
 * string is parsed locally by populateClaims. A server reply goes through onResult, which parses
 * it and posts ClaimsLoadedRunnable to the UI thread to build the adapter and restore the
 * selection.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.data.Claim;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.ClaimsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ClaimsRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import com.zenrador.data.Consts;

public class ClaimsListFragment extends BaseFragment<ClaimsNavigationActivity> implements RequestCallback {

	private static final String TAG = ClaimsListFragment.class.getSimpleName();

	/**
	 * Non-null while a fetch is outstanding. requestClaims returns early in that case, and
	 * ClaimsLoadedRunnable clears the field.
	 */
	ClaimsRequest claimsRequest;
	ClaimsAdapter claimsAdapter;
	/**
	 * Set by reloadClaims; when true, the next loaded list reselects the old row index plus one.
	 */
	boolean refreshing=false;
	private View addClaimButton;

	View claimsLayout;

	final void openNewClaim() {
		getBaseActivity().showAddClaim(null);
	}

	/**
	 * The measured header height is passed to each new ClaimsAdapter.
	 */
	final int getHeaderHeight() {
		View addClaimButtonContainer = getActivity().findViewById(R.id.listVewHeaderLayout);
		addClaimButtonContainer.measure(View.MeasureSpec.EXACTLY, 0);
		return addClaimButtonContainer.getHeight();
	}

	void resetAdapterState(ClaimsAdapter adapter) {
		// On tablets, the first row is selected only while the activity reports exactly one
		// fragment; on phones nothing is selected.
		if (!FisApplication.isPhone()) {
			// tablet mode
			ClaimsNavigationActivity ca = this.getBaseActivity();
			// The first row is auto-selected only while the claims list is the only cached fragment.
			if (ca != null && ca.getFragmentCount() == 1) {
				adapter.selectFirst();
			}
		}
	}

	/**
	 * On tablets, the row at oldPos is selected in the new adapter; on phones nothing happens.
	 */
	void restoreScrollPosition(ClaimsAdapter adapter, final int oldPos) {
		if (!FisApplication.isPhone()) {
			// tablet mode
			ClaimsNavigationActivity ca = this.getBaseActivity();
			if (ca != null) {
				adapter.select(oldPos);
			}
		}
	}

	/**
	 * Both lists must be the same length, because claimsJson.get(i) is read for every claim. The
	 * identity map keys on the Claim objects themselves, so each claim keeps its own JSON even if
	 * two claims compare equal.
	 */
	void sortClaimsByDate(List<Claim> claims, List<String> claimsJson) {
		final ClaimDateComparator comparator = new ClaimDateComparator(this);
		// Each claim's JSON is moved along with it, so index i still refers to the same claim.
		final Map<Claim, String> jsonByClaim = new IdentityHashMap<Claim, String>();
		for (int i = 0; i < claims.size(); i++)
			jsonByClaim.put(claims.get(i), claimsJson.get(i));
		Collections.sort(claims, comparator);
		claimsJson.clear();
		for (Claim claim : claims)
			claimsJson.add(jsonByClaim.get(claim));
	}

	/**
	 * Any parse error discards every claim, so the empty view shows instead of a partial list.
	 */
	private void populateClaims(final String claimsString) {
		final View view = getView();
		if (view == null) {
			CommonUtils.logWarning(TAG, "fillListview(): View == null");
			return;
		}

		List<Claim> claims = new ArrayList<>();
		List<String> claimsJson = new ArrayList<>();

		if (!TextUtils.isEmpty(claimsString)) {
			try {
				JSONArray claimsArray = new JSONArray(claimsString);
				for (int i = 0; i < claimsArray.length(); i++) {
					final Claim claim = new Claim();
					final String s = claimsArray.getJSONObject(i).toString();
					// Fills from the JSON object with fillSingleClaim, whereas onResult fills from
					// the string form with fill.
					claim.fillSingleClaim(claimsArray.getJSONObject(i));
					claims.add(claim);
					claimsJson.add(s);
				}
			} catch (Exception e) {
				CommonUtils.logWarning(TAG, "Error while parsing claims");
				claims.clear();
			}

			if (claims.isEmpty()) {
				toggleEmptyView(false);
			} else {
				final ListView claimListView = (ListView) view.findViewById(R.id.claims_listview);

				sortClaimsByDate(claims, claimsJson);
				claimsAdapter = new ClaimsAdapter(this, claims, claimsJson, getHeaderHeight());
				claimListView.setAdapter(claimsAdapter);

				claimsAdapter.notifyDataSetChanged();

				toggleEmptyView(true);
			}
		} else {
			toggleEmptyView(false);
		}
	}

	void toggleEmptyView(boolean isClaimsAvailable) {
		final View view = getView();
		if (view == null) {
			return;
		}

		View claims_listview = view.findViewById(R.id.claims_listview);
		View no_claim_available = view.findViewById(R.id.no_claims_available);

		if (isClaimsAvailable) {
			// Switch the contents
			claims_listview.setVisibility(View.VISIBLE);
			no_claim_available.setVisibility(View.GONE);
		} else {
			claims_listview.setVisibility(View.GONE);
			no_claim_available.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches only when the stored claimsJson is empty. If sending throws, populateClaims gets
	 * that empty string, so the empty view shows and progress is hidden.
	 */
	void requestClaims() {
		if (claimsRequest != null) {
			return;
		}

		final Bundle savedData = getArguments();
		final String claimsString = savedData.getString("claimsJson");
		if (TextUtils.isEmpty(claimsString)) {
			try {
				this.showProgress();
				claimsRequest = new ClaimsRequest();
				sendRequest(claimsRequest, this);
			} catch (Exception e) {
				CommonUtils.logError(TAG, "Error while executing AllClaimsRequestExecutor", e);

				showInternalError();
				populateClaims(claimsString);
				this.hideProgress();
			}
		}
		else {
			populateClaims(claimsString);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		tablet = true;

		claimsLayout = inflater.inflate(R.layout.claims_layout, null);
		assert claimsLayout != null;

		if (!FisApplication.isPhone()) {
			claimsLayout.setBackgroundResource(R.drawable.common_gradient_bg_with_logo_tablet);
		}

		handleResult(R.string.claims_cap, R.string.claims_cap);

		View addClaimButtonContainer = getBaseActivity().getSupportActionBar().getCustomView().findViewById(R.id.add_claim_button);
		this.addClaimButton = addClaimButtonContainer;

		// A fresh create blanks the stored JSON so requestClaims fetches. A restore with stored
		// JSON goes through reloadClaims, which also blanks it and fetches.
		if (savedInstanceState == null) {
			// fresh
			final Bundle bundle = getArguments();
			bundle.putString("claimsJson", "");

			requestClaims();
		}
		else if (getArguments().getString("claimsJson") != null) {
			// reuse old data
			this.reloadClaims(false);
		}

		return claimsLayout;
	}

	/**
	 * Parsing runs on the calling thread. After a parse error, ParseErrorRunnable shows a message
	 * and ClaimsLoadedRunnable still runs with empty lists.
	 */
	@Override
	public void onResult(final RequestResult result) {
		final ClaimsNavigationActivity ctx = getBaseActivity();
		final List<Claim> claims = new ArrayList<>();
		final List<String> claimsJson = new ArrayList<>();
		if (result.mSuccess) {
			final String claimsString = result.mMessage;
			try {
				JSONArray claimsArray = new JSONArray(claimsString);
				for (int i = 0; i < claimsArray.length(); i++) {
					final Claim claim = new Claim();
					final String s = claimsArray.getJSONObject(i).toString();
					claim.fill(s);
					claims.add(claim);
					claimsJson.add(s);
				}
			} catch (Exception e) {
				CommonUtils.logError(TAG, "Error while parsing claims", e);

				claims.clear();
				ctx.runOnUiThread(new ParseErrorRunnable(this));
			}
		}

		ctx.runOnUiThread(new ClaimsLoadedRunnable(this, ctx, result, claims, claimsJson));
	}

	@Override
	public void onResume() {
		super.onResume();

		// line divides left and right panels
		if (FisApplication.isPhone()) {
			// Phones hide the panel divider; tablets hide the activity's frame border instead.
			final View dividerView = claimsLayout.findViewById(R.id.verticalDivider);
			dividerView.setVisibility(View.GONE);
		}
		else {
			final View borderFrame = getActivity().findViewById(R.id.frame_border);
			borderFrame.setVisibility(View.GONE);
		}
	}

	void reloadClaims(boolean isDeleting) {
		final Bundle savedData = getArguments();
		// Blanking the stored JSON makes requestClaims fetch, unless a request is already
		// outstanding.
		savedData.putString("claimsJson", "");
		this.refreshing = isDeleting;

		requestClaims();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The add button is shown and wired only when the ALLOW_CLAIM_REQUEST access right is
		// held; onStop hides it again.
		if (!FisApplication.getInstance().hasAccessRight(Consts.ALLOW_CLAIM_REQUEST)) {
			this.addClaimButton.setVisibility(View.GONE);
		} else {
			this.addClaimButton.setVisibility(View.VISIBLE);
			this.addClaimButton.setOnClickListener(new AddClaimClickListener(this));
		}
	}

	@Override
	public void onStop() {
		this.addClaimButton.setVisibility(View.GONE);
		super.onStop();
	}

}
