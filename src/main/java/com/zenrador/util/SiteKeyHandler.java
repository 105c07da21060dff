/*
 * SAX handler that fills one SiteKey using the same buffer scheme as ResponseDataHandler: a Phrase
 * or SiteImage end tag, matched without case on the local name, copies the gathered text into that
 * field.
 */
package com.zenrador.util;

import android.util.Log;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.SiteKey;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SiteKeyHandler extends DefaultHandler {

    public static final String TAG = SiteKeyHandler.class.getSimpleName();

	private final SiteKey siteKey = new SiteKey();
	private StringBuilder text = new StringBuilder();

	public SiteKeyHandler() {
	}

	public SiteKey getSiteKey() {
		return siteKey;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if ("Phrase".equalsIgnoreCase(localName)) {
			siteKey.Phrase = text.toString();
            // The phrase reaches the debug log only once a session has started.
            if (ConfigConstants.sessionStarted) {
                Log.d(TAG, "Phrase:" + siteKey.Phrase);
            }
		} else if ("SiteImage".equalsIgnoreCase(localName)) {
			siteKey.SiteImage = text.toString();
		}
		// Cleared at every end tag, so each field gets only the text since the previous end tag.
		text.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	}
}
