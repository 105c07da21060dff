/*
 * Image-selection step of enrollment: it shows the chosen category name, runs CategoryImagesTask,
 * and lays the returned images out in a table of four cells per row. Each cell is an ImageView
 * decoded from the image's stream and wired to an ImageClickListener that records the pick. Its
 * size is the smaller of the drawable's width and a quarter of the padded screen width. The
 * back-to-phrase button calls goBack(), while onBackClicked opens the picture category list.
 */
package com.zenrador.fismobile.view;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrador.data.communication.FakeUserSelectImage;
import com.zenrador.transport.CatnamesResponse;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class PictureSelectionFragment extends BackButtonFragment {

	private TableLayout imageTable;

	/**
	 * Size is the smaller of the drawable's minimum width and a quarter of the screen width after
	 * padding is taken off both sides. Example: a 1080-pixel screen with 48-pixel padding gives
	 * (1080 - 96) / 4 = 246, so a 300-pixel image is shown at 246 and a 200-pixel image stays at
	 * 200.
	 */
	private int computeImageSize(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		assert (drawable != null);

		int originalSize = drawable.getMinimumWidth();
		Display display = UiUtils.getDisplay(getActivity());
		int screenWidth;
		// Display.getSize is available from HONEYCOMB_MR2 onward; older devices fall back to the
		// deprecated getWidth().
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point screenSize = new Point();
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		} else {
			screenWidth = display.getWidth();
		}
		float padding = UiUtils.toPixelsFromRes(getActivity(), R.dimen.common_content_padding);
		// The int cast drops any fractional pixel, for example 246.5 becomes 246.
		int fourCellsPerRowWidth = (int) ((screenWidth - (2 * padding)) / 4);

		int size = Math.min(originalSize, fourCellsPerRowWidth);
		return size;
	}

	private ImageView createImageView(FakeUserSelectImage image) {
		ImageView imageView = new ImageView(getActivity());
		Bitmap bitmap = CommonUtils.decodeBitmap(image.ImageStream);
		imageView.setImageBitmap(bitmap);
		imageView.setPadding(10, 10, 10, 10);
		imageView.setOnClickListener(new ImageClickListener(this, image));
		return imageView;
	}

	/**
	 * Builds one row from up to four consecutive images starting at startIndex, and the last row
	 * stops early when the list runs out. For example, 10 images with startIndex 8 give a row
	 * holding only images 8 and 9.
	 */
	private TableRow createRow(List<FakeUserSelectImage> data, int startIndex) {
		TableRow tableRow = new TableRow(getActivity());
		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tableRow.setLayoutParams(rowParams);

		int maxColumns = 4;
		for (int i = 0; i < maxColumns; i++) {
			int index = startIndex + i;
			if (index >= data.size()) {
				break;
			}

			FakeUserSelectImage image = data.get(index);
			ImageView imageView = createImageView(image);
			// computeImageSize reads the drawable that createImageView has just set, so the bitmap
			// must be applied first.
			int size = computeImageSize(imageView);

			// Width and height both use size, so each cell is square.
			TableRow.LayoutParams columnParams = new TableRow.LayoutParams(size, size);
			columnParams.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(columnParams);

			tableRow.addView(imageView);
		}
		return tableRow;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void populateImages(List<FakeUserSelectImage> data) {

		// Old rows are removed first so a retried load replaces the grid instead of appending to
		// it.
		imageTable.removeAllViews();

		int numCellsPerRow = 4;
		imageTable.setWeightSum(numCellsPerRow);
		imageTable.setStretchAllColumns(true);

		// setMeasureWithLargestChildEnabled exists only from HONEYCOMB on, hence the runtime check
		// alongside @TargetApi.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			imageTable.setMeasureWithLargestChildEnabled(true);
		}

		// The row count rounds up: 10 images give 10 / 4 = 2 full rows plus one row for the
		// remaining 2, so 3 rows.
		int numRows = data.size() / numCellsPerRow;
		if (data.size() % numCellsPerRow != 0) {
			numRows += 1;
		}

		for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
			TableRow tableRow = createRow(data, rowIndex * numCellsPerRow);
			imageTable.addView(tableRow);
		}
	}

	/**
	 * Field initialisers run during construction, so this listener exists before onViewInflated
	 * attaches it.
	 */
	private View.OnClickListener backListener = new BackToPhraseClickListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.register_picture_selection_images;
	}

	@Override
	protected void onViewInflated(View view, LayoutInflater inflater) {
		super.onViewInflated(view, inflater);

        loadEnrollInfo();

		View startBtn = view.findViewById(R.id.back_to_phrase_btn);
		// The layout may lack this button; in that case no back-to-phrase listener is attached.
		if (startBtn != null) {
			startBtn.setOnClickListener(this.backListener);
		}

		imageTable = (TableLayout) view.findViewById(R.id.table);
		// CatnamesResponse is dereferenced here without a null check, so it has to be set on
		// enrollRequest before this view is inflated.
		CatnamesResponse cat = this.enrollRequest.CatnamesResponse;
		TextView catNameTextView = (TextView) view.findViewById(R.id.category_name_text);
		catNameTextView.setText(cat.CatName);

		CategoryImagesTask task = new CategoryImagesTask(this);
		task.execute();
	}

	@Override
	protected void onBackClicked() {
		Bundle bundle = createEnrollInfoBundle();
		getBaseActivity().showPictureList(bundle);
	}
}
