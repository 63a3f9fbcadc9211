/*
 * Serialises a flat map into a JSON object string; a null map gives an empty string and null
 * values become "N/A". A non-null screenshot entry is Base64-encoded first and written back into
 * the caller's map, so the map is changed as a side effect. Values of any type not listed below
 * are logged and left out.
 */
package com.baidu.mtasdk.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    @SuppressLint("NewApi")
	public static String mapToJson(final Map map) {
        if (map == null) {
            return "";
        }
        if (map.containsKey("screenshot") && (map.get("screenshot") != null)) {
        	// Throws ClassCastException if the screenshot value is not a byte array.
        	byte[] bitmap = (byte[]) map.get("screenshot");
        	String base64str = Base64.encodeToString(bitmap, Base64.DEFAULT);
        	map.put("screenshot", base64str);
        }

        JSONObject result = new JSONObject();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            try {
                Object value = map.get(key);
                if (value == null) {
                    result.put(key, "N/A");
                } else if (value instanceof String) {
                    result.put(key, value);
                } else if (value instanceof Integer) {
                    result.put(key, value);
                } else if (value instanceof Long) {
                        result.put(key, value);
                } else if (value instanceof Float) {
                    result.put(key, value);
                } else if (value instanceof byte[]) {
                    // Only the screenshot key is Base64-encoded; other byte arrays go to
                    // JSONObject as they are.
                    result.put(key, value);
                } else {
                    // Values such as Double or Boolean land here and are omitted from the result.
                    LogUtil.error("mapRecord2JSON: unexpected key[" + key + "]'s value " + value);
                }

            } catch (JSONException e) {
                LogUtil.errorWithThrowable("Could not create JSON object for key " + key, e);
            }
        }

        return result.toString();
    }
}
