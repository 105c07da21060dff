/*
 * Describes one uploaded receipt and moves it to and from JSON. fill reads a record and toJson
 * writes the same keys back. createBase64Json builds a separate upload payload around Base64 image
 * data. A file key of -1 means the key was absent.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Receipt implements Serializable {
    public String valUploadDate;
    public String valDocDisplayName;
    public String valDocId;
    public String valTpaId;
    public int valFileKey;
    public String valOriginalFileName;

    /**
     * Names the file from the absolute hash of the text, so equal data gives the same name. For
     * "abc" the hash is 96354, giving image_96354.jpg with ContentLength 3. A null argument throws
     * NullPointerException.
     */
    public static JSONObject createBase64Json(String base64encoded) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("FileFormat", 4096);
        jsonObject.put("FileName", "image_" + Math.abs(base64encoded.hashCode()) + ".jpg");
        jsonObject.put("ContentLength", base64encoded.length());  // size of the Base64 string
        jsonObject.put("Base64", base64encoded);
        return jsonObject;
    }

    public void fill(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        valUploadDate = jsonObject.optString("UploadDate");
        valDocDisplayName = jsonObject.optString("DocDisplayName");
        valDocId = jsonObject.optString("DocId");
        valTpaId = jsonObject.optString("TpaId");
        // Missing string keys are read as empty strings, not null, and a missing FileKey is read
        // as -1.
        valFileKey = jsonObject.optInt("FileKey", -1);
        valOriginalFileName = jsonObject.optString("OriginalFileName");
    }

    public int getFileKey() {
        return valFileKey;
    }

    public String getUploadDate() {
        return valUploadDate;
    }

    public void setUploadDate(final String uploadDate) {
        valUploadDate = uploadDate;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UploadDate", valUploadDate);
        jsonObject.put("DocDisplayName", valDocDisplayName);
        jsonObject.put("DocId", valDocId);
        jsonObject.put("TpaId", valTpaId);
        jsonObject.put("OriginalFileName", valOriginalFileName);
        // Only a real key is written, so a receipt parsed without FileKey round-trips without one.
        if (valFileKey != -1) {
            jsonObject.put("FileKey", valFileKey);
        }
        return jsonObject;
    }
}
