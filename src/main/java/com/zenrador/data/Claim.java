/*
 * Holds one claim, fills it from server JSON, and writes it back out as JSON either for submitting
 * a new claim or as a full copy. fill accepts three shapes: an object wrapping a "Claims" array, a
 * bare array, or a single claim object. It passes the first claim to fillSingleClaim, which
 * overwrites the fields, rebuilds receipts and displayable fields, and looks up the service
 * category in the application's claim template. toAddClaimJson and toFullJson read the same fields
 * back out, turning the reimbursement method name into an integer code. Dates are kept as strings
 * in the "/Date(" form from DateUtils.toWcfDateString, and "NONE" marks a service end date that is
 * not set.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Claim {
	public enum ClaimType {
		ClaimTypeUnknown,
		ClaimTypeCardTransaction,
		ClaimTypeManualClaim;
	}

	/**
	 * Public and written straight from "PatientIdNum" by fillSingleClaim; both JSON writers send
	 * it only when non-empty.
	 */
	public String PatientIdNum;

	/**
	 * Looked up in the claim template by code. It is null when no template entry matches, so
	 * getCurrentServiceCategoryName returns "" and "ScCde" is left out of both JSON outputs.
	 */
	private ServiceCategoryCode serviceCategoryCode;

	/**
	 * Each date is a string, either in "/Date(" form or, for ServiceEndDate only, the sentinel
	 * "NONE".
	 */
	private String TransactionDate;
	private String ServiceStartDate;
	private String ServiceEndDate;
	/**
	 * Holds a display name such as "Check". The JSON writers turn it into a code with
	 * reimbursementMethodCode, and any name not in that list is sent as 0.
	 */
	private String reimbursementMethod;

	private Claimant claimant;
	private String accountType;

	private String trackingNum;
	/**
	 * Starts as "" so getNotes is non-null before any fill. fillSingleClaim replaces it through
	 * optString, which also yields "" when the key is missing.
	 */
	private String notes = "";
	private String type;
	private String providerDesc;
	private String providerId;
	private String payProviderKey;
	private String claimDesc;
	private String status;
	
	private double amount;

	private ClaimType claimType;

	/**
	 * Stays -1 until fill runs and is reset to -1 when the JSON lacks "ClaimKey". toFullJson
	 * always writes it.
	 */
	private int claimKey = -1;
	/**
	 * The same list instance is cleared and refilled by setReceipts and fillReceipts, so a list
	 * obtained from getModReceipts keeps seeing the current receipts.
	 */
	private List<Receipt> receipts = new ArrayList<Receipt>();

	/**
	 * Null until fill runs, and null again when the JSON has no "DisplayableFields" array.
	 */
	private List<DisplayableField> displayableFields;

	/**
	 * Extra server fields that have no member of their own, keyed by their JSON names. Cleared at
	 * the start of each fill and used as the fallback in getFieldAsString.
	 */
	private Map<String, String> fieldValues = new HashMap<String, String>();

	//End date always is None, but maybe we get that from server
	public Claim() {
		// Transaction and service start dates default to now. fillSingleClaim always overwrites
		// the start date, but it overwrites the transaction date only when the JSON carries one.
		Calendar now = Calendar.getInstance();
		TransactionDate = DateUtils.toWcfDateString(now);
		ServiceStartDate = DateUtils.toWcfDateString(now);
		
		Calendar next = Calendar.getInstance();
		next.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + 1);

		// "NONE" is the sentinel that isSEDNone, setServiceEndDate and toAddClaimJson all
		// recognise.
		ServiceEndDate = "NONE";
	}

	/**
	 * Runs the default constructor first so the dates have defaults, then parses. With isAddClaim
	 * true, each receipt becomes a ReceiptToAdd.
	 */
	public Claim(String s, boolean isAddClaim) throws JSONException {
		this();
		fill(s, isAddClaim);
	}

	/**
	 * Matches the four names case-insensitively to codes 1 to 4, so "direct deposit" gives 2.
	 * Null, empty or unknown names give 0, which reimbursementMethodName maps back to "None".
	 */
	private int reimbursementMethodCode(String reimbursementMethod) {
		int result = 0;

		if (!TextUtils.isEmpty(reimbursementMethod)) {
			if ("Check".equalsIgnoreCase(reimbursementMethod)) {
				result = 1;
			} else if ("Direct Deposit".equalsIgnoreCase(reimbursementMethod)) {
				result = 2;
			} else if ("External Check".equalsIgnoreCase(reimbursementMethod)) {
				result = 3;
			} else if ("External Direct Deposit".equalsIgnoreCase(reimbursementMethod)) {
				result = 4;
			}
		}

		return result;
	}

	/**
	 * Returns "" when no claimant is set, so getFieldAsString("Claimant") is never null.
	 */
	private String claimantDisplayName() {
		return claimant == null ? "" : claimant.getDisplayName();
	}

	/**
	 * Any code outside 1 to 4 gives "None", including the 0 that optInt returns for a missing
	 * "ReimbModeCde".
	 */
	private String reimbursementMethodName(int code) {
		String result = null;
		switch (code) {
		case 1:
			result = "Check";
			break;
		case 2:
			result = "Direct Deposit";
			break;
		case 3:
			result = "External Check";
			break;
		case 4:
			result = "External Direct Deposit";
			break;
		default:
			result = "None";
			break;
		}
		return result;
	}

	/**
	 * Returns null rather than an empty array when there are no receipts, and both callers use
	 * that to set HasReceipt false. With saveReceiptsAsFile false, each ReceiptToAdd is read from
	 * its path and embedded as Base64. A receipt whose fileToBase64 call returns null is skipped,
	 * so the array can end up shorter than the list, or even empty. Every other receipt, and every
	 * receipt when saveReceiptsAsFile is true, uses receipt.toJson().
	 */
	private JSONArray buildReceiptsJson(boolean saveReceiptsAsFile) throws JSONException {
		JSONArray jsonArrayReceiptsInfo = null;
		if (receipts != null && !receipts.isEmpty()) {
			jsonArrayReceiptsInfo = new JSONArray();
			for (Receipt receipt : receipts) {
				if (receipt instanceof ReceiptToAdd && !saveReceiptsAsFile) {
					String base64File = CommonUtils.fileToBase64(((ReceiptToAdd) receipt).getPath());
					if (base64File != null) {
						JSONObject received = ReceiptToAdd.createBase64Json(base64File);
						jsonArrayReceiptsInfo.put(received);
					}
				} else {
					jsonArrayReceiptsInfo.put(receipt.toJson());
				}
			}
		}

		return jsonArrayReceiptsInfo;
	}

	/**
	 * A null key, or a null or empty value, is not stored, so getFieldAsString returns "" for that
	 * field just as for an unknown name.
	 */
	private void putField(String key, String value) {

		if (key != null && !TextUtils.isEmpty(value)) {
			fieldValues.put(key, value);
		}
	}

	/**
	 * Matches fixed names case-insensitively against members, normalizes the three dates through
	 * DateUtils.normalizeDate and formats the amount. For example, "txnamt" with an amount of 12.5
	 * returns CommonUtils.formatAmount(12.5). Fixed fields can return null, such as trackingNum
	 * before any fill. Other names fall back to fieldValues and give "" when absent.
	 */
	public String getFieldAsString(String fieldName) {
		String result = null;

		if ("TrackingNum".equalsIgnoreCase(fieldName)) {
			result = trackingNum;
		} else if ("TransactionDate".equalsIgnoreCase(fieldName)) {
			result = DateUtils.normalizeDate(getTransactionDate());
		} else if ("ServiceStartDate".equalsIgnoreCase(fieldName)) {
			result = DateUtils.normalizeDate(getServiceStartDate());
		} else if ("ServiceEndDate".equalsIgnoreCase(fieldName)) {
			result = DateUtils.normalizeDate(getServiceEndDate());
		} else if ("AcctTypeCde".equalsIgnoreCase(fieldName)) {
			result = accountType;
		} else if ("Type".equalsIgnoreCase(fieldName)) {
			result = getType();
		} else if ("Claimant".equalsIgnoreCase(fieldName)) {
			result = claimantDisplayName();
		} else if ("Status".equalsIgnoreCase(fieldName)) {
			result = status;
		} else if ("TxnAmt".equalsIgnoreCase(fieldName)) {
			result = CommonUtils.formatAmount(amount);
		} else if ("ScCde".equalsIgnoreCase(fieldName)) {
			result = "";
			if (serviceCategoryCode != null) {
				result = serviceCategoryCode.getScCde();
			}
		} else {
			result = fieldValues.get(fieldName);
			if (result == null) {
				result = "";
			}
		}

		return result;
	}

	/**
	 * Each element's string form is parsed again as a JSONObject. An element that is not object
	 * text makes the constructor throw a JSONException, which propagates out of fill.
	 */
	private void fillDisplayableFields(JSONArray displayableFields) throws JSONException {
		this.displayableFields = null;

		if (displayableFields != null) {
			this.displayableFields = new ArrayList<DisplayableField>();
			DisplayableField d;

			for (int i = 0; i < displayableFields.length(); i++) {
				String displayableField = displayableFields.optString(i);

				if (displayableField != null) {
					d = new DisplayableField(new JSONObject(displayableField));
					this.displayableFields.add(d);
				}
			}
		}
	}

	/**
	 * isAddClaim selects ReceiptToAdd, whose files toAddClaimJson later embeds. A non-object
	 * element makes getJSONObject throw.
	 */
	private void fillReceipts(JSONArray receiptsInfo, boolean isAddClaim) throws JSONException {
		receipts.clear();

		if (receiptsInfo != null) {
			for (int i = 0; i < receiptsInfo.length(); i++) {
				Receipt r;
				if (isAddClaim) {
					r = new ReceiptToAdd();
				} else {
					r = new Receipt();
				}
				r.fill(receiptsInfo.getJSONObject(i).toString());

				receipts.add(r);
			}
		}
	}

	/**
	 * Leaves out null and empty values, so the server gets absent keys instead of "" values.
	 */
	private void putIfNotEmpty(JSONObject jsonObject, String key, String value) throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			jsonObject.put(key, value);
		}
	}

	/**
	 * Resets to null first so a category from an earlier fill never lingers. The scan runs over
	 * the whole template list and the last case-insensitive match wins; with no template or no
	 * codes the category stays null.
	 */
	private void loadServiceCategory(String serviceCategoryCode) {
		ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();

		this.serviceCategoryCode = null;
		if (claimTemplate != null && claimTemplate.getServiceCategoryCodes() != null) {
			for (ServiceCategoryCode scc : claimTemplate.getServiceCategoryCodes()) {
				if (scc.getScCde().equalsIgnoreCase(serviceCategoryCode)) {
					this.serviceCategoryCode = scc;
				}
			}
		}
	}

	/**
	 * Only the text before the first ':' counts, so "CardTransaction:x" gives
	 * ClaimTypeCardTransaction. Empty input gives null, and any other prefix gives
	 * ClaimTypeUnknown.
	 */
	private ClaimType parseClaimType(String type) {
		if (TextUtils.isEmpty(type)) {
			return null;
		}

		ClaimType result = null;
		String[] parts = type.split(":");

		if (parts[0].equalsIgnoreCase("CardTransaction")) {
			result = ClaimType.ClaimTypeCardTransaction;
		} else if (parts[0].equalsIgnoreCase("ManualClaim")) {
			result = ClaimType.ClaimTypeManualClaim;
		} else {
			result = ClaimType.ClaimTypeUnknown;
		}

		return result;
	}

	/**
	 * Treats the claim as existing, so receipts are filled as plain Receipt objects.
	 */
	public void fill(String jsonString) throws JSONException {
		fill(jsonString, false);
	}

	public void fill(String jsonString, boolean isAddClaim) throws JSONException {
		// Cleared first so extra fields from a previous fill cannot survive.
		fieldValues.clear();
		JSONObject root = null;
		JSONArray claims = null;

		// Parse errors are swallowed here because the text may be an array rather than an object.
		try {
			root = new JSONObject(jsonString);
			claims = root.optJSONArray("Claims");
		} catch (Exception e) {
		}

		if (claims == null) {
			try {
				claims = new JSONArray(jsonString);
			} catch (Exception e) {
			}
		}

		// When neither parse found an array, the text is parsed as a single claim, and that parse
		// throws a JSONException if it fails. Only the first claim is used, and an empty array
		// makes getJSONObject(0) throw.
		JSONObject claim =
				claims == null ? new JSONObject(jsonString) : claims.getJSONObject(0);

		fillSingleClaim(claim, isAddClaim);
	}

	public void fillSingleClaim(JSONObject claim) throws JSONException {
		fillSingleClaim(claim, false);
	}

	/**
	 * Overwrites each field. Missing string keys become "" through optString instead of keeping
	 * the previous value; TransactionDate is the only field kept when its key is missing.
	 */
	public void fillSingleClaim(JSONObject claim, boolean isAddClaim) throws JSONException {
		setNotes(claim.optString("Notes"));
		claimKey = claim.optInt("ClaimKey", -1);
		accountType = claim.optString("AcctTypeCde");
		// A missing or empty end date becomes "NONE" through the setter.
		setServiceEndDate(claim.optString("ServiceEndDate"));
		// Assigned raw, without setServiceStartDate's conversion, so a missing key replaces the
		// constructor's default with "".
		ServiceStartDate = claim.optString("ServiceStartDate");
		// A missing "TxnAmt" gives an amount of 0.
		amount = claim.optDouble("TxnAmt", 0);

		String serviceCategoryCode = claim.optString("ScCde");
		loadServiceCategory(serviceCategoryCode);

		// optInt gives 0 for a missing key, which maps to "None".
		int reimbMode = claim.optInt("ReimbModeCde");
		reimbursementMethod = reimbursementMethodName(reimbMode);

		// optString returns a nested object's JSON text, which is then parsed. A JSON null comes
		// through as the text "null", hence the check. A parse failure leaves claimant null
		// instead of failing the whole fill.
		String currentClaimantJsonString = claim.optString("Claimant");
		claimant = null;
		if (!TextUtils.isEmpty(currentClaimantJsonString)
				&& !"null".equalsIgnoreCase(currentClaimantJsonString)) {
			try {
				claimant = new Claimant(currentClaimantJsonString);
			} catch (Exception e) {
			}
		}

		trackingNum = claim.optString("TrackingNum");
		status = claim.optString("Status");
		type = claim.optString("Type");
		PatientIdNum = claim.optString("PatientIdNum");
		loadServiceCategory(claim.optString("ScCde"));

		JSONArray display = claim.optJSONArray("DisplayableFields");
		fillDisplayableFields(display);

		// An empty value keeps the constructor's timestamp or the one from the previous fill.
		String transactionDate = claim.optString("TransactionDate");
		if (!TextUtils.isEmpty(transactionDate)) {
			this.TransactionDate = transactionDate;
		}
		status = claim.optString("Status");
		claimType = parseClaimType(claim.optString("__type"));
		// These go to fieldValues, and putField drops the empty ones.
		putField("InsertDate", claim.optString("InsertDate"));
		putField("PlanEndDate", claim.optString("PlanEndDate"));
		putField("PlanStartDate", claim.optString("PlanStartDate"));
		putField("SettlementDate", claim.optString("SettlementDate"));
		putField("TransactionId", claim.optString("TransactionId"));
		putField("UpdateDte", claim.optString("UpdateDte"));
		JSONArray receiptsInfo = claim.optJSONArray("ReceiptsInfo");
		fillReceipts(receiptsInfo, isAddClaim);
		providerDesc = claim.optString("ProviderDesc");
		providerId = claim.optString("ProviderId");
		claimDesc = claim.optString("ClaimDesc");
	}

	public double getAmount() {
		return amount;
	}

	public String getClaimDesc() {
		return claimDesc;
	}

	public int getClaimKey() {
		return claimKey;
	}

	public String getCurrentAccountType() {
		return accountType;
	}

	public Claimant getCurrentClaimant() {
		return claimant;
	}

	public String getCurrentReimbursementMethod() {
		return reimbursementMethod;
	}

	public String getCurrentServiceCategoryName() {
		return serviceCategoryCode != null ? serviceCategoryCode.getScCdeDesc() : "";
	}

	public List<DisplayableField> getDisplayableFieldsList() {
		return displayableFields;
	}

	/**
	 * Returns the live list, so changes made through it show up in both JSON outputs.
	 */
	public List<Receipt> getModReceipts() {
		if (receipts == null) {
			receipts = new ArrayList<Receipt>();
		}

		return receipts;
	}

	public String getNotes() {
		return notes;
	}

	public String getProviderDesc() {
		return providerDesc;
	}

	public String getProviderId() {
		return providerId;
	}

	/**
	 * Read-only view of the same live list; it still reflects later changes made through
	 * getModReceipts or setReceipts.
	 */
	public List<Receipt> getReceipts() {
		return Collections.unmodifiableList(getModReceipts());
	}

	public String getServiceEndDate() {
		return ServiceEndDate;
	}

	public String getServiceStartDate() {
		return ServiceStartDate;
	}

	public String getTransactionDate() {
		return TransactionDate;
	}

	public String getType() {
		return type;
	}

	/**
	 * True for null, "" or "NONE" in any case.
	 */
	public boolean isSEDNone() {
		return TextUtils.isEmpty(ServiceEndDate)
				|| (ServiceEndDate.equalsIgnoreCase("NONE"));
	}

	/**
	 * Only the transaction date moves to now; the service dates are left unchanged.
	 */
	public void resetDate() {
		TransactionDate = DateUtils.toWcfDateString(Calendar.getInstance());
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setClaimDesc(String claimDesc) {
		this.claimDesc = claimDesc;
	}

	public void setCurrentAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setCurrentClaimant(Claimant claimant) {
		this.claimant = claimant;
	}

	public void setCurrentReimbursementMethod(String reimbursementMethod) {
		this.reimbursementMethod = reimbursementMethod;
	}

	public void setCurrentServiceCategory(ServiceCategoryCode category) {
		serviceCategoryCode = category;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setPayProviderKey(String payProviderKey) {
		this.payProviderKey = payProviderKey;
	}

	public void setProviderDesc(String providerDesc) {
		this.providerDesc = providerDesc;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	/**
	 * Copies the elements into the existing list rather than keeping the caller's list, so later
	 * edits to the argument do not affect this claim. A null or empty argument clears the
	 * receipts.
	 */
	public void setReceipts(List<Receipt> receipts) {
		this.receipts = this.receipts == null ? new ArrayList<Receipt>() : this.receipts;
		this.receipts.clear();
		if (receipts != null && !receipts.isEmpty()) {
			this.receipts.addAll(receipts);
		}
	}

	/**
	 * Accepts "NONE" or empty, a "/Date(" string kept as given, or a display date converted
	 * through DateUtils. Any exception raised while converting falls back to "NONE" instead of
	 * propagating.
	 */
	public void setServiceEndDate(String endDate) {
		try {
			if (TextUtils.isEmpty(endDate) || (endDate.equalsIgnoreCase("NONE"))) {
				ServiceEndDate = "NONE";
			} else {
				if (endDate.startsWith("/Date(")) { //here we already have wcf format
					ServiceEndDate = endDate;
				} else {
					Calendar transactionDate = DateUtils.parseDisplayDate(endDate);
					ServiceEndDate = DateUtils.toWcfDateString(transactionDate);
				}
			}
		} catch (Exception e) {
			ServiceEndDate = "NONE";
		}
	}

	/**
	 * startDate must be non-null, since startsWith is called on it first. No exception is caught
	 * here, unlike setServiceEndDate.
	 */
	public void setServiceStartDate(String startDate) {
		if (startDate.startsWith("/Date(")) { //here we already have wcf format
			ServiceStartDate = startDate;
		} else {
			Calendar transactionDate = DateUtils.parseDisplayDate(startDate);
			ServiceStartDate = DateUtils.toWcfDateString(transactionDate);
		}
	}

	/**
	 * Builds {"Claims":[one claim], "SingleReceipt": bool}. Empty text fields are left out, while
	 * ReimbModeCde, TxnAmt and HasReceipt are always present.
	 */
	public String toAddClaimJson(boolean saveReceiptAsFile) throws JSONException {
		JSONObject addClaimJson = new JSONObject();
		JSONArray claims = new JSONArray();
		JSONObject mainPart = new JSONObject();

		putIfNotEmpty(mainPart, "AcctTypeCde", accountType);

		if (!TextUtils.isEmpty(accountType)) {
			ClaimTemplate template = FisApplication.getInstance().getClaimTemplate();
			if (template != null) {
				// getFlexAcctKey returns -1 when the template has no such account, and that -1 is
				// sent as is.
				int fak = template.getFlexAcctKey(accountType);
				mainPart.put("FlexAcctKey", fak);
			}
		}

		if ("NONE".equalsIgnoreCase(ServiceEndDate)) {
			// org.json's put with a null value removes the key, so a "NONE" end date is omitted
			// rather than sent as text.
			mainPart.put("ServiceEndDate", null);
		} else {
			putIfNotEmpty(mainPart, "ServiceEndDate", ServiceEndDate);
		}
		putIfNotEmpty(mainPart, "ServiceStartDate", ServiceStartDate);
		// The third-party administrator id comes from the application's identity claims and is
		// left out when empty.
		putIfNotEmpty(mainPart, "TpaId", FisApplication.getInstance().getClaim("http://schema.bensoft.metavante.com/identity/claims/tpaid"));
		mainPart.put("ReimbModeCde", reimbursementMethodCode(reimbursementMethod));
		putIfNotEmpty(mainPart, "TransactionDate", TransactionDate);
		putIfNotEmpty(mainPart, "PatientIdNum", PatientIdNum);
		if (serviceCategoryCode != null) {
			putIfNotEmpty(mainPart, "ScCde", serviceCategoryCode.getScCde());
		}
		if (claimant != null) {
			mainPart.put("Claimant", claimant.toJson());
		}
		putIfNotEmpty(mainPart, "TrackingNum", trackingNum);
		putIfNotEmpty(mainPart, "Notes", notes);
		putIfNotEmpty(mainPart, "Type", type);
		putIfNotEmpty(mainPart, "ProviderDesc", providerDesc);
		putIfNotEmpty(mainPart, "ProviderId", providerId);
		putIfNotEmpty(mainPart, "PayProviderKey", payProviderKey);
		putIfNotEmpty(mainPart, "ClaimDesc", claimDesc);
		mainPart.put("TxnAmt", amount);
		// The array holds this same object, so the receipt keys put on mainPart below still appear
		// in the output.
		claims.put(mainPart);
		addClaimJson.put("Claims", claims);

		JSONArray jsonArrayReceiptsInfo = buildReceiptsJson(saveReceiptAsFile);

		// The flags follow whether buildReceiptsJson returned null. An array left empty because
		// every receipt file was skipped still counts as having a receipt.
		if (jsonArrayReceiptsInfo == null) {
			mainPart.put("HasReceipt", false);
			addClaimJson.put("SingleReceipt", false);
		} else {
			mainPart.put("ReceiptsInfo", jsonArrayReceiptsInfo);
			mainPart.put("HasReceipt", true);
			addClaimJson.put("SingleReceipt", true);
		}

		return addClaimJson.toString();
	}

	/**
	 * Produces one flat object instead of the "Claims" wrapper. Receipts are serialized with
	 * saveReceiptsAsFile true, so no files are embedded.
	 */
	public String toFullJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArrayReceiptsInfo = buildReceiptsJson(true);

		if (jsonArrayReceiptsInfo == null) {
			jsonObject.put("HasReceipt", false);
		} else {
			jsonObject.put("ReceiptsInfo", jsonArrayReceiptsInfo);
			jsonObject.put("HasReceipt", true);
		}

		jsonObject.put("ClaimKey", claimKey);
		putIfNotEmpty(jsonObject, "AcctTypeCde", accountType);
		putIfNotEmpty(jsonObject, "ServiceEndDate", ServiceEndDate);
		putIfNotEmpty(jsonObject, "ServiceStartDate", ServiceStartDate);

		// When CommonUtils.isTpaHidden() is true the id is blanked, and putIfNotEmpty then drops
		// the key.
		String tpaId = CommonUtils.isTpaHidden()
				? ""
				: FisApplication.getInstance().getClaim("http://schema.bensoft.metavante.com/identity/claims/tpaid");
		putIfNotEmpty(jsonObject, "TpaId", tpaId);

		jsonObject.put("ReimbModeCde", reimbursementMethodCode(reimbursementMethod));
		putIfNotEmpty(jsonObject, "TransactionDate", TransactionDate);
		putIfNotEmpty(jsonObject, "PatientIdNum", PatientIdNum);
		putIfNotEmpty(jsonObject, "TrackingNum", trackingNum);
		putIfNotEmpty(jsonObject, "Notes", notes);
		putIfNotEmpty(jsonObject, "Type", type);
		putIfNotEmpty(jsonObject, "ProviderDesc", providerDesc);
		putIfNotEmpty(jsonObject, "ProviderId", providerId);
		jsonObject.put("TxnAmt", amount);

		if (displayableFields != null && !displayableFields.isEmpty()) {
			JSONArray ja = new JSONArray();
			for (DisplayableField displayableField : displayableFields) {
				ja.put(displayableField.toJSON());
			}

			jsonObject.put("DisplayableFields", ja);
		}

		putIfNotEmpty(jsonObject, "Status", status);

		if (claimType != null) {
			// Written as the enum constant's name, such as "ClaimTypeManualClaim", not as the
			// server's "__type" text.
			putIfNotEmpty(jsonObject, "__type", claimType.name());
		}

		// Keys never stored by putField return null here and are skipped.
		putIfNotEmpty(jsonObject, "InsertDate", fieldValues.get("InsertDate"));
		putIfNotEmpty(jsonObject, "PlanEndDate", fieldValues.get("PlanEndDate"));
		putIfNotEmpty(jsonObject, "PlanStartDate", fieldValues.get("PlanStartDate"));
		putIfNotEmpty(jsonObject, "SettlementDate", fieldValues.get("SettlementDate"));
		putIfNotEmpty(jsonObject, "TransactionId", fieldValues.get("TransactionId"));
		putIfNotEmpty(jsonObject, "UpdateDte", fieldValues.get("UpdateDte"));

		if (serviceCategoryCode != null) {
			putIfNotEmpty(jsonObject, "ScCde", serviceCategoryCode.getScCde());
		}

		if (claimant != null) {
			jsonObject.put("Claimant", claimant.toJson());
		}

		// Replaces the "ReceiptsInfo" written above with an equal array, since
		// buildReceiptsJson(true) also calls toJson for each receipt.
		if (receipts != null && !receipts.isEmpty()) {
			JSONArray ja = new JSONArray();

			for (Receipt receipt : receipts) {
				ja.put(receipt.toJson());
			}

			jsonObject.put("ReceiptsInfo", ja);
		}

		putIfNotEmpty(jsonObject, "ProviderDesc", providerDesc);
		putIfNotEmpty(jsonObject, "ProviderId", providerId);
		// PayProviderKey and ClaimDesc are written only here; the other two keys just overwrite
		// the same values.
		putIfNotEmpty(jsonObject, "PayProviderKey", payProviderKey);
		putIfNotEmpty(jsonObject, "ClaimDesc", claimDesc);

		return jsonObject.toString();
	}
}
