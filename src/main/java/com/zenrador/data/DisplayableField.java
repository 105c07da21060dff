/*
 * Describes how one form field is shown: original and alternative names, integer display options
 * and a bit set of DisplaySpecifications flags. It is read from and written to JSON under matching
 * keys, compares by value through equals and hashCode, and answers visibility and required checks
 * by masking the flag bits.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayableField implements Serializable {

	public DisplayableField() { }

	/**
	 * Delegates to fromJSON, so missing keys leave "" names and 0 values.
	 */
	public DisplayableField(JSONObject json) {
	    fromJSON(json);
	}
	private String alternativeFieldName;
	private int displayOptions;
	private String originalFieldName;
	private int displaySpecifications;


	/**
	 * Equal only when all four fields match, with null-safe name comparison; the getClass check
	 * means a subclass instance never equals a plain one.
	 */
	@Override
	public boolean equals(Object o) {
	    boolean result = false;

	    if (this == o) {
	        result = true;
	    } else if (o != null && getClass() == o.getClass()) {
	        DisplayableField fieldO = (DisplayableField)o;
	        if (displayOptions != fieldO.displayOptions) {
	            result = false;
	        } else {
	            if (displaySpecifications != fieldO.displaySpecifications) {
	                result = false;
	            } else {
	                if (alternativeFieldName != null
	                        ? !alternativeFieldName.equals(fieldO.alternativeFieldName)
	                        : fieldO.alternativeFieldName != null) {
	                    result = false;
	                } else {
                        if (originalFieldName != null
                                ? !originalFieldName.equals(fieldO.originalFieldName)
                                : fieldO.originalFieldName != null) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
	            }
	        }
	    } else {
	        result = false;
	    }
	    return result;
	}

	/**
	 * Overwrites all four fields; optString gives "" rather than null for a missing key, and
	 * optInt gives 0.
	 */
	public void fromJSON(JSONObject json) {
	    this.alternativeFieldName = json.optString("AlternativeFieldName");
	    this.displayOptions = json.optInt("DisplayOptions");
	    this.displaySpecifications = json.optInt("DisplaySpecifications");
	    this.originalFieldName = json.optString("OriginalFieldName");
	}

	public String getAlternativeFieldName() {
		return alternativeFieldName;
	}

	public int getDisplayOptions() {
		return displayOptions;
	}

	public String getOriginalFieldName() {
		return originalFieldName;
	}

	/**
	 * Combines the same four fields equals compares, so equal objects hash alike; options 1 and
	 * specifications 2 give 31 × 1 + 2 = 33 before the names are mixed in.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
	    int hashCode = prime * displayOptions + displaySpecifications;
	    hashCode = prime * hashCode + (alternativeFieldName != null ? alternativeFieldName
	                    .hashCode() : 0);
	    hashCode = prime * hashCode + (originalFieldName != null ? originalFieldName
                .hashCode() : 0);

	    return hashCode;
	}

	/**
	 * Tests the IsRequired bit: specifications 3 gives true, 4 gives false.
	 */
	public boolean isRequired() {
		return displaySpecifications != DisplaySpecifications.DisplaySpecificationsNone
				.getValue()
				&& (displaySpecifications & DisplaySpecifications.DisplaySpecificationsIsRequired
						.getValue()) != 0;
	}

	/**
	 * Tests the IsVisible bit: 9 gives true, 8 gives false.
	 */
	public boolean isVisibility() {
		return displaySpecifications != DisplaySpecifications.DisplaySpecificationsNone
				.getValue()
				&& (displaySpecifications & DisplaySpecifications.DisplaySpecificationsIsVisible
						.getValue()) != 0;
	}

	public void setAlternativeFieldName(String alternativeFieldName) {
		this.alternativeFieldName = alternativeFieldName;
	}

	public void setOriginalFieldName(String originalFieldName) {
		this.originalFieldName = originalFieldName;
	}

	/**
	 * Uses the same four keys fromJSON reads, so a round trip restores the same values when both
	 * names are non-null.
	 */
	public JSONObject toJSON() throws JSONException {
	    JSONObject json = new JSONObject();

	    json.put("DisplayOptions", displayOptions);
	    json.put("OriginalFieldName", originalFieldName);
	    json.put("DisplaySpecifications", displaySpecifications);
	    json.put("AlternativeFieldName", alternativeFieldName);

	    return json;
	}
}
