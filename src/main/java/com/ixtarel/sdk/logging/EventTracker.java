package com.ixtarel.sdk.logging;

import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends screen events with the SDK context (package, api_key, sub_id, ip) to the offer-wall
 * server. The request runs on OkHttp's own threads, so callers on the main thread never wait;
 * a failed send is only logged.
 */
public class EventTracker {

    private static final OkHttpClient client = new OkHttpClient();

    public static void track(String event, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder().add("event", String.valueOf(event));
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(IxtarelSdk.BASE_URL + "events").post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("track " + event + ": " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
