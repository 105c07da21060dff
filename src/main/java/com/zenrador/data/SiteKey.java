/*
 * Serializable pair of a site image value and its phrase.
 */
package com.zenrador.data;

import java.io.Serializable;

public class SiteKey implements Serializable{
	public String SiteImage;
	public String Phrase;
}
