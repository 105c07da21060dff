package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

/**
 * Screen for clearing the saved ID, inside the more-actions activity.
 */
public class ClearSavedIdFragment extends BaseFragment<MoreActionsFragmentActivity> {

	@Override
	protected int getBackground() {
		return R.drawable.common_gradient_bg_with_logo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Phone mode uses the phone layout; otherwise the tablet layout is used.
		final int layoutRes = FisApplication.isPhone() ? R.layout.clear_saved_id : R.layout.clear_saved_id_tablet;
		final View view = inflater.inflate(layoutRes, null);

		handleResult(R.string.clear_saved_id_cap, R.string.clear_saved_id_cap);
		((TextView) view.findViewById(R.id.clear_message_tv)).setText(Html.fromHtml(getString(R.string.clear_message)));
		view.findViewById(R.id.btn_clearsavedid).setOnClickListener(new RemoveClickListener(this));

		Button cancelButtonView = (Button) view.findViewById(R.id.btn_cancel);
		// The cancel listener is set only on a phone; in the tablet layout the button gets no
		// listener.
		if (FisApplication.isPhone()) {
			cancelButtonView.setOnClickListener(new ClearSavedIdCancelClickListener(this));
		}

		return view;
	}

}
