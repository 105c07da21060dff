/*
 * Search request with nullable Integer fields and one shared default instance, filled by the
 * static block.
 */
package com.zenrador.data;

import java.io.Serializable;

public class PayProviderSearchRequest implements Serializable {
    
    private static final PayProviderSearchRequest DEFAULT_REQUEST = new PayProviderSearchRequest();
    
	public Integer NumRowsReturn;
	public Integer OperationMode;	
	public Integer SearchField;
	public String SearchText;
	public Integer StartOrdinalPosition;
	
	static {
	    DEFAULT_REQUEST.NumRowsReturn = 9000;
	    DEFAULT_REQUEST.OperationMode = 3;
	    DEFAULT_REQUEST.SearchField = 8;
	    DEFAULT_REQUEST.SearchText = "";
	}
	
	/**
	 * Returns that same instance on each call, not a copy. StartOrdinalPosition stays null in it.
	 */
	public static PayProviderSearchRequest getDefaultRequest() {
	    return DEFAULT_REQUEST;
	}
}
