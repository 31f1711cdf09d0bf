package com.gardetia.android.gardetia.core.session;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie Bridge between webview and okhttp socket communication
 *
 */
public final class WebViewCookieJar implements CookieJar {
    /**
     * The process-wide WebView cookie store, so OkHttp and the WebViews read and write the same
     * cookies.
     */
    private CookieManager cookieManager;

    public WebViewCookieJar()
    {
        cookieManager = CookieManager.getInstance();
    }

    /**
     * Returns cookies to put into requests for {@code url}. This method is
     * called before a HTTP request is executed.
     * <p>
     * <p>Typically implementations will look up the cookies associated with {@code
     * url}, optionally filter expired cookies, and return the remainder. The
     * built-in {@link Cookie} class includes static methods for parsing header
     * values similar to {@code Set-Cookie}.
     * <p>
     * <p>This method should not perform any I/O but should return quickly. In
     * particular, do not load cookies over the network from this method; prefetch
     * the necessary cookies in the background before the request is dispatched.
     *
     * @param url
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url)
    {
        // getCookie returns a single header-style string such as "a=1; b=2", or null when no
        // cookie matches.
        String urlString = url.toString();
        String cookiesString = cookieManager.getCookie(urlString);
        // Returns an empty list, not null, when nothing matches, as OkHttp expects a list.
        if (cookiesString != null && !cookiesString.isEmpty())
        {
            //We can split on the ';' char as the cookie manager only returns cookies
            //that match the url and haven't expired, so the cookie attributes aren't included
            String[] cookieHeaders = cookiesString.split(";");
            List<Cookie> cookies = new ArrayList<>(cookieHeaders.length);

            for (String header : cookieHeaders)
            {
                // Parsing against the request URL fills in that URL's host as each cookie's
                // domain.
                cookies.add(Cookie.parse(url, header));
            }
            return cookies;
        }

        return Collections.emptyList();
    }

    /**
     * Persists {@code cookies} from the response to {@code url}. This method is
     * invoked when an HTTP response has been received.
     *
     * @param url
     * @param cookies
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
    {
        String urlString = url.toString();
        // An empty list writes nothing.
        for (Cookie cookie : cookies)
        {
            // toString gives Set-Cookie form with attributes, so the CookieManager keeps each
            // cookie's expiry and path.
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }
}
