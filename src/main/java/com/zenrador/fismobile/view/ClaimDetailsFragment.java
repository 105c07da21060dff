/*
 * Shows an existing claim and lets the user attach a receipt image to it. The photo control gets a
 * click listener only when the upload-receipts access right is present; that listener opens a
 * chooser dialog tied to request codes 170 and 160 and a fresh pictureUri. onPictureResult turns
 * the returned image into a base64 string, and attachReceipt sends it through the task fragment.
 * The reply comes back through onResult, which posts a ClaimUpdateResultTask to the UI thread.
 * pictureUri is kept in the saved state so the code-170 path can still find its file after the
 * fragment is recreated.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.PosReceiptRequest;
import com.zenrador.transport.RemoteRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.SubmitReceiptRequest;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;
import com.zenrador.data.Consts;

public class ClaimDetailsFragment extends ClaimPreviewFragment implements RequestCallback {
    public static final String TAG = ClaimDetailsFragment.class.getSimpleName();
    private Dialog dialog;
    /**
     * The trimmed "CLAIM_ORIGINAL" argument, replaced by ClaimUpdateResultTask after each
     * successful upload; claimsDiffer and the point-of-sale request read it.
     */
    String originalClaim;

    /**
     * Returns true only when both JSON strings parse, the receipt counts differ and the new claim
     * has at least one receipt. For example, counts 1 and 2 give true, while equal counts or an
     * empty new list give false. A parse error is logged and gives false.
     */
    boolean claimsDiffer(final String claimJson, final String originalClaim) {
        try {
            Claim newClaim = new Claim();
            newClaim.fill(claimJson);

            Claim c = new Claim();
            c.fill(originalClaim);
            if (newClaim.getReceipts().size() != c.getReceipts().size() && !newClaim.getReceipts().isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(TAG, "Error while parsing the claim", e);
        }
        return false;

    }

    @Override
    protected int getTitleResource() {
        return R.string.claim_details_cap;
    }

    @Override
    protected int getLayoutResource() {
        return FisApplication.isPhone() ? R.layout.claim_details_activity : R.layout.claim_details_activity_tablet;
    }


    @Override
    protected View.OnClickListener getPhotoClickListener() {
        if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_UPLOAD_RECEIPTS)) {
            return new ClaimReceiptPhotoClickListener(this);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved value is used only when this instance has no pictureUri yet.
        if (savedInstanceState != null && pictureUri == null) {
            pictureUri = savedInstanceState.getString("picture_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("picture_uri", pictureUri);
    }

    final void showPhotoChooser() {
        // Dismisses any earlier chooser so that only one dialog is open, then creates a new URI
        // for this attempt.
        if (dialog != null) {
            dialog.dismiss();
        }
        pictureUri = CommonUtils.createPictureUri();
        int requestCode = 170;
        // The dialog receives both request codes, and onPictureResult handles exactly these two.
        dialog = UiUtils.createPhotoChooserDialog(getBaseActivity(), requestCode, pictureUri, 160);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        TextView headerTitle = (TextView) root.findViewById(R.id.preview_group_header);
        if (headerTitle != null) {
            headerTitle.setText(R.string.claim_details_cap);
        }

        Bundle bundle = getArguments();
        // The argument must be present, since trim() on null throws.
        originalClaim = bundle.getString("CLAIM_ORIGINAL").trim();
        return root;
    }

    @Override
    protected void setupViews(View root) {
        root.findViewById(R.id.submit).setVisibility(View.GONE);
    }

    /**
     * Codes other than 170 and 160 only hide progress; every failure ends in an error
     * message and hidden progress.
     */
    void onPictureResult(int requestCode, final Intent data) {
        Bitmap bitmap = null;
        if (requestCode == 170 || requestCode == 160) {
            try {
                boolean workAround = false;
                // For code 170, the bitmap comes from the intent's "data" extra after scaling. If
                // that extra is missing or scaling returns null, the code loads the file at
                // pictureUri, which must exist as a regular file. For code 160, the image is
                // loaded from data.getData(), and a null intent throws inside the try.
                if (requestCode == 170) {
                    if (data == null || data.getExtras() == null || data.getExtras().getParcelable("data") == null) {
                        workAround = true;
                    } else {
                        Bitmap original = data.getExtras().getParcelable("data");
                        bitmap = CommonUtils.scaleBitmap(original);
                        if (bitmap == null) {
                            workAround = true;
                        }
                    }
                    if (workAround) {
                        Uri outputUri = Uri.parse(pictureUri);
                        File file = new File(new URI(outputUri.toString()));
                        if (!file.isFile()) {
                            throw new FileNotFoundException(file.getAbsolutePath());
                        }
                        bitmap = CommonUtils.loadBitmap(outputUri, getBaseActivity());
                    }
                } else {
                    Uri u = data.getData();
                    bitmap = CommonUtils.loadBitmap(u, getBaseActivity());
                }

                // An empty base64 string is reported as an internal error instead of being
                // attached.
                String string = CommonUtils.encodeBase64(bitmap);
                if (TextUtils.isEmpty(string)) {
                    showInternalError();
                } else {
                    attachReceipt(string);
                }

            } catch (Exception e) {
                showInternalError();
                CommonUtils.logException(TAG, "Error while saving receipt", e);

                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    private void attachReceipt(String base64) throws JSONException {
        if (claim == null) {
            showInternalError();
            CommonUtils.logError(TAG, "Error while adding the picture: Claim is null");
            hideProgress();
            return;
        }
        int claimKey = claim.getClaimKey();


        String receiptJsonStr = Receipt.createBase64Json(base64).toString();
        if (TextUtils.isEmpty(receiptJsonStr)) {
            showInternalError();
            hideProgress();
            return;
        }

        TaskFragment senderFragment = getRequestHandler();

        RemoteRequest request;
        // A negative claim key switches to a point-of-sale request built from the original claim
        // JSON: the order number comes from SeqNumber, falling back to ExternalSeqNumber, plus
        // TransactionId and SettlementDate. If any of these is empty, no request is built.
        if (claimKey < 0) {
            // This local JSONObject shadows the claim field inside this branch.
            JSONObject claim = new JSONObject(originalClaim);
            String orderNumber = claim.optString("SeqNumber");
            if (TextUtils.isEmpty(orderNumber)) {
                orderNumber = claim.optString("ExternalSeqNumber");
            }
            String transactionId = claim.optString("TransactionId");
            String settlementDate = claim.optString("SettlementDate");
            if (TextUtils.isEmpty(orderNumber) || TextUtils.isEmpty(transactionId) || TextUtils.isEmpty(settlementDate)) {
                request = null;
            } else {
                request = new PosReceiptRequest(orderNumber, transactionId, settlementDate, receiptJsonStr);
            }
        } else {
            request = new SubmitReceiptRequest(claimKey, receiptJsonStr);
        }

        // Any pending request on the task fragment is cancelled in both branches, before the error
        // is reported or the new request is started.
        if (request == null) {
            if (senderFragment != null) {
                senderFragment.cancelPending();
            }
            showInternalError();
            hideProgress();
        } else {
            if (senderFragment != null) {
                senderFragment.cancelPending();
                showProgress();
                senderFragment.runRequest(request, this);
            } else {
                CommonUtils.logError(TAG, "Can not get sender fragment");
                hideProgress();
            }
        }
    }

    @Override
    public void onResult(RequestResult result) {
        // View updates happen in ClaimUpdateResultTask, which is posted to the UI thread instead
        // of running in this callback.
        postOnUiThread(new ClaimUpdateResultTask(this, result));
    }
}
