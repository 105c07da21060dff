/*
 * Base for profile edit screens that save through an UpdateEmployeeRequest: saveProfile shows
 * progress and sends getProfileToSave, editedProfile by default, with this fragment as callback.
 * onResult moves the result onto the UI thread through ProfileSaveRunnable, which hides progress
 * and calls onProfileSaved on success.
 */
package com.zenrador.fismobile.view;

import android.widget.Toast;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.UpdateEmployeeRequest;
import com.zenefits.fismobile.R;

import java.util.Map;

public abstract class ProfileEditFragment extends BaseFragment<ProfileFragmentActivity>
		implements RequestCallback {

	protected ProfileItem editedProfile;
	protected ProfileItem originalProfile;

	protected void saveProfile() {
		showProgress();
		sendRequest(new UpdateEmployeeRequest(getProfileToSave()),
				this);
	}

	protected ProfileItem getProfileToSave() {
		return editedProfile;
	}

	protected int getSuccessMessageResource() {
		return R.string.profile_saved_success;
	}

	protected abstract void applyChanges();

	protected abstract int getValidationErrorRes();

	@Override
	public void onResult(RequestResult requestresult) {
		postOnUiThread(new ProfileSaveRunnable(this, requestresult));
	}

	/**
	 * Skipped when the fragment is detached; otherwise the onBeforeSave hook sees the map before
	 * the activity applies it, and a long toast confirms the save.
	 */
	protected void onProfileSaved(Map<String, Object> map) {
		ProfileFragmentActivity profilefragmentactivity = getBaseActivity();
		if (profilefragmentactivity != null) {
			onBeforeSave(map);
			profilefragmentactivity.applyProfileUpdate(map);
			Toast.makeText(profilefragmentactivity,
					getSuccessMessageResource(), Toast.LENGTH_LONG).show();
		}
	}

	protected void onBeforeSave(Map<String, Object> map) {
	}
}
