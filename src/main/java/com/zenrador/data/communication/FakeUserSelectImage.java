/*
 * Holds image info and stream strings and copies them into an org.json object under keys that
 * match the field names.
 */
package com.zenrador.data.communication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeUserSelectImage implements Serializable{
    public String ImageInfo;
    public String ImageStream;

    public JSONObject toJSON() throws JSONException {
        final JSONObject json = new JSONObject();
        // A null value leaves its key out of the object.
        json.put("ImageInfo", ImageInfo);
        json.put("ImageStream", ImageStream);

        return json;
    }
}
