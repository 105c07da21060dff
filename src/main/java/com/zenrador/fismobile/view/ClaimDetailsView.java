/*
 * Renders one claim, given as JSON, as a vertical list of label and value rows with divider images
 * between them. setClaim hands the JSON to buildKeyValuePairs. That method takes its labels and
 * values from the claim's displayable-field list. When the claim has no such list, it uses a fixed
 * set of fields gated by the application's claim template. Each pair is then inflated from the
 * key_value_item layout, and HTML values are rendered as styled text.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.DisplayableField;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClaimDetailsView extends LinearLayout {
	private static final String TAG = ClaimDetailsView.class.getSimpleName();
	private LayoutInflater inflater;

	public ClaimDetailsView(final Context context, LayoutInflater inflater) {
		super(context);

		this.inflater = inflater;
		this.setOrientation(VERTICAL);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns an empty list when the JSON cannot be parsed. It also returns an empty list when the
	 * application has no claim template, so no rows are drawn in either case.
	 */
	private static List<KeyValuePair> buildKeyValuePairs(String claimDetailsJSON,
			Context context) {
		Claim claim = new Claim();
		try {
			claim.fill(claimDetailsJSON);
		} catch (Exception ex) {
			CommonUtils.logWarning(TAG, "Error while parsing claim");
			claim = null;
		}
		if (claim == null) {
			return Collections.emptyList();
		}

		List<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>();

		FisApplication fis = FisApplication.getInstance();
		ClaimTemplate ct = fis.getClaimTemplate();
		if (ct == null) {
			return keyValuePairs;
		}

		List<DisplayableField> displayableFieldsList = claim.getDisplayableFieldsList();
		if (displayableFieldsList != null) {
			for (DisplayableField currField : displayableFieldsList) {
				// Fields named AccountDisplayHeader, in any case, and fields whose display options
				// are zero are skipped. The label is the alternative name when it is set, else the
				// original name.
				if (!"AccountDisplayHeader".equalsIgnoreCase(currField.getOriginalFieldName())
						&& currField.getDisplayOptions() != 0) {
					String fldName = (TextUtils.isEmpty(currField.getAlternativeFieldName())) ? currField.getOriginalFieldName() : currField
							.getAlternativeFieldName();
					String fldVal = claim.getFieldAsString(currField.getOriginalFieldName());
					// An empty value, or the literal text null in any case, gives no row.
					if (TextUtils.isEmpty(fldVal) || "null".equalsIgnoreCase(fldVal)) {
						continue;
					}

					// A TransactionDate field always takes the localized transaction_date label,
					// even when an alternative name is set.
					if ("TransactionDate".equalsIgnoreCase(currField.getOriginalFieldName())) {
						fldName = context.getString(R.string.transaction_date);
					}

					addPairIfPresent(keyValuePairs, fldName, fldVal);
				}
			}
		}
		else {
			// Without a displayable-field list, rows come in a fixed order. Dates are normalized
			// first, and the optional rows depend on the template's visibility flags or, for the
			// end date, on isSEDNone.
			addPairFromResource(context, keyValuePairs, R.string.transaction_date, DateUtils.normalizeDate(claim.getTransactionDate()));
			addPairFromResource(context, keyValuePairs, R.string.service_start_date, DateUtils.normalizeDate(claim.getServiceStartDate()));

			if (!claim.isSEDNone()) {
				addPairFromResource(context, keyValuePairs, R.string.service_end_date, DateUtils.normalizeDate(claim.getServiceEndDate()));
			}

			if (ct.isReimbursementMethodVisible()) {
				addPairFromResource(context, keyValuePairs, R.string.reimbursement_method, claim.getCurrentReimbursementMethod());
			}

			if (ct.isAccountTypeVisible()) {
				addPairFromResource(context, keyValuePairs, R.string.account_type, claim.getCurrentAccountType());
			}

			if (ct.isServiceCategoryCodeVisible()) {
				addPairFromResource(context, keyValuePairs, R.string.service_category_code, claim.getCurrentServiceCategoryName());
			}

			if (ct.isFieldVisible("Type")) {
				addPairFromResource(context, keyValuePairs, R.string.type, claim.getType());
			}

			addPairFromResource(context, keyValuePairs, R.string.claimant, claim.getCurrentClaimant().getDisplayName());
			addPairFromResource(context, keyValuePairs, R.string.amount, CommonUtils.formatCurrency(claim.getAmount()));

			if (ct.isCommentVisible()) {
				addPairFromResource(context, keyValuePairs, R.string.comments, claim.getNotes());
			}
		}

		// These four rows are added on both paths, after the rows above. The three provider rows
		// use fixed English labels instead of string resources.
		addPairFromResource(context, keyValuePairs, R.string.acc_number, claim.PatientIdNum);
		addPairIfPresent(keyValuePairs, "Provider Desc", claim.getProviderDesc());
		addPairIfPresent(keyValuePairs, "Provider Id", claim.getProviderId());
		addPairIfPresent(keyValuePairs, "Provider", claim.getClaimDesc());

		return keyValuePairs;
	}

	private static void addPairFromResource(final Context context, List<KeyValuePair> keyValuePairs, int keyId, String value) {
		String key = context.getString(keyId);

		addPairIfPresent(keyValuePairs, key, value);
	}

	/**
	 * Adds nothing for a null or empty value, so callers can pass absent fields directly. If
	 * building the pair throws, the error is logged and the pair is dropped.
	 */
	private static void addPairIfPresent(List<KeyValuePair> keyValuePairs, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				KeyValuePair pair = new KeyValuePair(key, value);
				keyValuePairs.add(pair);

			} catch (Exception ex) {
				CommonUtils.logWarning(TAG, "Error while parsing key-value pair");
			}
		}
	}

	/**
	 * Rows are appended after any existing children, and nothing is removed first.
	 */
	public void setClaim(String claimDetailsJSON) {
		List<KeyValuePair> keyValuePairs = buildKeyValuePairs(claimDetailsJSON, getContext());

		for (int i = 0; i < keyValuePairs.size(); i++) {
			KeyValuePair pair = keyValuePairs.get(i);
			View pairView;

			// If the value is HTML, then:
			if (CommonUtils.isHtml(pair.mValue)) {
				// HTML values go through Html.fromHtml, so the markup shows as styling instead of
				// raw tags.
				pairView = inflater.inflate(R.layout.key_value_item, null);
				assert pairView != null;

				((TextView) pairView.findViewById(R.id.textview_key)).setText(pair.mKey);
				((TextView) pairView.findViewById(R.id.textview_key)).setText(pair.mKey);
				Spanned html = Html.fromHtml(pair.mValue);
				((TextView) pairView.findViewById(R.id.textview_value)).setText(html);

			} else {
				pairView = inflater.inflate(R.layout.key_value_item, null);
				assert pairView != null;

				TextView keyTV = (TextView) pairView.findViewById(R.id.textview_key);
				TextView valTV = (TextView) pairView.findViewById(R.id.textview_value);
				keyTV.setText(pair.mKey);
				valTV.setText(pair.mValue);
			}

			this.addView(pairView);

			// A divider follows every row except the last; with three pairs, dividers go after
			// rows 0 and 1 only.
			if (i + 1 < keyValuePairs.size()) {
				ImageView divider = new ImageView(getContext());
				divider.setBackgroundResource(R.drawable.table_divider_hor);
				this.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}
}
