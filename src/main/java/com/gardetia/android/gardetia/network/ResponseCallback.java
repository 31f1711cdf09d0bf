/*
 * Receives a parsed JSON reply, or null when HttpRequester had no usable body.
 */
package com.gardetia.android.gardetia.network;

import org.json.JSONObject;

public interface ResponseCallback {
    void onResponse(JSONObject response);
}
