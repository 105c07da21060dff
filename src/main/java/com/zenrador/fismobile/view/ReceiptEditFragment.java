/*
 * Shows one receipt image of a claim and lets the user delete or replace it. onCreateView reads
 * the receipt JSON and the index from the arguments and loads the stored image. The replace button
 * opens a photo chooser with request codes 140 and 150, and handleActivityResult turns the
 * returned camera shot or picked image into a bitmap. showImage displays each new bitmap, reports
 * its path to the activity for this index and recycles the previous bitmap.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrador.data.ReceiptToAdd;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.ImageItem;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

public class ReceiptEditFragment extends BaseFragment<ClaimsNavigationActivity> {
    private ImageViewTouchBase photoView;
    private TextView errorMessage;
    private Bitmap receiptBitmap;
    private ImageButton deleteButton;
    private ImageButton replaceButton;
    /**
     * Position of this receipt in the claim, read from the "INDEX" argument; it is -1 when that
     * argument is absent.
     */
    int index;
    private Dialog pickerDialog;
    /**
     * Package-visible so DeleteConfirmListener and DeleteCancelListener can close it;
     * DeleteCancelListener also resets it to null.
     */
    MessageDialog deleteDialog;
    /**
     * File location handed to the chooser; it is read back for request code 140 when no thumbnail
     * is returned.
     */
    private String tempImagePath;

    public ReceiptEditFragment() {
    }

    /**
     * Closes any open confirmation before building a new one, so the field never refers to a
     * dialog that is still showing.
     */
    final void showDeleteConfirm() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        deleteDialog = new MessageDialog(getBaseActivity());
        deleteDialog.setCancelable(true);
        deleteDialog.setHeader(this.getString(R.string.delete_image));
        deleteDialog.setMessage((CharSequence) this.getString(R.string.delete_image_dlg_message));
        deleteDialog.setPositiveButton(this.getString(R.string.YES), new DeleteConfirmListener(this));
        deleteDialog.setNegativeButton(this.getString(R.string.NO), new DeleteCancelListener(this));
        deleteDialog.show();
    }

    final void showImagePicker() {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }

        // A new temporary path is created each time the chooser opens; 140 and 150 are the request
        // codes later matched in handleActivityResult.
        tempImagePath = CommonUtils.createTempImagePath();
        pickerDialog = UiUtils.createPhotoChooserDialog(getBaseActivity(), 140, tempImagePath, 150);
        pickerDialog.show();
    }

    private void setReceiptBitmap(Bitmap bitmap) {
        // The bitmap is first saved through CommonUtils, and the title of the returned item is
        // then used as the file path reported to the activity.
        this.addImageFromResult(CommonUtils.saveBitmap(bitmap, false));
    }

    private void addImageFromUri(Uri uri) {
        try {
            // The Uri string is parsed as a java.net.URI so that a file URI becomes a File path;
            // any failure shows an internal error and is logged.
            this.showImage(new File(new URI(uri.toString())).getAbsolutePath(),
                    CommonUtils.loadBitmap(uri, this.getBaseActivity()));
        } catch (Exception error) {
            this.showInternalError();
            CommonUtils.logError(this.tag, "error while adding the image", error);
        }
    }

    private void loadReceiptImage(View view) {
        ReceiptToAdd receipt = new ReceiptToAdd();

        try {
            receipt.fill(this.getArguments().getString("RECEIPT"));
            this.receiptBitmap = CommonUtils.decodeBitmapFile(receipt.getPath());
        } catch (Exception error) {
            this.receiptBitmap = null;
        }

        // A null bitmap covers both a parse or decode failure and an unreadable file, and replace
        // and delete are hidden because there is no image to act on.
        if (this.receiptBitmap == null) {
            this.photoView.setVisibility(View.GONE);
            this.errorMessage.setVisibility(View.VISIBLE);
            this.replaceButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.photoView.setVisibility(View.VISIBLE);
            this.errorMessage.setVisibility(View.GONE);
        }

        this.photoView.setImageBitmapResetBase(this.receiptBitmap, true);
    }

    private void addImageFromResult(ImageItem item) {
        this.showImage(item.title, item.bitmap);
    }

    private void showImage(String path, Bitmap bitmap) {
        // A recycled bitmap is treated like a missing one and shows the error message.
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            this.photoView.setImageBitmapResetBase(bitmap, true);
            this.errorMessage.setVisibility(View.GONE);
            this.photoView.setVisibility(View.VISIBLE);
            ClaimsNavigationActivity activity = this.getBaseActivity();
            if (activity == null) {
                this.showInternalError();
            } else {
                // The old bitmap is recycled only after the new one is displayed and reported, and
                // only when an activity is present.
                activity.updateClaimReceiptPath(path, this.index);
                if (this.receiptBitmap != null) {
                    this.receiptBitmap.recycle();
                }

                this.receiptBitmap = bitmap;
            }
        } else {
            this.errorMessage.setVisibility(View.VISIBLE);
            this.photoView.setVisibility(View.GONE);
            this.photoView.setImageBitmap(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.photo_view_layout_edit, null);
        this.handleResult(this.getBaseActivity().getTitleResource(), R.string.receipt_cap);
        this.photoView = ((ImageViewTouchBase) view.findViewById(R.id.photo_image_view));
        this.errorMessage = ((TextView) view.findViewById(R.id.error_message));
        this.deleteButton = ((ImageButton) view.findViewById(R.id.delete));
        this.replaceButton = ((ImageButton) view.findViewById(R.id.replace));
        this.deleteButton.setImageResource(R.drawable.delete_icon42);
        this.replaceButton.setImageResource(R.drawable.redo_icon42);
        this.index = this.getArguments().getInt("INDEX", -1);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.replaceButton.setOnClickListener(new ReplaceClickListener(this));
        // The image is loaded only on first creation; with saved state this step is skipped.
        if (savedState == null) {
            this.loadReceiptImage(view);
        }

        return view;
    }

    /**
     * Only the two picker request codes are handled; any other code only hides progress.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        if (((requestCode == 140) || (requestCode == 150))) {
            try {
                if (requestCode == 140) {
                    int useFile = 0;
                    Bitmap thumbnail;
                    // Code 140 prefers the thumbnail in the "data" extra; a null intent or a
                    // missing extra falls back to the temporary file.
                    if ((data == null) || ((thumbnail = (Bitmap) data.getParcelableExtra("data")) == null)) {
                        useFile = 1;
                    } else {
                        this.setReceiptBitmap(thumbnail);
                    }

                    // No thumbnail was returned, so read the full image from the temporary file
                    if (useFile != 0) {
                        Uri uri = Uri.parse(this.tempImagePath);
                        File file = new File(new URI(uri.toString()));
                        // A missing file throws, and the outer catch swallows it, so the current
                        // image stays on screen.
                        if (!file.isFile()) {
                            throw new FileNotFoundException(file.getAbsolutePath());
                        }

                        this.addImageFromUri(uri);
                    }
                } else {
                    // Code 150: the picked image's Uri is loaded into a bitmap, saved to a file,
                    // and then shown.
                    this.addImageFromResult(CommonUtils.saveBitmap(CommonUtils.loadBitmap(data.getData(),
                                    this.getActivity()), false));
                }
            } catch (Exception ignored) {
                // The chosen image could not be loaded; the current one is kept
            }

        }

        // Also reached after failures, because the catch does not rethrow.
        this.hideProgress();
    }
}
