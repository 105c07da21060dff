/*
 * Hosts the claim flow: it builds fragments by tag, moves between add-claim, receipt, preview,
 * success and details screens, and forwards activity results and receipt downloads to the fragment
 * that asked. Fragments are looked up by tag through getCachedFragment, so each route depends on
 * the tags createFragment knows. Receipt screens record the simple class name of their opener
 * under "sender", which resolveFragment later reads to pick the screen to return to. All receipt
 * downloads share one ReceiptFileCallback whose requestId is stamped per request. Subclasses
 * supply removeTopFragment.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenrador.data.Claim;
import com.zenrador.fismobile.AddProviderFragment;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.ProviderListFragment;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.ReceiptRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import org.json.JSONException;

public abstract class ClaimsNavigationActivity extends BaseActivity implements
		ScreenLauncher {

	/**
	 * One callback instance serves every receipt download; requestReceiptFile overwrites its
	 * requestId each time so only the newest answer is used.
	 */
	private ReceiptFileCallback receiptFileCallback;
	/**
	 * Last claim and original string given to showClaimDetails, set together only after toFullJson
	 * succeeds; reopenLastClaimDetails needs both non-null.
	 */
	private Claim pendingClaim;
	private String pendingOriginalClaim;

	public ClaimsNavigationActivity() {
		receiptFileCallback = new ReceiptFileCallback(this);
	}

	/**
	 * Returns the cached add-claim fragment, or null when none is cached or when the tag holds
	 * another type, in which case the internal-error screen is also shown.
	 */
	private ClaimAddFragment findAddClaimFragment() {
		ClaimAddFragment claimaddfragment;
		try {
			claimaddfragment = (ClaimAddFragment) getCachedFragment(ClaimAddFragment.TAG);
		} catch (ClassCastException classcastexception) {
			showInternalError();
			claimaddfragment = null;
		}
		return claimaddfragment;
	}

	/**
	 * On a phone, the sender argument written by showReceiptViewOnly or launchScreen is matched
	 * against five class names and replaces the default target s1; a null fragment, a tablet or an
	 * unknown sender keeps s1. Example: sender "ClaimAddFragment" turns s1 into
	 * ClaimAddFragment.TAG before switchFragment(s, s1).
	 */
	private Fragment resolveFragment(BaseFragment<?> fragment, String s, String s1) {
		// Go back to the fragment that opened the receipt, if known
		if (fragment != null && fragment.isPhone()) {
			String s2 = fragment.getArguments().getString("sender");
			if (TransactionDetailsFragment.class.getSimpleName().equals(s2))
				s1 = "TRANSACTION_DETAILS_FRAGMENT";
			else if (com.zenrador.fismobile.view.ClaimAddFragment.class
					.getSimpleName().equals(s2))
				s1 = ClaimAddFragment.TAG;
			else if (ClaimSubmitPreviewFragment.class.getSimpleName().equals(s2))
				s1 = ClaimSubmitPreviewFragment.TAG;
			else if (ClaimSuccessFragment.class.getSimpleName().equals(s2))
				s1 = ClaimSuccessFragment.TAG;
			else if (ClaimDetailsFragment.class.getSimpleName().equals(s2))
				s1 = "CLAIM_DETAILS_FRAGMENT";
		}
		return switchFragment(s, s1);
	}

	abstract void removeTopFragment();

	/**
	 * Claims screens always get claims_cap; otherwise accounts_cap is used, switched to
	 * transactions_cap when the fragment in frame_left reports the name RECENTTRANSACTIONS,
	 * compared ignoring case.
	 */
	public int getTitleResource() {
		boolean flag = this instanceof ClaimsFragmentActivity;
		int i = R.string.accounts_cap;
		if (flag) {
			i = R.string.claims_cap;
		} else {
			BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentById(R.id.frame_left);
			if (fragment != null
					&& "RECENTTRANSACTIONS".equalsIgnoreCase(fragment
							.getFragmentName()))
				i = R.string.transactions_cap;
		}
		return i;
	}

	protected void showClaims() {
		showFragment("CLAIMS_FRAGMENT", (Bundle) null);
	}

	/**
	 * Does nothing until showClaimDetails has stored a claim.
	 */
	public void reopenLastClaimDetails() {
		if (pendingClaim != null && pendingOriginalClaim != null)
			showClaimDetails(pendingClaim, pendingOriginalClaim);
	}

	public void showPayProviders() {
		showFragment("PAY_PROVIDERS", (Bundle) null);
	}

	public void addPayProvider() {
		showFragmentByName("ADD_PAY_PROVIDER", null, true);
	}

	/**
	 * With flag false, a fragment already cached under the tag is reused and a non-null bundle is
	 * merged into its existing arguments, overwriting matching keys; with flag true, or when
	 * nothing is cached, a new fragment is built for the nine known tags, and any other tag yields
	 * null.
	 */
	@Override
	protected BaseFragment<?> createFragment(String s, Bundle bundle,
			boolean flag) {
		BaseFragment fragment = null;
		if (!flag)
			fragment = getCachedFragment(s);
		if (fragment == null) {
			if (s.equals("RECEIPT_VIEW_ONLY_FRAGMENT"))
				fragment = instantiateFragment("RECEIPT_VIEW_ONLY_FRAGMENT",
						ReceiptImageFragment.class, bundle);
			else if (s.equals(ClaimAddFragment.TAG))
				fragment = instantiateFragment(ClaimAddFragment.TAG,
						ClaimAddFragment.class, bundle);
			else if (s.equals("RECEIPT_EDIT_FRAGMENT"))
				fragment = instantiateFragment("RECEIPT_EDIT_FRAGMENT",
						ReceiptEditFragment.class, bundle);
			else if (s.equals(ClaimSubmitPreviewFragment.TAG))
				fragment = instantiateFragment(ClaimSubmitPreviewFragment.TAG,
						ClaimSubmitPreviewFragment.class, bundle);
			else if (s.equals(ClaimSuccessFragment.TAG))
				fragment = instantiateFragment(ClaimSuccessFragment.TAG,
						ClaimSuccessFragment.class, bundle);
			else if (s.equals("CLAIM_DETAILS_FRAGMENT"))
				fragment = instantiateFragment("CLAIM_DETAILS_FRAGMENT",
						ClaimDetailsFragment.class, bundle);
			else if (s.equals("CLAIMS_FRAGMENT"))
				fragment = instantiateFragment("CLAIMS_FRAGMENT",
						ClaimsListFragment.class, bundle);
			else if (s.equals("PAY_PROVIDERS"))
				fragment = instantiateFragment("PAY_PROVIDERS",
						ProviderListFragment.class, bundle);
			else if (s.equals("ADD_PAY_PROVIDER"))
				fragment = instantiateFragment("ADD_PAY_PROVIDER",
						AddProviderFragment.class, bundle);
		} else if (bundle != null) {
			Bundle bundle1 = fragment.getArguments();
			if (bundle1 != null)
				bundle1.putAll(bundle);
		}
		return fragment;
	}

	/**
	 * Opens the receipt viewer for an int file key; the sender name lets resolveFragment return to
	 * the calling screen.
	 */
	public void showReceiptViewOnly(int i, Class class1) {
		Bundle bundle = new Bundle();
		bundle.putInt("filekey", i);
		bundle.putString("sender", class1.getSimpleName());
		showFragmentByName("RECEIPT_VIEW_ONLY_FRAGMENT", bundle, true);
	}

	/**
	 * Tells the cached add-claim fragment that receipt i was deleted, then removes the fragment
	 * tagged s; without that fragment it shows the internal error and removes nothing.
	 */
	public void updateAddClaimFragment(int i, String s) {
		ClaimAddFragment claimaddfragment = (ClaimAddFragment) getCachedFragment(ClaimAddFragment.TAG);
		if (claimaddfragment == null) {
			showInternalError();
			return;
		} else {
			claimaddfragment.onReceiptDeleted(i);
			removeFragmentByTag(s);
			return;
		}
	}

	public void showClaimPreview(Bundle bundle) {
		showFragmentByName(ClaimSubmitPreviewFragment.TAG, bundle, true);
	}

	public void showReceiptEdit(Bundle bundle, Class class1) {
		showFragmentByName("RECEIPT_EDIT_FRAGMENT", bundle, true);
	}

	/**
	 * A JSON failure shows the internal-error dialog and leaves the stored pending pair unchanged;
	 * an IllegalStateException from opening is only logged, after the pair was already updated.
	 */
	public void showClaimDetails(Claim claim, String s) {
		try {
			String s1 = claim.toFullJson();
			Bundle bundle = new Bundle();
			bundle.putString("CLAIM", s1);
			bundle.putString("CLAIM_ORIGINAL", s);
			pendingClaim = claim;
			pendingOriginalClaim = s;
			openClaimDetails(bundle);
			return;

		} catch (JSONException jsonexception) {
			CommonUtils.logError(tag, "Claim json error", jsonexception);
			showErrorDialog(R.string.internal_error);
		} catch (IllegalStateException illegalstateexception) {
			CommonUtils.logError(tag, "Claim: illegal state exception",
					illegalstateexception);
		}
	}

	/**
	 * Forwards the new path for receipt i to the add-claim fragment; when it is missing only a
	 * failure is logged.
	 */
	public void updateClaimReceiptPath(String s, int i) {
		ClaimAddFragment claimaddfragment = findAddClaimFragment();
		if (claimaddfragment != null)
			claimaddfragment.onReceiptPathChanged(i, s);
		else
			CommonUtils.logFailure(
					tag,
					"Error while replacing the fragment from RECEIPT_EDIT_FRAGMENT to AddClaimFragment");
	}

	/**
	 * Same route as showReceiptViewOnly, but the receipt travels as a string under RECEIPT instead
	 * of an int file key.
	 */
	@Override
	public void launchScreen(String s, Class class1) {
		Bundle bundle = new Bundle();
		bundle.putString("RECEIPT", s);
		bundle.putString("sender", class1.getSimpleName());
		showFragmentByName("RECEIPT_VIEW_ONLY_FRAGMENT", bundle, true);
	}

	public void showClaimSuccess(Bundle bundle) {
		showFragmentByName(ClaimSuccessFragment.TAG, bundle, false);
	}

	public void openClaimDetails(Bundle bundle) {
		android.support.v4.app.FragmentManager fragmentmanager = getSupportFragmentManager();
		int i = fragmentmanager.getBackStackEntryCount();
		// Only add to the back stack if the details screen is not already on it
		boolean flag = true;
		// Pre-decrement visits indices count-1 down to 0 and stops at the first match; e.g.
		// entries CLAIMS_FRAGMENT, CLAIM_DETAILS_FRAGMENT, RECEIPT_VIEW_ONLY_FRAGMENT give count
		// 3, index 2 misses, index 1 matches, so flag becomes false.
		do {
			if (--i < 0)
				break;
			if ("CLAIM_DETAILS_FRAGMENT".equals(fragmentmanager
					.getBackStackEntryAt(i).getName())) {
				flag = false;
				break;
			}
		} while (true);
		ClaimDetailsFragment detailsFragment = (ClaimDetailsFragment) showFragmentWithOptions(
				"CLAIM_DETAILS_FRAGMENT", bundle, true, false,
				flag);
		// loadClaim is called right after the show call, on the instance it returns.
		detailsFragment.loadClaim();
	}

	/**
	 * Prefers the receipt viewer when it exists and reports isPhone; otherwise the edit fragment's
	 * tag is used, and that fragment may be absent too, leaving resolveFragment with null and the
	 * default target s.
	 */
	protected Fragment findReceiptFragment(String s) {
		String s1 = "RECEIPT_VIEW_ONLY_FRAGMENT";
		BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag("RECEIPT_VIEW_ONLY_FRAGMENT");
		if (fragment == null || !fragment.isPhone()) {
			s1 = "RECEIPT_EDIT_FRAGMENT";
			fragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentByTag("RECEIPT_EDIT_FRAGMENT");
		}
		return resolveFragment(fragment, s1, s);
	}

	/**
	 * An id of -1 is ignored. Any pending task is cancelled first, and requestId is stamped before
	 * runRequest so ResultUiRunnable can drop answers for older ids.
	 */
	public void requestReceiptFile(int i) {
		if (i != -1) {
			TaskFragment requestRunner = getTaskFragment();
			if (requestRunner != null) {
				requestRunner.cancelPending();
				showProgress();
				receiptFileCallback.requestId = i;
				requestRunner.runRequest(new ReceiptRequest(i), receiptFileCallback);
			} else {
				hideProgress();
				CommonUtils.logFailure(tag,
						"ClaimsDetailsFragment: Can not get sender fragment");
			}
		}
	}

	/**
	 * A null or empty account type is left out of the bundle.
	 */
	public void showAddClaim(String s) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(s))
			bundle.putString("ACCOUNT_TYPE", s);
		showFragmentByName(ClaimAddFragment.TAG, bundle, true);
	}

	/**
	 * A result code other than RESULT_OK only hides progress. Request codes are paired per
	 * target fragment: 120/130, 310/320, 140/150, 160/170.
	 */
	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		// Request codes outside the four pairs, even with RESULT_OK, get nothing beyond the super
		// call.
		if (j != Activity.RESULT_OK) {
			hideProgress();
			return;
		} else if (i == 120 || i == 130) {
			// Besides being cached, the fragment must be a TransactionDetailsFragment; the j
			// passed on is always RESULT_OK here.
			BaseFragment fragment = getCachedFragment(
					"TRANSACTION_DETAILS_FRAGMENT");
			if (fragment != null && (fragment instanceof TransactionDetailsFragment))
				((TransactionDetailsFragment) fragment).handlePickerResult(i, j, intent);
			else {
				// Each branch with no receiving fragment hides progress itself, since no fragment
				// will take the result.
				hideProgress();
				CommonUtils.logFailure(tag,
						"Trying to get TRANSACTION_DETAILS_FRAGMENT: Failed.");
			}
		} else if (i == 310 || i == 320) {
			ClaimAddFragment claimaddfragment = (ClaimAddFragment) getCachedFragment(ClaimAddFragment.TAG);
			if (claimaddfragment != null)
				claimaddfragment.onActivityResult(i, intent);
			else {
				hideProgress();
				CommonUtils.logFailure(tag,
						"Trying to get ADD_CLAIM_FRAGMENT: Failed.");
			}
		} else if (i == 140 || i == 150) {
			BaseFragment fragment = getCachedFragment(
					"RECEIPT_EDIT_FRAGMENT");
			if (fragment != null && (fragment instanceof ReceiptEditFragment))
				((ReceiptEditFragment) fragment).handleActivityResult(i, intent);
			else {
				hideProgress();
				CommonUtils.logFailure(tag,
						"Trying to get RECEIPT_EDIT_FRAGMENT: Failed.");
			}
		} else if (i == 160 || i == 170) {
			ClaimDetailsFragment detailsFragment = (ClaimDetailsFragment) getCachedFragment(
					"CLAIM_DETAILS_FRAGMENT");
			if (detailsFragment != null)
				detailsFragment.onPictureResult(i, intent);
			else {
				hideProgress();
				CommonUtils.logFailure(tag,
						"Trying to get ADD_CLAIM_FRAGMENT: Failed.");
			}
		}
	}

	@Override
	protected int getActionBarLayoutRes() {
		// The phone layout is chosen when FisApplication.isPhone() is true.
		return FisApplication.isPhone() ? R.layout.action_bar_layout_claims
				: R.layout.action_bar_layout_claims_tablet;
	}

}
