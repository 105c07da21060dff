/*
 * Enum pairing each payload format with its MIME media type string, returned by getContentType.
 */
package com.zenrador.data;

public enum ContentType {

	JSON("application/json"), XML("application/xml");
	
	private final String mediaType;

	
	private ContentType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getContentType() {
		return this.mediaType;
	}
}
