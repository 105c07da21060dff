/*
 * Code and description pair, filled from the text of a JSON object.
 */
package com.zenrador.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCategoryCode {
	private String scCde;
	private String scCdeDesc;
	
	/**
	 * Invalid JSON throws JSONException, and missing keys leave empty strings instead of null.
	 */
	public void fill(final String strJson) throws JSONException {
		final JSONObject json = new JSONObject(strJson);
		scCde = json.optString("ScCde");
		scCdeDesc = json.optString("ScCdeDesc");		
	}
	
	public String getScCde() {
		return scCde;
	}
	
	public String getScCdeDesc() {
		return scCdeDesc;
	}
}
