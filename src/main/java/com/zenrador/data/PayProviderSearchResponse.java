/*
 * Search result: an array of providers plus the total row count reported with it.
 */
package com.zenrador.data;

public class PayProviderSearchResponse {
	public PayProvider[] PayProviders;
	public int TotalRowCount;
}
