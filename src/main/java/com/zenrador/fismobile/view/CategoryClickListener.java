/*
 * Click handler for a category row: it stores the row's CatnamesResponse tag in the shared enroll
 * request and opens the picture selection screen with the enroll bundle.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

import com.zenrador.transport.CatnamesResponse;

class CategoryClickListener implements View.OnClickListener {
	final PictureCategoryFragment owner;

	CategoryClickListener(PictureCategoryFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		RegisterFragmentActivity activity = owner.getBaseActivity();

		// Without a host activity there is nowhere to navigate, so the click is ignored.
		if (activity == null) {
			return;
		}

		// PictureCategoryFragment.createItemView sets each row's tag to its category.
		CatnamesResponse category = (CatnamesResponse) view.getTag();
		// The category goes in the enroll request, which CategoryImagesTask reads for its key.
		owner.enrollRequest.CatnamesResponse = category;
		Bundle savedBundle = owner.createEnrollInfoBundle();
		activity.showSelectPicture(savedBundle);
    }
}
