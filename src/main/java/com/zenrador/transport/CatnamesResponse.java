/*
 * Holds one category name and key, and writes both into a JSONObject under the same field names.
 */
package com.zenrador.transport;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CatnamesResponse implements Serializable {

	public String CatName;
	public String CatKey;

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("CatName", CatName);
		json.put("CatKey", CatKey);
		return json;
	}

}
