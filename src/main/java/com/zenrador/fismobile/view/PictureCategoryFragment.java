/*
 * Picture-category step of enrollment: after loading enroll info it starts CategoriesTask, which
 * calls populate() with the category names. Each name becomes an inflated row tagged with its
 * CatnamesResponse and wired to a CategoryClickListener, so a tap carries the category into the
 * image selection step.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.CatnamesResponse;
import com.zenefits.fismobile.R;

import java.util.List;

public class PictureCategoryFragment extends BackButtonFragment {

	private ViewGroup categoryContainer;

	void populate(LayoutInflater inflater, List<CatnamesResponse> data) {

		// Earlier rows are cleared so a reload, such as one after a retry, does not duplicate
		// categories.
		categoryContainer.removeAllViews();

		for (CatnamesResponse item : data) {
			View rowView = createItemView(inflater, item);
			categoryContainer.addView(rowView);
		}
	}

	@Override
	protected int getLayoutId() {
		// Picks between two layouts depending on FisApplication.isPhone().
		return FisApplication.isPhone() ? R.layout.register_picture_selection_list_phone : R.layout.register_picture_selection_list;
	}

	View createItemView(LayoutInflater inflater, CatnamesResponse item) {
		// Inflated with no parent, so the layout root's own layout attributes are not applied;
		// populate() adds the row to categoryContainer.
		View rowView = inflater.inflate(R.layout.pictures_list_item, null);
		assert (rowView != null);
		TextView rowText = (TextView) rowView.findViewById(R.id.item_name);
		rowText.setText(item.CatName);
		// CategoryClickListener reads this tag back as the selected category.
		rowView.setTag(item);
		rowView.setOnClickListener(new CategoryClickListener(this));
		return rowView;
	}

	@Override
	protected void onViewInflated(View view, LayoutInflater inflater) {
		super.onViewInflated(view, inflater);

        loadEnrollInfo();

		// Assigned before CategoriesTask starts, because populate() writes into this container.
		this.categoryContainer = (ViewGroup) view.findViewById(R.id.list_of_cats);

		new CategoriesTask(this).execute();
	}

	@Override
	protected void onBackClicked() {
		goBack();
	}
}
