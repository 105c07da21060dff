/*
 * Parses an error JSON body into description, code, id and module strings, accepting any key
 * casing. It also keeps a token-expired flag that only its setter changes.
 */
package com.zenrador.exception;

import com.zenrador.util.CommonUtils;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class ResponseData implements Serializable {
    String description;
    String code;
    String id;
    String module;
    boolean tokenExpired;

    /**
     * Never returns null. On bad or null input, the failure is logged and the object comes back
     * with whatever fields were filled before the failure, often none.
     */
    public static ResponseData build(String json) {
        final ResponseData d = new ResponseData();
        try {
            final JSONObject o = new JSONObject(json);
            final Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // Keys match ignoring case, so "Code" and "CODE" both fill code. If both appear,
                // whichever is visited last wins. All other keys are ignored.
                if ("description".equalsIgnoreCase(key)) {
                    // getString turns non-string values into text, so a numeric code 401 is stored
                    // as "401".
                    d.description = o.getString(key);
                } else if ("code".equalsIgnoreCase(key)) {
                    d.code = o.getString(key);
                } else if ("id".equalsIgnoreCase(key)) {
                    d.id = o.getString(key);
                } else if ("module".equalsIgnoreCase(key)) {
                    d.module = o.getString(key);
                }
            }
        } catch (Exception e) {
            CommonUtils.logError("com.zenrador.exception.ResponseData", "Error while parsing ResponseData", e);
        }
        
        return d;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }
}
