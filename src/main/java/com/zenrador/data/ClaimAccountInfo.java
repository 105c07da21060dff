/*
 * Holds one account's plan details from a JSON object and writes the same six keys back out with
 * toJson. fill uses optString, so missing keys become "". An instance built with the no-argument
 * constructor and never filled has null fields, which put leaves out of the JSON.
 */
package com.zenrador.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimAccountInfo {
	private String accountType;

	private String accountTypeOptions;

	/**
	 * Kept as text, unlike ClaimTemplate.getFlexAcctKey, which returns an int.
	 */
	private String flexAccountKey;

	private String planEndDate;
	private String planStartDate;
	private String productPartnerId;

	public ClaimAccountInfo(){}

	public ClaimAccountInfo(JSONObject jsonObject) {
		fill(jsonObject);
	}

	public void fill(JSONObject jsonObject) {
		accountType = jsonObject.optString("AccountType");
		accountTypeOptions = jsonObject.optString("AccountTypeOptions");
		flexAccountKey = jsonObject.optString("FlexAccountKey");
		planEndDate = jsonObject.optString("PlanEndDate");
		planStartDate = jsonObject.optString("PlanStartDate");
		productPartnerId = jsonObject.optString("ProductPartnerId");
	}

	public String getAccountType() {
		return accountType;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("AccountType", accountType);
		jsonObject.put("AccountTypeOptions", accountTypeOptions);
		jsonObject.put("FlexAccountKey", flexAccountKey);
		jsonObject.put("PlanEndDate", planEndDate);
		jsonObject.put("PlanStartDate", planStartDate);
		jsonObject.put("ProductPartnerId", productPartnerId);

		return jsonObject;
	}
}
