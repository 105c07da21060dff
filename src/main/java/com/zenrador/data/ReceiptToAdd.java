/*
 * A receipt not yet uploaded, tied to a local file path. Its identity rests on that path's cached
 * hash. The path is carried in JSON under the PATH key.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.DateUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptToAdd extends Receipt {
    /**
     * Cached path hash that equals and hashCode compare; assign path through setPath so the two
     * stay in step.
     */
    public int hash;
    public String path;
    public static final String PATH = "___LOCAL_PATH___";

    public ReceiptToAdd() {
        super();
        // Stamps the current time as the upload date. fill later replaces it with the JSON value,
        // or with an empty string when that is absent.
        setUploadDate(DateUtils.toWcfDateString(Calendar.getInstance()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReceiptToAdd that = (ReceiptToAdd) o;

        return hash == that.hash;
    }

    @Override
    public void fill(String json) throws JSONException {
        super.fill(json);
        JSONObject jsonObject = new JSONObject(json);
        if (!TextUtils.isEmpty(json)) {
            setPath(jsonObject.optString(PATH));
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    /**
     * An empty or null path gives hash 0, so all receipts without a path are equal to each other.
     */
    public void setPath(String newPath) {
        path = newPath;
        if (!TextUtils.isEmpty(path)) {
            hash = path.hashCode();
        } else {
            hash = 0;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put(PATH, path);
        return jsonObject;
    }
}
