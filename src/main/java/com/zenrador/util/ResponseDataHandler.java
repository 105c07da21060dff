/*
 * SAX handler that fills one ResponseData from an error document. Element text is gathered in a
 * buffer, and when a Code, Description, Id or Module element ends, matched without case on the
 * local name, the buffer becomes that field. An error_code start tag instead sets Code and
 * Description from its attributes.
 */
package com.zenrador.util;

import com.zenrador.exception.ResponseData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseDataHandler extends DefaultHandler {

    public static final String TAG = SiteKeyHandler.class.getSimpleName();

    private final ResponseData data = new ResponseData();
    private StringBuilder text = new StringBuilder();

    public ResponseDataHandler() {
    }

    public ResponseData getResponseData() {
        return data;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several pieces, so each piece is appended rather
        // than assigned.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if ("Code".equalsIgnoreCase(localName)) {
            data.setCode(text.toString());
        } else if ("Description".equalsIgnoreCase(localName)) {
            data.setDescription(text.toString());
        } else if ("Id".equalsIgnoreCase(localName)) {
            data.setId(text.toString());
        } else if ("Module".equalsIgnoreCase(localName)) {
            data.setModule(text.toString());
        }
        // Clearing on every end tag keeps earlier text out of the next field.
        text.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if ("error_code".equalsIgnoreCase(localName)) {
            data.setCode(attributes.getValue("error_cde"));
            data.setDescription(attributes.getValue("error_desc"));
        }
    }
}
