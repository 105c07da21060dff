/*
 * Phone number parts for the SMS request body, each defaulting to an empty string.
 */
package com.zenrador.transport;

import java.io.Serializable;

public class OOBSMSRequestData implements Serializable {

	public String CountryCode = "";
	public String AreaCode = "";
	public String Extension = "";
	public String PhoneNumber = "";

}
