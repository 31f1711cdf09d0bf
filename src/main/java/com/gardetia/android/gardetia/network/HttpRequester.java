/*
 * Sends HTTP requests through one lazily built OkHttpClient and hands each result back as a
 * JSONObject on the main thread. sendRequest forwards to executeRequest, which builds the body or
 * query string, sets headers, enqueues the call and, in its callback, parses the body. A parsed
 * body may then be rewritten using a logout or upgrade message saved earlier with
 * saveLogoutMessage or saveUpgradeMessage. Those saved messages are read once and then removed.
 * The public skipResponses counter makes the next responses arrive as null.
 */
package com.gardetia.android.gardetia.network;

import android.os.Handler;
import android.os.Looper;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.core.session.WebViewCookieJar;
import com.gardetia.android.gardetia.util.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * Built on the first request by initHttpClient and reused for every later call, so the disk
     * cache and cookie jar are shared by all requests.
     */
    private static OkHttpClient httpClient;
    /**
     * Preference keys for the one-shot messages that executeRequest injects into the next
     * successful response.
     */
    private static String MUST_UPGRADE_KEY = "testFailureWithMustUpgrade";
    private static String MUST_LOGOUT_KEY = "testFailureWithMustLogout";

    /**
     * Returns the saved logout message and removes it, so it affects only one response; null when
     * none is saved.
     */
    static String popLogoutMessage() {
        return readAndClearLogoutMessage();
    }

    /**
     * Kept in preferences until the next successfully parsed response consumes it.
     */
    public static void saveLogoutMessage(String appMessage) {
        AppHelper.putStringPref(MUST_LOGOUT_KEY, appMessage);
    }
    /**
     * Number of upcoming responses to discard; each discarded response reaches the callback as
     * null. It is decremented on OkHttp's callback thread.
     */
    public static int skipResponses = 0;

    /**
     * Passes no JSON object, so any body comes only from params.
     */
    public static void sendRequest(String url, boolean isJsonPayload, Map<String,String> params, Map<String,String> headers, ResponseCallback callback) {
        executeRequest(url, isJsonPayload, params, null, headers, callback);
    }

    private static void executeRequest(String url, boolean isJsonPayload, Map<String,String> params, JSONObject jsonData, Map<String,String> headers, final ResponseCallback callback) {
        RequestBody body = null;
        // Body precedence: a JSON object wins, then params; with neither the request has no body
        // and the builder leaves it a GET.
        if (jsonData != null) {
            body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonData.toString()
            );
        } else if (params != null) {
            if (isJsonPayload) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    formBuilder.add(p.getKey(), p.getValue());
                }
                body = formBuilder.build();
            } else {
                // url must be an absolute http or https URL here, since HttpUrl.parse returns null
                // otherwise and newBuilder would then throw.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    urlBuilder.addQueryParameter(p.getKey(), p.getValue());
                }
                url = urlBuilder.build().toString();
            }
        }
        // A caller's map is used directly, so the User-Agent added below is written into that same
        // map.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // For URLs containing this host string the User-Agent is set from AppHelper.isTablet,
        // replacing any value the caller supplied.
        if (AppHelper.contains(url, "rewardsapp.example")) {
            headers.put("User-Agent", AppHelper.isTablet()
                ? "Android application: Tablet"
                : "Android Application: Mobile");
        }

        Request.Builder builder = new Request.Builder();

        if (headers != null) {
            // header() replaces an earlier value for the same name instead of adding a second one.
            for (Map.Entry<String, String> p : headers.entrySet()) {
                builder.header(p.getKey(), p.getValue());
            }
        }

        if (body != null) {
            builder.post(body);
        }
        Request request = builder.url(url)
        .build();
        // Creation needs App.getAppContext for the cache directory, so it happens on first use.
        if (httpClient == null) {
            initHttpClient();
        }
        // enqueue runs the call on OkHttp's worker threads; both paths below re-post to the main
        // looper so callbacks can touch UI.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Network failure: the callback gets null on the main thread, as in onResponse.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(null));
                }
            }

            @Override public void onResponse(Call call, Response response) {
                JSONObject data = null;

                // Skipped responses are never read or parsed, but like every response they are
                // closed below, which frees the connection.
                if (skipResponses > 0) {
                    skipResponses--;
                } else
                if (response.isSuccessful()) {
                    try {
                        // If reading or parsing fails, data stays null and the saved messages are
                        // left in place for a later response.
                        String json = response.body().string();
                        data = new JSONObject(json);

                        // Check local app-message
                        String appMessage = popLogoutMessage();
                        // Both messages are popped on every successful parse, so when a logout
                        // message exists a saved upgrade message is also removed without being
                        // applied.
                        String upgradeMessage = popUpgradeMessage();
                        if (appMessage != null) {
                            // A logout message rewrites the reply as status 2004 with that text,
                            // which fetchUserProfile turns into the profile-failure dialog.
                            data = UserApi.buildProfileFailureResponse(data, appMessage);
                        } else
                        if (upgradeMessage != null) {
                            data = UserApi.buildUpgradeResponse(data, upgradeMessage);
                        }

                    } catch(JSONException e) {
                        e.printStackTrace();
                    } catch(IOException ex) {
                        ex.printStackTrace();
                    }
                }
                response.close();

                if (callback != null) {
                    // Copied into a final local because the lambda can capture only effectively
                    // final variables.
                    final JSONObject bridgeFinalData = data;
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(bridgeFinalData));
                }
            }
        });

    }

    static String popUpgradeMessage() {
        return readAndClearUpgradeMessage();
    }

    /**
     * Consumed by the next successful response, which is rewritten to status 2001 unless a logout
     * message is also pending.
     */
    public static void saveUpgradeMessage(String message) {
        AppHelper.putStringPref(MUST_UPGRADE_KEY, message);
    }

    private static String readAndClearLogoutMessage() {
        String msg = AppHelper.getPref(MUST_LOGOUT_KEY);
        if (msg != null) {
            AppHelper.removePref(MUST_LOGOUT_KEY);
        }
        return msg;
    }

    private static String readAndClearUpgradeMessage() {
        String msg = AppHelper.getPref(MUST_UPGRADE_KEY);
        if (msg != null) {
            AppHelper.removePref(MUST_UPGRADE_KEY);
        }
        return msg;
    }

    private static void initHttpClient() {
        if (httpClient != null) {
            return;
        }

        // Configure HTTP-cache
        File cache_dir = new File(App.getAppContext().getCacheDir().getAbsolutePath(), "rewardsappHttpCache");
        int cache_size = 10 * 1024 * 1024; // 10 MiB
        // The cache holds at most 10 * 1024 * 1024 = 10485760 bytes in a subfolder of the app's
        // cache directory.
        Cache httpCache = new Cache(cache_dir, cache_size);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(httpCache);

        // Enable cookies sharing with WebView
        builder.cookieJar(new WebViewCookieJar());

        // Set http client
        httpClient = builder.build();
    }
}
