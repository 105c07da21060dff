/*
 * Holds one challenge question, with its ids, its text and the user's answer, and converts all
 * four fields into a JSONObject for request bodies.
 */
package com.zenrador.transport;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeQs implements Serializable {

	public String AnswerId;
	public String QuestionId;
	public String QuestionString;
	public String UserAnswer;

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("AnswerId", AnswerId);
		json.put("QuestionId", QuestionId);
		json.put("QuestionString", QuestionString);
		json.put("UserAnswer", UserAnswer);
		return json;
	}
}
