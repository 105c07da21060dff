/*
 * Represents the person a claim is for, built from a JSON object and written back with the same
 * ten keys by toJson. equals and hashCode both cover all ten fields, so claimants parsed from
 * identical JSON are equal and hash alike.
 */
package com.zenrador.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Claimant {
	private String cardNum;
	private String cardholderKey;
	private String cardholderTypeCde;

	private String emprId;
	private String firstName;
	private String initial;
	private String lastName;
	private String namePrefix;
	private String socSecNum;
	private String tpaId;

	public Claimant(String s) throws JSONException {
		this(new JSONObject(s));
	}

	public Claimant(JSONObject claimant) {
		fill(claimant);
	}

	/**
	 * Compares each field with null-aware equality. A null field and an empty one count as
	 * different.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Claimant claimant = (Claimant) o;

		if (cardNum != null ? !cardNum.equals(claimant.cardNum) : claimant.cardNum != null) {
			return false;
		}
		if (cardholderKey != null ? !cardholderKey.equals(claimant.cardholderKey) : claimant.cardholderKey != null) {
			return false;
		}
		if (cardholderTypeCde != null ? !cardholderTypeCde.equals(claimant.cardholderTypeCde) : claimant.cardholderTypeCde != null) {
			return false;
		}
		if (emprId != null ? !emprId.equals(claimant.emprId) : claimant.emprId != null) {
			return false;
		}
		if (firstName != null ? !firstName.equals(claimant.firstName) : claimant.firstName != null) {
			return false;
		}
		if (initial != null ? !initial.equals(claimant.initial) : claimant.initial != null) {
			return false;
		}
		if (lastName != null ? !lastName.equals(claimant.lastName) : claimant.lastName != null) {
			return false;
		}
		if (namePrefix != null ? !namePrefix.equals(claimant.namePrefix) : claimant.namePrefix != null) {
			return false;
		}
		if (socSecNum != null ? !socSecNum.equals(claimant.socSecNum) : claimant.socSecNum != null) {
			return false;
		}
		if (tpaId != null ? !tpaId.equals(claimant.tpaId) : claimant.tpaId != null) {
			return false;
		}

		return true;
	}

	public void fill(JSONObject claimant) {
		// CardNum and SocSecNum default to null when missing, while the other fields default to
		// "". toJson then omits these two keys, because put with null removes them.
		cardNum = claimant.optString("CardNum", null);
		cardholderKey = claimant.optString("CardholderKey");
		cardholderTypeCde = claimant.optString("CardholderTypeCde");
		emprId = claimant.optString("EmprId");
		firstName = claimant.optString("FirstName");
		initial = claimant.optString("Initial");
		lastName = claimant.optString("LastName");
		namePrefix = claimant.optString("NamePrefix");
		socSecNum = claimant.optString("SocSecNum", null);
		tpaId = claimant.optString("TpaId");
	}

	/**
	 * fill always sets both names through optString, so neither is null here. trim drops the
	 * separating space when one name is empty, so "Ann" and "" give "Ann", and two empty names
	 * give "".
	 */
	public String getDisplayName() {
		return String.format("%s %s", firstName, lastName).trim();
	}

	@Override
	public int hashCode() {
		// Combines the same ten fields as equals with a multiplier of 31. The order differs from
		// equals, but equal fields still produce equal hashes.
		int result = tpaId != null ? tpaId.hashCode() : 0;
		result = 31 * result + (emprId != null ? emprId.hashCode() : 0);
		result = 31 * result + (initial != null ? initial.hashCode() : 0);
		result = 31 * result + (cardNum != null ? cardNum.hashCode() : 0);
		result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
		result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
		result = 31 * result + (socSecNum != null ? socSecNum.hashCode() : 0);
		result = 31 * result + (namePrefix != null ? namePrefix.hashCode() : 0);
		result = 31 * result + (cardholderKey != null ? cardholderKey.hashCode() : 0);
		result = 31 * result + (cardholderTypeCde != null ? cardholderTypeCde.hashCode() : 0);
		return result;
	}

	/**
	 * Writes every field. A null field ends up absent rather than written as JSON null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject root = new JSONObject();

		root.put("CardNum", cardNum);
		root.put("CardholderKey", cardholderKey);
		root.put("CardholderTypeCde", cardholderTypeCde);
		root.put("EmprId", emprId);
		root.put("FirstName", firstName);
		root.put("Initial", initial);
		root.put("LastName", lastName);
		root.put("NamePrefix", namePrefix);
		root.put("SocSecNum", socSecNum);
		root.put("TpaId", tpaId);

		return root;
	}
}
