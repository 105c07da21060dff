/*
 * Parses a claim-entry template response into four lists: accounts, claimants, reimbursement
 * method names and service category codes. fill is the only way data enters. The getters then
 * return either a fresh list of account types or read-only views. Parse problems are logged and
 * skipped rather than thrown.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantClaimEntryTemplateData {
    
	private static final String TAG = ParticipantClaimEntryTemplateData.class.getSimpleName();
	
	public static final String SERVICE_CATEGORY_CODES = "ServiceCategoryCodes";
	
	public static final String CLAIMANTS = "Claimants";
	public static final String ACCOUNTS_INFO = "AccountsInfo";

	public static final String REIMBURSEMENT_METHOD = "ReimbursementMethod";

	private List<BaseAccountInfo> accountsInfo = new ArrayList<BaseAccountInfo>();
	private List<Claimant> claimants = new ArrayList<Claimant>();
	private List<String> reimbursementMethods = new ArrayList<String>();
	private List<ServiceCategoryCode> serviceCategoryCodes = new ArrayList<ServiceCategoryCode>();

	/**
	 * Rebuilds the code list from text. The list is left empty for empty input, for the text null
	 * in any case, or for anything under two characters after trimming. A value wrapped in round
	 * brackets is rewritten first, so (x,y) becomes [x,y]. A JSONException on any element stops
	 * the loop, and the codes added before it are kept.
	 */
	private void parseServiceCategoryCodes(String jsonSCC) {
		serviceCategoryCodes.clear();
		if(!TextUtils.isEmpty(jsonSCC) && !"null".equalsIgnoreCase(jsonSCC)) {
		
			String correctedJsonString = jsonSCC.trim();
			
			if(correctedJsonString.length() < 2) {
				CommonUtils.logWarning(TAG, "ServiceCategoryCodes == EMPTY");
			} else {
			
				//got () brakets instead of [] brakets
				if(correctedJsonString.startsWith("(") && correctedJsonString.endsWith(")")) {
					correctedJsonString = correctedJsonString.replaceFirst("\\(", "[");
					correctedJsonString = correctedJsonString.substring(0, correctedJsonString.length() - 1);
					correctedJsonString += "]";
				}
				
				try {
					JSONArray sccJson = new JSONArray(correctedJsonString);
				
					for(int idx = 0; idx < sccJson.length(); ++idx) {
						final ServiceCategoryCode scc = new ServiceCategoryCode();
						scc.fill(sccJson.getString(idx));
						serviceCategoryCodes.add(scc);
					}
					
				} catch(JSONException ex) {
					CommonUtils.logError(TAG, "Error wgile parsing ServiceCategoryCode", ex);
				}
			}
		}
	}

	/**
	 * Clears the target first, so a null array yields an empty list. Empty strings are skipped,
	 * and the other elements keep their order.
	 */
	private void fillStringList(final JSONArray jsonArray, List<String> targetList) {
		targetList.clear();
		if(jsonArray != null) {
			for(int idx = 0; idx < jsonArray.length(); ++idx) {
				final String strValue = jsonArray.optString(idx);
				if(!TextUtils.isEmpty(strValue)) {
					targetList.add(strValue);
				}
			}
		}
	}
	
	public void fill(final JSONObject jsonData) {
		
		// The method and code lists are rebuilt on every call, even when their keys are absent.
		fillStringList(jsonData.optJSONArray(REIMBURSEMENT_METHOD), reimbursementMethods);
		parseServiceCategoryCodes(jsonData.optString(SERVICE_CATEGORY_CODES));
		
		final JSONArray jsonAccountsInfo = jsonData.optJSONArray(ACCOUNTS_INFO);		
		
		final JSONArray jsonClaimants = jsonData.optJSONArray(CLAIMANTS);
		
		// Accounts and claimants are cleared only when their array is present, so a response
		// without the key keeps the previous entries.
		if(jsonAccountsInfo != null) {
			accountsInfo.clear();
			
			for(int idx = 0; idx < jsonAccountsInfo.length(); ++idx) {
				try {
				  accountsInfo.add(new BaseAccountInfo(jsonAccountsInfo.optJSONObject(idx)));
				} catch (JSONException e) {
					CommonUtils.logWarning(TAG, "Error while parsing the account info");
				}
			}
		}
		
		if(jsonClaimants != null) {
			claimants.clear();
			for(int idx = 0; idx < jsonClaimants.length(); ++idx) {
				claimants.add(new Claimant(jsonClaimants.optJSONObject(idx)));
			}
		}
	}
	
	/**
	 * Returns the first account whose type matches, ignoring case, or null for a null name or no
	 * match.
	 */
	public BaseAccountInfo getAccountForName(final String accountName) {
		if(accountName != null && accountsInfo != null) {
			for(final BaseAccountInfo baseAccountInfo : accountsInfo) {
				if(accountName.equalsIgnoreCase(baseAccountInfo.mAccountType)) {
					return baseAccountInfo;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds a new list on each call in stored order; empty or null types are skipped, and
	 * duplicates are kept.
	 */
	public List<String> getAccountTypesList() {
		
		final List<String> result = new ArrayList<String>();
		for(final BaseAccountInfo baseAccountInfo : accountsInfo) {
			if(!TextUtils.isEmpty(baseAccountInfo.mAccountType)) {
				result.add(baseAccountInfo.mAccountType);
			}
		}
		
		return result;
	}
	
	/**
	 * Read-only view over the live list, so a later fill shows through to anyone holding this
	 * view.
	 */
	public List<Claimant> getClaimants() {
		return Collections.unmodifiableList(claimants);
	}
	
	public List<String> getReimbursementMethodList() {
	    return Collections.unmodifiableList(reimbursementMethods);
	}
	
	public List<ServiceCategoryCode> getServiceCategoryCodesList() {
		return Collections.unmodifiableList(serviceCategoryCodes);
	}
}
