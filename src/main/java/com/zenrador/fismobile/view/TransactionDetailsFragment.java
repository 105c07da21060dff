/*
 * Shows one transaction, picked by position from a JSON list in the fragment arguments, with its
 * detail rows, account balances, reimbursement details and receipts, and lets the user attach a
 * receipt photo. On first view creation it sends a TransactionDetailsRequest;
 * ReimbursementResultTask stores the reply in reimbursementMessage and calls refreshDetails.
 * refreshDetails rereads the arguments each time and rebuilds the view through renderTransaction
 * and renderReceipts. A picked or captured photo reaches handlePickerResult, is base64-encoded and
 * handed to the activity for upload inside a copy of the transaction JSON; saveUploadedReceipts
 * stores the returned receipts in the arguments, where they take precedence over the transaction's
 * own.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.data.TransactionInfo;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.TransactionDetailsRequest;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsFragment extends BaseFragment<AccountsFragmentActivity> implements RequestCallback {

	public static final String TAG = TransactionDetailsFragment.class.getSimpleName();
	private TextView accountNameText;
	private TextView balanceText;
	private TextView portfolioBalanceText;
	private MultiLineReceiptsView receiptsView;
	private View balanceTableView;
	private View listLayoutView;
	private TextView rightColumnHeader;
	private LinearLayout detailsContainer;
	/**
	 * Reimbursement JSON from the details reply, written by ReimbursementResultTask; it stays null
	 * until a successful reply, and onCreateView requests again while it is null.
	 */
	String reimbursementMessage;
	private Dialog photoDialog;
	/**
	 * File URI for the camera capture, saved across instance state so handlePickerResult can still
	 * find the file after recreation.
	 */
	private String cameraImageUri;
	/**
	 * Set from the transaction's CanUploadReceipt on each completed render and reused by
	 * onLayoutChange.
	 */
	boolean canUploadReceipt = false;
	/**
	 * Receipts from the last renderReceipts call; a new list is made each time.
	 */
	private List<Receipt> receipts;
	private com.google.gson.Gson gson;

	/**
	 * Keys the request on TransactionId, SettlementDate and SeqNumber and binds if at least one is
	 * non-empty, so a transaction with only SeqNumber set still sends it. Any parse failure, such
	 * as position -1 on a non-empty list, is swallowed and leaves canBind false.
	 */
	private void loadTransactionDetails() {
		String transactionsList = getArguments().getString("transactions_info");
		final int position = getArguments().getInt("position", -1);


		TransactionInfo selectedTransaction = new TransactionInfo();
		boolean canBind = false;
		JSONObject transactionObject;
		try {
			transactionObject = findTransactionJson(transactionsList, position);
			selectedTransaction.mTransactionId = transactionObject.optString("TransactionId");
			selectedTransaction.mSettlementDate = transactionObject.optString("SettlementDate");
			selectedTransaction.mSeqNumber = transactionObject.optString("SeqNumber");
			canBind = !(TextUtils.isEmpty(selectedTransaction.mTransactionId) && TextUtils.isEmpty(selectedTransaction.mSettlementDate) && TextUtils
					.isEmpty(selectedTransaction.mSeqNumber));
		} catch (final Exception ignored) {

		}

		// Without an activity or a key the view is drawn from the arguments alone, with no
		// reimbursement rows.
		if (getBaseActivity() == null || !canBind) {
			refreshDetails();
		} else {
			// ReimbursementResultTask hides this progress when the reply arrives.
			showProgress();
			TransactionDetailsRequest request = new TransactionDetailsRequest(selectedTransaction);
			sendRequest(request, this);
		}
	}

	/**
	 * Dismisses any earlier chooser and makes a fresh camera URI each time; 120 and 130 are the
	 * request codes handlePickerResult accepts.
	 */
	final void showPhotoDialog() {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}

		final AccountsFragmentActivity activity = getBaseActivity();
		if (activity != null) {
			cameraImageUri = CommonUtils.createCameraImageUri();
			photoDialog = UiUtils.createPhotoChooserDialog(activity, 120, cameraImageUri, 130);
			photoDialog.show();
		}
	}

	/**
	 * Returns null only for an empty list; an out-of-range position, including -1, makes
	 * getJSONObject throw JSONException.
	 */
	private JSONObject findTransactionJson(final String transactionsList, final int position) throws JSONException {
		final JSONArray array = new JSONArray(transactionsList);
		JSONObject result = null;

		if (array.length() != 0) {
			result = array.getJSONObject(position);
		}

		return result;
	}

	private void renderTransaction(final String transactionsList, final int position, final JSONArray receiptsArray,
			final String redimMsg) {
		// Rows accumulate in keyValuePairs and are drawn only after parsing, so both the list and
		// the container are cleared first.
		keyValuePairs.clear();

		detailsContainer.removeAllViews();

		JSONObject jsonObject = null;
		JSONObject transactionObject;
		try {
			transactionObject = findTransactionJson(transactionsList, position);
			// An empty transaction list hides the whole details area.
			if (transactionObject == null) {
				setDetailsVisibility(View.GONE);
				return;
			}

			String dateFormatted = DateUtils.normalizeDate(transactionObject.optString("ServiceStartDate"));
			addDetailRow("Date of Service", dateFormatted);

			// Integer.MIN_VALUE marks an amount that is not a number
			double amount = transactionObject.optDouble("TransactionAmt", Integer.MIN_VALUE);

			if (amount == Integer.MIN_VALUE) {
				String strToFormat = transactionObject.optString("TransactionAmt");
				addDetailRow("Amount", CommonUtils.formatAmount(strToFormat));
			} else {
				addDetailRow("Amount", CommonUtils.formatCurrency(amount));
			}

			addDetailRow("Description", transactionObject.optString("Description"));
			addDetailRow("Type", transactionObject.optString("TransactionType"));
			addDetailRow("Status", transactionObject.optString("TransactionStatus"));

			// True for every type other than "card", compared trimmed and ignoring case; " CARD "
			// gives false.
			final boolean isDebitCard = !"card".equalsIgnoreCase(transactionObject.optString("TransactionType", "")
					.trim());

			// An empty message adds just a "No" provider-payment row for non-card types; null adds
			// no reimbursement rows; other text is parsed as JSON, and a parse error lands in the
			// catch below.
			if ("".equals(redimMsg)) {
				if (isDebitCard) {
					addDetailRow("Payment Made to Provider?", "No");
				}
			} else if (!TextUtils.isEmpty(redimMsg)) {
				jsonObject = new JSONObject(redimMsg);
				int reimbMethod = jsonObject.optInt("ReimbMethod", -1);
				addDetailRow(getString(R.string.reimbursement_method),
							CommonUtils.getReimbursementMethodName(reimbMethod));
				if (jsonObject.optInt("ReimbMethod", -1) == 1) {
					addDetailRow("Check Number", jsonObject.optString("CheckTraceNum", ""));
				}

				addDetailRow("Reimbursement Date", DateUtils.normalizeDate(jsonObject.optString("ReimbDate", null)));

				if (isDebitCard) {
					addDetailRow("Payment Made to Provider?", jsonObject.optBoolean("IsPayProvider", false) ? "Yes"
							: "No");
				}
			}
		} catch (Throwable e) {
			CommonUtils.logError(TAG, "Error when parsing json:" + transactionsList, e);
			showInternalError();
			detailsContainer.removeAllViews();
			return;
		}

		for (int i = 0; i < keyValuePairs.size(); ++i) {
			KeyValuePair keyValuePair = keyValuePairs.get(i);
			View view = getActivity().getLayoutInflater().inflate(R.layout.key_value_item, null);
			assert view != null;

			final TextView keyTextView = (TextView) view.findViewById(R.id.textview_key);
			final TextView valueTextView = (TextView) view.findViewById(R.id.textview_value);

			keyTextView.setText(keyValuePair.mKey);

			final String value = keyValuePair.mValue;
			if (CommonUtils.isHtml(value)) {
				valueTextView.setText(Html.fromHtml(value));
			} else {
				valueTextView.setText(value);
			}

			detailsContainer.addView(view);

			// Separators go only between rows, so three rows get two separators.
			if (i < keyValuePairs.size() - 1) {
				ImageView separatorView = new ImageView(getActivity());
				separatorView.setBackgroundResource(R.drawable.table_divider_hor);

				// -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height.
				detailsContainer.addView(separatorView, -1, -2);
			}
		}

		// Not reached when rendering stopped early, so the flag then keeps its earlier value.
		canUploadReceipt = transactionObject.optBoolean("CanUploadReceipt", false);

		final String receiptInfoText = transactionObject.optString("ReceiptsInfo");
		// Uploaded receipts, when given, replace the transaction's own ReceiptsInfo.
		if (receiptsArray == null) {
			renderReceipts(canUploadReceipt, receiptInfoText);
		} else {
			renderReceipts(canUploadReceipt, receiptsArray.toString());
		}
	}

	/**
	 * Skips empty values and the text "null" in any case, so absent fields add no row.
	 */
	private void addDetailRow(final String key, final String value) {
		if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
			keyValuePairs.add(new KeyValuePair(key, value));
		}
	}

	/**
	 * Created in onCreateView before anything can render into it.
	 */
	private ArrayList<KeyValuePair> keyValuePairs;

	/**
	 * Unparseable text is logged and treated as an empty list. The view is hidden only when there
	 * are no receipts and no photo button; otherwise it is repopulated, with a click listener only
	 * when the photo button is shown.
	 */
	private void renderReceipts(final boolean showPhotoButton, final String receiptsText) {


		JSONArray receiptArray = null;
		try {
			receiptArray = new JSONArray(receiptsText);
		} catch (final Exception e) {
			CommonUtils.logWarning(TAG, "Error while loading receipts");
		}

		receipts = new ArrayList<Receipt>();
		if (receiptArray == null) {
			receiptArray = new JSONArray();
		}

		try {
			for (int i = 0; i < receiptArray.length(); ++i) {
				final Receipt newAttachment = new Receipt();
				final JSONObject attachmentObject = receiptArray.optJSONObject(i);
				newAttachment.fill(attachmentObject.toString());
				receipts.add(newAttachment);
			}

			if (receiptsView != null) {
				if ((receipts == null || receipts.isEmpty()) && !showPhotoButton) {
					receiptsView.setVisibility(View.GONE);
				} else {
					receiptsView.setVisibility(View.VISIBLE);
					receiptsView.populate(getClass(), (ClaimsNavigationActivity) getActivity(), getActivity().getLayoutInflater(), getActivity()
							.getWindowManager().getDefaultDisplay(), showPhotoButton ? createReceiptClickListener()
							: null, receipts);
				}
			}
		} catch (Exception e) {
			CommonUtils.logWarning(TAG, "Error while filling receipts");
		}
	}

	protected View.OnClickListener createReceiptClickListener() {
		return new TransactionReceiptPhotoClickListener(this);
	}

	/**
	 * The first four views are used unchecked; the table and list views may be missing from the
	 * inflated layout and are null-checked.
	 */
	private void setDetailsVisibility(final int visibility) {
		accountNameText.setVisibility(visibility);
		balanceText.setVisibility(visibility);
		portfolioBalanceText.setVisibility(visibility);
		receiptsView.setVisibility(visibility);

		if (balanceTableView != null) {
			balanceTableView.setVisibility(visibility);
		}
		if (listLayoutView != null) {
			listLayoutView.setVisibility(visibility);
		}
	}

	/**
	 * Parses a fresh copy of the transaction from the arguments, so the arguments stay unchanged;
	 * its ReceiptsInfo is replaced by a one-element array holding only the new attachment before
	 * the upload. Empty input shows an internal error and uploads nothing.
	 */
	private void addReceipt(final String base64Attachment) throws JSONException {
		if (TextUtils.isEmpty(base64Attachment)) {
			showInternalError();
		} else {
			final String transactionsList = getArguments().getString("transactions_info");
			final int position = getArguments().getInt("position", -1);

			final JSONObject transactionObject = new JSONArray(transactionsList).getJSONObject(position);

			transactionObject.remove("ReceiptsInfo");


			final JSONArray attachmentsArray = new JSONArray();
			attachmentsArray.put(Receipt.createBase64Json(base64Attachment));
			transactionObject.put("ReceiptsInfo", attachmentsArray);

			final AccountsFragmentActivity activity = getBaseActivity();

			if (activity == null) {
				CommonUtils.logWarning(TAG, "Error while adding receipt: activity == null");
			} else {
				activity.uploadTransactionReceipt(transactionObject);
			}
		}
	}

	@Override
	public String getFragmentName() {
		return "TRANSACTION_DETAILS_FRAGMENT";
	}

	public void refreshDetails() {
		// Rereads everything from the arguments on each call, so it can be rerun after the
		// reimbursement reply or after saveUploadedReceipts changes the arguments.
		final AccountInfo account = (AccountInfo) getArguments().getSerializable("account_info");

		final String shortinfo = getArguments().getString("short_account_info");
		// The short account info is used unchecked and must parse to a non-null object.
		ShortAccountInfo short_account_info = gson.fromJson(shortinfo, ShortAccountInfo.class);

		if (short_account_info.isHSAAccount()) {
			rightColumnHeader.setText(R.string.portfolio_balance);
		} else {
			rightColumnHeader.setText(R.string.spent);
		}

		JSONArray uploadedReceiptArray = null;
		try {

			final String uploadedReceiptsText = getArguments().getString("UPLOADED_RECEIPTS");
			if (!TextUtils.isEmpty(uploadedReceiptsText)) {
				final JSONObject uploadedReceiptObject = new JSONObject(uploadedReceiptsText);
				uploadedReceiptArray = uploadedReceiptObject.optJSONArray("ReceiptsInfo");

				// An empty uploaded array counts as none, as does malformed text below, so the
				// transaction's own receipts are shown instead.
				if (uploadedReceiptArray != null && uploadedReceiptArray.length() <= 0) {
					uploadedReceiptArray = null;
				}
			}
		} catch (final Exception e) {
			uploadedReceiptArray = null;
		}

		setDetailsVisibility(View.VISIBLE);
		accountNameText.setText(short_account_info.mAccountDisplayHeader);
		balanceText.setText(CommonUtils.formatAmount(short_account_info.mAccountBalance));

		// Without an account the right-hand balance keeps its earlier text.
		if (account != null) {
			if (account.isHSAAccount()) {
				portfolioBalanceText.setText(CommonUtils.formatAmount(account.mPortfolioBalance));
			} else {
				portfolioBalanceText.setText(CommonUtils.formatAmount(account.mPayments));
			}
		}

		final String transactionsList = getArguments().getString("transactions_info");
		final int position = getArguments().getInt("position", -1);
		// -1 is also the getInt default, so a missing position hides the details.
		if (position == -1) {
			setDetailsVisibility(View.GONE);
			CommonUtils.logInfo(TAG, "Wrong position (-1)");
		} else {
			renderTransaction(transactionsList, position, uploadedReceiptArray, reimbursementMessage);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(mergeFlags(R.layout.transaction_details, R.layout.transaction_details_tablet), null);
		assert view != null;

		showResultMessage(R.string.transactions_cap, R.string.transactions_details_cap);

		rightColumnHeader = (TextView) view.findViewById(R.id.right_column_header);
		accountNameText = (TextView) view.findViewById(R.id.account_fullname);
		balanceText = (TextView) view.findViewById(R.id.account_balance);

		portfolioBalanceText = (TextView) view.findViewById(R.id.portfolioBalanceLabel);

		balanceTableView = view.findViewById(R.id.balanceTableLayout);

		listLayoutView = view.findViewById(R.id.listLayout);

		receiptsView = (MultiLineReceiptsView) view.findViewById(R.id.photo_container);
		detailsContainer = (LinearLayout) view.findViewById(R.id.list_view);

		// Must exist before loadTransactionDetails or refreshDetails, which both can render rows.
		keyValuePairs = new ArrayList<KeyValuePair>();


		gson = CommonUtils.getGson();
		// A stored message means the request already succeeded, as when the view is recreated for
		// this instance, so only a redraw is needed.
		if (reimbursementMessage == null) {
			loadTransactionDetails();
		} else {
			refreshDetails();
		}

		return view;
	}

	@Override
	public void onResult(final RequestResult result) {
		// Posts to the UI thread because the task touches views; unless the common handler
		// consumes the result, it stores a successful message and redraws.
		postOnUiThread(new ReimbursementResultTask(this, result));
	}

	/**
	 * Any code other than 120 or 130, or a cancelled result, just hides progress.
	 */
	public void handlePickerResult(final int requestCode, final int resultCode, final Intent data) {
		// Codes 120 and 130 match those passed to the chooser in showPhotoDialog.
		if ((requestCode != 120 && requestCode != 130) || resultCode != Activity.RESULT_OK) {
			hideProgress();
		} else {
			Bitmap bitmap = null;
			try {
				// For code 120 the bitmap in the "data" extra is used if it scales to non-null;
				// otherwise the file at cameraImageUri is loaded, and a missing file throws so the
				// catch shows an internal error.
				if (requestCode == 120) {
					boolean imageNotFound = true;
					if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
						bitmap = (Bitmap) data.getExtras().getParcelable("data");
						bitmap = CommonUtils.scaleBitmap(bitmap);

						if (bitmap != null) {
							imageNotFound = false;
						}
					}

					if (imageNotFound) {
						final Uri imageUri = Uri.parse(cameraImageUri);

						final File file = new File(new URI(imageUri
								.toString()));

						if (!file.isFile()) {
							throw new FileNotFoundException(file
									.getAbsolutePath());
						}

						bitmap = CommonUtils.loadBitmap(imageUri, getActivity());
					}
				} else {
					// The other accepted code loads the content URI carried by the intent.
					bitmap = CommonUtils.loadBitmap(data.getData(), getActivity());
				}

				final String base64 = CommonUtils.toBase64(bitmap);

				if (TextUtils.isEmpty(base64)) {
					hideProgress();
					showInternalError();
				} else {
					// On success progress is left as it is and addReceipt passes the upload on.
					addReceipt(base64);
				}
			} catch (final Exception e) {
				showInternalError();
				hideProgress();
			}
		}
	}

	@Override
	public void onLayoutChange() {
		// Redraws receipts from the last rendered list and upload flag.
		receiptsView.populate(getClass(), (ClaimsNavigationActivity) getActivity(), getActivity().getLayoutInflater(), getActivity().getWindowManager()
				.getDefaultDisplay(), canUploadReceipt ? createReceiptClickListener() : null, receipts);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores only when this instance has no URI, so a value still held in memory wins over
		// the saved one.
		if (savedInstanceState != null && cameraImageUri == null) {
			cameraImageUri = savedInstanceState.getString("camera_image_uri");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("camera_image_uri", cameraImageUri);
	}

	@Override
	public void onResume() {
		super.onResume();

		UiUtils.adjustDividerHeight(getView());
	}

	public void saveUploadedReceipts(final String attachmentsText) {
		// Kept in the arguments so every later refresh, including after view recreation, shows the
		// uploaded receipts.
		getArguments().putString("UPLOADED_RECEIPTS", attachmentsText);
		refreshDetails();
	}
}
