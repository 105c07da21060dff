/*
 * Shows one receipt, taken either from a server file or from a local path. onCreateView reads a
 * "filekey" argument or a "RECEIPT" JSON. loadImage then either asks the activity for the file
 * with that key or decodes the local file. The server reply arrives in handleImageResult, which
 * checks that the key matches, decodes image formats into the photo view, and hands any other
 * format to an external viewer before removing this fragment.
 */
package com.zenrador.fismobile.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import com.zenrador.data.Consts;

public class ReceiptImageFragment extends BaseFragment<ClaimsNavigationActivity> {
    /**
     * Key of the server file to fetch; noFileKey means the receipt is a local file instead.
     */
    private int fileKey;
    private Bitmap bitmap;
    private ImageViewTouchBase photoView;
    private TextView errorMessage;
    private ReceiptToAdd receipt;
    /**
     * Sentinel meaning no file key, set to Integer.MAX_VALUE in the static block.
     */
    private static int noFileKey;
    /**
     * Set once a server request is made, so onCreateView does not issue a second one.
     */
    private boolean fileRequested;

    static {
        noFileKey = 2147483647;
    }

    public ReceiptImageFragment() {
        fileRequested = false;
        fileKey = noFileKey;
    }

    void loadImage() {
        if (fileKey != noFileKey) {
            // The flag is set even when there is no activity and no request is sent.
            fileRequested = true;
            ClaimsNavigationActivity activity = this.getBaseActivity();
            if (activity != null) {
                activity.requestReceiptFile(fileKey);
            }
        } else {

            try {
                this.bitmap = CommonUtils.decodeBitmapFile(this.receipt.getPath());
                if (this.bitmap == null) {
                    this.photoView.setVisibility(View.GONE);
                    this.errorMessage.setVisibility(View.VISIBLE);
                } else {
                    this.photoView.setImageBitmapResetBase(this.bitmap, true);
                    this.errorMessage.setVisibility(View.GONE);
                    this.photoView.setVisibility(View.VISIBLE);
                }
            } catch (Exception error) {
                CommonUtils.logWarning(this.tag, "ClaimsDetailsFragment: Can not get sender fragment");
            }

            // When decoding throws, the bitmap keeps its earlier value, so this block decides the
            // final visibility in that case too.
            if (this.bitmap == null) {
                this.photoView.setVisibility(View.GONE);
                this.errorMessage.setVisibility(View.VISIBLE);
            } else {
                this.photoView.setImageBitmapResetBase(this.bitmap, true);
                this.errorMessage.setVisibility(View.GONE);
                this.photoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.photo_view_layout, null);
        this.handleResult(this.getBaseActivity().getTitleResource(), R.string.receipt_cap);
        this.errorMessage = ((TextView) view.findViewById(R.id.error_message));
        // Reset to the sentinel on each view creation and overwritten only by a "filekey"
        // argument.
        this.fileKey = noFileKey;
        Bundle arguments = this.getArguments();
        // A file key takes precedence over a receipt JSON when both are given.
        if (arguments.containsKey("filekey")) {
            this.fileKey = arguments.getInt("filekey");
        } else if (arguments.containsKey("RECEIPT")) {
            try {
                this.receipt = new ReceiptToAdd();
                this.receipt.fill(this.getArguments().getString("RECEIPT"));
            } catch (JSONException error) {
                CommonUtils.logWarning(this.tag, "Error while parsing the receipt");
                // photoView is looked up here as well because the early return skips the lookup
                // below.
                this.photoView = ((ImageViewTouchBase) view.findViewById(R.id.photo_image_view));
                this.photoView.setVisibility(View.GONE);
                this.errorMessage.setVisibility(View.VISIBLE);
                return view;
            }
        }

        this.photoView = ((ImageViewTouchBase) view.findViewById(R.id.photo_image_view));
        // A bitmap passed in the arguments is shown at once, before any load.
        this.bitmap = this.getArguments().getParcelable("Bitmap");
        if (this.bitmap != null) {
            this.photoView.setImageBitmapResetBase(this.bitmap, true);
        }

        if ((savedState == null) && (!this.fileRequested)) {
            this.loadImage();
        }

        return view;
    }

    public void handleImageResult(RequestResult result) {
        // A result for another key, or one without an Integer key, only closes this fragment.
        if (((result.mAdditionalInfo instanceof Integer)) && (((Integer) result
                        .mAdditionalInfo).intValue() == this.fileKey)) {
            try {
                JSONObject response = new JSONObject(result.mMessage);
                String base64 = response.getString("Base64");
                // Four FileFormat codes are decoded as images here; a missing code reads as -1 and
                // falls to the default branch.
                switch (response.optInt("FileFormat", -1)) {
                    case 64:
                    case 128:
                    case 256:
                    case 4096:
                        break;
                    default:
                        // Formats that are not shown as an image are opened in an external viewer
                        File file = CommonUtils.writeBase64File(base64,
                                response.getString("FileName"));
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        String mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(file.getName().substring(
                                        file.getName().indexOf(".") + 1));
                        intent.setDataAndType(Uri.fromFile(file), mimeType);
                        // This fragment is removed once the viewer has been launched, so no empty
                        // image screen is left behind.
                        this.getBaseActivity().startActivityForResult(intent, Consts.POISON_ACTIVITY_RESULT);
                        this.getBaseActivity().removeTopFragment();
                        return;
                }

                Bitmap image = CommonUtils.decodeBase64Bitmap(this.getActivity(), base64);
                if (image == null) {
                    this.photoView.setVisibility(View.GONE);
                    this.errorMessage.setVisibility(View.VISIBLE);
                } else {
                    this.photoView.setImageBitmapResetBase(image, true);
                    this.errorMessage.setVisibility(View.GONE);
                    this.photoView.setVisibility(View.VISIBLE);
                }
            } catch (Exception error) {
                CommonUtils.logWarning(this.tag, "Error while extracting the image");
                this.photoView.setVisibility(View.GONE);
                this.errorMessage.setVisibility(View.VISIBLE);
                this.bitmap = null;
            }

        } else {
            this.getBaseActivity().removeTopFragment();
        }
    }
}
