/*
 * Exercises NewTabActivity, the in-app browser screen, with Robolectric's WebView shadow and a
 * local HTTP server that echoes an e= query value back as an Earnings header. Each tab starts on
 * about:blank and is navigated by calling its WebViewClient's shouldOverrideUrlLoading directly
 * with a hand-built request. For URLs under the view path, the progress bar shows until the
 * request is answered. A numeric Earnings header is added to a float in the ObreTro preferences
 * and the tab closes; other URLs load in place without the progress bar.
 */
package com.obretro.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.gardetia.android.gardetia.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.R;
import app.res.config.Constants;

/** ObreTro's in-app browser: it stays off in the app, but NewTabActivity loads its page and books reported earnings. */
@RunWith(RobolectricTestRunner.class)
public class NewTabActivityTest extends AppTestBase {

    @Test
    public void startedWithItsExtrasLoadsItsPage() throws Exception {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), NewTabActivity.class).putExtra("URL", "http://" + HOST + "/offers/list");
        NewTabActivity tab = Robolectric.buildActivity(NewTabActivity.class, started).setup().get();
        // The URL extra is what the tab loads when it starts.
        assertEquals(started.getStringExtra("URL"), shadowOf((WebView) tab.findViewById(R.id.ObretroWebView)).getLastLoadedUrl());
        // The home view is shown, and clicking it closes the tab.
        View home = tab.findViewById(R.id.Saysohome);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        assertTrue(tab.isFinishing());
    }

    @Test
    public void viewPageBooksReportedEarningsAndClosesOnEveryOutcome() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress; the handler
        // answers 500 for paths ending in /broken and 200 otherwise, with no body (-1).
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.startsWith("e=")) {
                exchange.getResponseHeaders().add("Earnings", query.substring(2));
            }
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/broken") ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + HOST + ":" + server.getAddress().getPort() + Constants.VIEW_URL;
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ObreTro", Context.MODE_PRIVATE);
            // Clearing makes the earnings total start from the default of 0.
            prefs.edit().clear().commit();

            assertTrue(navigate(base + "?e=1.5").isFinishing());
            assertTrue(navigate(base + "?e=2").isFinishing());
            // 1.5 + 2 = 3.5, which a float holds exactly, so the delta can be 0.
            assertEquals(3.5f, prefs.getFloat(Constants.EARNINGS_KEY, 0), 0);

            // A non-numeric header and a 500 response both still close the tab, but the total
            // stays at 3.5.
            assertTrue(navigate(base + "?e=lots").isFinishing());
            assertTrue(navigate(base + "/broken?e=9").isFinishing());
            assertEquals(3.5f, prefs.getFloat(Constants.EARNINGS_KEY, 0), 0);

            // A view URL answered without an Earnings header leaves the tab open, though its
            // progress bar is hidden again.
            NewTabActivity unreported = navigate(base);
            assertFalse(unreported.isFinishing());
            assertEquals(View.GONE, unreported.findViewById(R.id.ObretroProgressBar).getVisibility());
            NewTabActivity other = open();
            // A URL outside the view path is not overridden and leaves the progress bar hidden.
            assertFalse(shadowOf(web(other)).getWebViewClient().shouldOverrideUrlLoading(web(other), request("http://" + HOST + "/offers/list")));
            assertEquals(View.GONE, other.findViewById(R.id.ObretroProgressBar).getVisibility());
        } finally {
            // The server stops even when an assertion fails, with no delay for open exchanges.
            server.stop(0);
        }
    }

    private static NewTabActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTabActivity.class).putExtra("URL", "about:blank");
        return Robolectric.buildActivity(NewTabActivity.class, intent).setup().get();
    }

    private static WebView web(NewTabActivity tab) {
        return tab.findViewById(R.id.ObretroWebView);
    }

    /** Opens a tab and navigates it to url; waits until the earnings request has been answered. */
    private static NewTabActivity navigate(String url) {
        NewTabActivity tab = open();
        View progress = tab.findViewById(R.id.ObretroProgressBar);
        // false means the WebView keeps loading the URL itself; the progress bar must be showing
        // at once, and its hiding marks the answer.
        assertFalse(shadowOf(web(tab)).getWebViewClient().shouldOverrideUrlLoading(web(tab), request(url)));
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        return tab;
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture for url, built by hand because the client is called
        // directly rather than through a real page load.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
