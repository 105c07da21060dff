/*
 * Carries the data collected during secure-logon enrollment, including fields used only on the
 * device, such as names, questions, mode and password. toJSON writes only the user id, phrase,
 * email, select image, category and challenge answers. getEncodedUserId produces a URL-safe form
 * of the user id.
 */
package com.zenrador.transport;

import android.net.Uri;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.FakeUserSelectImage;
import com.zenrador.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollRequestData implements Serializable {

	public String UserId;
	public List<ChallengeQs> ChallengeQs = new ArrayList<ChallengeQs>();
	public CatnamesResponse CatnamesResponse;
	public FakeUserSelectImage SelectImage;
	public String Email;
	public String Phrase;

	public String FirstName, LastName;
	public List<MasterQuestionsResponseData> questions;
	public SecureLogonActionType secureLogonActionType;
	public String password;

	public static final Integer MODE_CREATE = 0, MODE_EDIT = 1;
	public Integer mode = MODE_CREATE; // default - create

	public String phoneNumber;

	public String getEncodedUserId() {

		String encodedUN = null;
		try {
			encodedUN = Uri.encode(UserId, "@&$=*+-_.,:;!?()/~\'");
		} catch (Exception e) {

			encodedUN = UserId;
			CommonUtils.logError(EnrollRequestData.class.getSimpleName(),
					"error while encoding UN " + UserId, e);
		}
		return encodedUN;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("UserId", UserId);
		json.put("Phrase", Phrase);
		json.put("Email", Email);
		json.put("Email", Email);
		if (SelectImage != null) {
			json.put("SelectImage", SelectImage.toJSON());
		}
		if (CatnamesResponse != null) {
			json.put("CatnamesResponse", CatnamesResponse.toJSON());
		}
		// Each entry serializes through its own toJSON; a null list leaves out the key, while an
		// empty list writes an empty array.
		if (ChallengeQs != null) {
			JSONArray array = new JSONArray();

			for (ChallengeQs challengeQs : ChallengeQs) {
				array.put(challengeQs.toJSON());
			}
			json.put("ChallengeQs", array);
		}

		return json;
	}

}
