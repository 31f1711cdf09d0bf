package com.ixtarel.sdk;

import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetia.android.gardetia.AppTestBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A fresh SDK configuration per test (the singleton otherwise keeps the first test's context,
 * keys and prefs), and the server-side actors of the offer wall: the browser that opens an offer
 * link and the advertiser that reports its conversion.
 */
abstract class SdkTestBase extends AppTestBase {

    /** Data on the server stand-in is kept apart per api_key, so each test gets its own. */
    String apiKey;
    final String subId = "4242";

    @Before
    public void freshSdk() {
        IxtarelSdk.destroy();
        apiKey = "key" + System.nanoTime();
    }

    @After
    public void dropSdk() {
        IxtarelSdk.destroy();
    }

    /** Initialises the SDK as the app does and waits for its IP configuration. */
    void initSdk() {
        IxtarelSdk.getInstance().init(RuntimeEnvironment.getApplication(), apiKey, "secret", subId);
        waitFor(() -> !IxtarelSdk.getInstance().getExternalIp().isEmpty());
    }

    static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + "/wall/" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    String keys() {
        return "api_key=" + apiKey + "&api_secret=secret&sub_id=" + subId;
    }

    /** The user opens offer N's link; returns the click's uuid. */
    String openOffer(int offer) throws Exception {
        http("GET", "click?offer=" + offer + "&api_key=" + apiKey + "&sub_id=" + subId, null);
        JSONArray clicks = new JSONArray(http("GET", "v2/clicks?" + keys(), null));
        return clicks.getJSONObject(clicks.length() - 1).getString("uuid");
    }

    /** A claim sent for the click from elsewhere (another device, the web). */
    void claim(String clickUuid) throws Exception {
        http("POST", "v2/claims?" + keys(), "{\"name\":\"Ann\",\"email\":\"ann@example.org\",\"description\":\"no points\","
                + "\"click_uuid\":\"" + clickUuid + "\",\"attachments\":[\"aGVsbG8=\"]}");
    }

    void credit(String clickUuid) throws Exception {
        http("GET", "postback?click=" + clickUuid, null);
    }

    static List<String> texts(ViewGroup rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
