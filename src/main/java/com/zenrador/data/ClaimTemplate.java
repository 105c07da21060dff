/*
 * Describes the claim entry form sent by the server: instruction and certification texts, the
 * lists a claim chooses from, and per-field display rules. fill parses the JSON and hands account
 * types, claimants, reimbursement methods and service category codes to
 * ParticipantClaimEntryTemplateData. It also rebuilds the displayable field list that the
 * isRequired and isVisible queries search by original field name. The list getters dereference
 * participantClaimEntryTemplateData without a check, so fill must run before them; getFlexAcctKey
 * alone handles the case where it has not.
 */
package com.zenrador.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClaimTemplate {
	/**
	 * These names are compared case-insensitively with DisplayableField.getOriginalFieldName() by
	 * isFieldRequired and isFieldVisible.
	 */
	public static final String FN_ACCOUNT_TYPE = "account_type";
	public static final String FN_REIMBURSEMENT_METHOD = "reimbursement_method";
	public static final String FN_SERVICE_CATEGORY_CODE = "service_category_code";;
	public static final String FN_NOTES = "notes";

	public static final String FN_CERTIFICATION_TEXT = "certification_text";
	public static final String FN_CONFIRMATION_TEXT = "confirmation_text";

	public static final String FN_FORM_INSTRUCTIONS_TEXT = "form_instructions_text";
	public static final String FN_ITEM_INSTRUCTIONS_TEXT = "item_instructions_text";
	public static final String FN_RECEIPT_INSTRUCTION_TEXT = "receipt_instruction_text";

	private int barCodeSymbology;

	private String certificationText;
	private String confirmationText;
	private String formInstructionsText;
	private String itemInstructionsText;

	private ParticipantClaimEntryTemplateData participantClaimEntryTemplateData;

	/**
	 * Cleared and refilled by fill, never replaced; the getter hands out a read-only view.
	 */
	private List<DisplayableField> displayableFields = new ArrayList<DisplayableField>();

	private int templateKey;

	private String notes;

	private String receiptInstructionText;

	private int receiptsFileType;

	/**
	 * Elements that are not JSON objects are skipped through optJSONObject instead of throwing.
	 */
	private void fillDisplayableFields(JSONArray displayableFields) {
		this.displayableFields.clear();

		if (displayableFields != null) {
			JSONObject displayableField;
			DisplayableField displayField;

			for (int i = 0; i < displayableFields.length(); i++) {
				displayableField = displayableFields.optJSONObject(i);
				if (displayableField != null) {
					displayField = new DisplayableField(displayableField);
					this.displayableFields.add(displayField);
				}
			}
		}
	}

	/**
	 * The first field with a matching name decides the result. A field missing from the template
	 * counts as not required.
	 */
	private boolean isFieldRequired(String fieldName) {
		for (DisplayableField field : displayableFields) {
			if (field.getOriginalFieldName().equalsIgnoreCase(fieldName)) {
				return field.isRequired();
			}
		}
		return false;
	}

	/**
	 * Throws a JSONException when the text is not an object. Missing int keys become 0 through
	 * optInt, and each call creates a new ParticipantClaimEntryTemplateData.
	 */
	public void fill(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);

		barCodeSymbology = jsonObject.optInt("BarCodeSymbology");
		certificationText = jsonObject.optString("CertificationText");

		confirmationText = jsonObject.optString("ConfirmationText");
		formInstructionsText = jsonObject.optString(formInstructionsText);
		itemInstructionsText = jsonObject.optString(itemInstructionsText);
		templateKey = jsonObject.optInt("Key");
		notes = jsonObject.optString("Notes");
		receiptInstructionText = jsonObject.optString(receiptInstructionText);
		receiptsFileType = jsonObject.optInt("ReceiptsFileType");

		participantClaimEntryTemplateData = new ParticipantClaimEntryTemplateData();
		participantClaimEntryTemplateData.fill(jsonObject
				.optJSONObject("ParticipantClaimEntryTemplateData"));

		JSONArray dFields = jsonObject.optJSONArray("DisplayableFields");
		fillDisplayableFields(dFields);
	}

	public List<String> getAccountTypes() {
		return participantClaimEntryTemplateData.getAccountTypesList();
	}

	public String getCertificationText() {
		return certificationText == null ? "" : certificationText;
	}

	public List<Claimant> getClaimants() {
		return participantClaimEntryTemplateData.getClaimants();
	}

	public List<DisplayableField> getDisplayableFieldsList() {
		return Collections.unmodifiableList(displayableFields);
	}

	/**
	 * Returns -1 when fill has not run or when no account matches the name. Claim.toAddClaimJson
	 * sends that -1 as it is.
	 */
	public int getFlexAcctKey(String accountType) {
		if (participantClaimEntryTemplateData != null) {
			BaseAccountInfo info = participantClaimEntryTemplateData.getAccountForName(accountType);

			if (info != null) {
				return info.mFlexAccountKey;
			}
		}
		return -1;
	}

	public List<String> getReimbursementMethods() {
		return participantClaimEntryTemplateData.getReimbursementMethodList();
	}

	public List<ServiceCategoryCode> getServiceCategoryCodes() {
		return participantClaimEntryTemplateData.getServiceCategoryCodesList();
	}

	public boolean isAccountTypeRequired() {
		return isFieldRequired(FN_ACCOUNT_TYPE);
	}

	public boolean isAccountTypeVisible() {
		return isFieldVisible(FN_ACCOUNT_TYPE);
	}

	public boolean isCommentRequired() {
		return isFieldRequired(FN_NOTES);
	}

	public boolean isCommentVisible() {
		return isFieldVisible(FN_NOTES);
	}

	/**
	 * A field missing from the template counts as hidden; otherwise the first matching field
	 * decides.
	 */
	public boolean isFieldVisible(String fieldName) {
		for (DisplayableField field : displayableFields) {
			if (field.getOriginalFieldName().equalsIgnoreCase(fieldName)) {
				return field.isVisibility();
			}
		}
		return false;
	}

	public boolean isReimbursementMethodRequired() {
		return isFieldRequired(FN_REIMBURSEMENT_METHOD);
	}

	public boolean isReimbursementMethodVisible() {
		return isFieldVisible(FN_REIMBURSEMENT_METHOD);
	}

	public boolean isServiceCategoryCodeRequired() {
		return isFieldRequired(FN_SERVICE_CATEGORY_CODE);
	}

	public boolean isServiceCategoryCodeVisible() {
		return isFieldVisible(FN_SERVICE_CATEGORY_CODE);
	}
}
