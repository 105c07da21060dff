/*
 * Serializable provider record with public fields. Country defaults to US, status to 0, and the
 * EIN to an empty string rather than null.
 */
package com.zenrador.data;

import java.io.Serializable;

public class PayProvider implements Serializable {
    
	public String ProviderName;
	public String Addr1;
	public String Addr2;
	public String City;
	public String State;
	public String Zip;
	public String CountryCde = "US";
	public String Phone;
	public int StatusCde = 0;
	public String StatusDesc;
	public String PayProviderKey;
	public String ProviderId;
	public String TpaId;
	public String InsertFirstName;
	public String InsertLastName;
	public String ProviderEin = "";
}
