/*
 * Replaces Robolectric's CookieManager singleton with a subclass whose cookie methods each lock on
 * the one instance, so concurrent callers take turns. getInstance builds that instance lazily on
 * the first call. The resetter drops it so the next test gets a fresh, empty cookie store.
 */
package com.gardetia.android.gardetia;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * Test shadow (robolectric.properties): a device's CookieManager is thread-safe, Robolectric's is
 * not, and the app's OkHttp threads read and write cookies at once. This one locks each call.
 */
@Implements(CookieManager.class)
public class ShadowLockedCookieManager extends ShadowCookieManager {

    /**
     * This single shared instance is read and written only under the class lock, in getInstance
     * and reset.
     */
    private static CookieManager instance;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        // The class lock means two threads calling getInstance at once cannot create two stores.
        if (instance == null) {
            instance = new Locked();
        }
        return instance;
    }

    @Resetter
    public static synchronized void reset() {
        // Robolectric runs resetters between tests, so the next getInstance starts with no
        // cookies.
        instance = null;
    }

    /**
     * The ten overrides are synchronized on the same instance, so a write cannot interleave with a
     * read or a removal. The callback variants pass their callback straight to the parent.
     */
    private static class Locked extends RoboCookieManager {
        @Override public synchronized void setCookie(String url, String value) { super.setCookie(url, value); }
        @Override public synchronized void setCookie(String url, String value, ValueCallback<Boolean> callback) { super.setCookie(url, value, callback); }
        @Override public synchronized String getCookie(String url) { return super.getCookie(url); }
        @Override public synchronized String getCookie(String url, boolean privateBrowsing) { return super.getCookie(url, privateBrowsing); }
        @Override public synchronized void removeAllCookies(ValueCallback<Boolean> callback) { super.removeAllCookies(callback); }
        @Override public synchronized void removeAllCookie() { super.removeAllCookie(); }
        @Override public synchronized void removeSessionCookies(ValueCallback<Boolean> callback) { super.removeSessionCookies(callback); }
        @Override public synchronized void removeSessionCookie() { super.removeSessionCookie(); }
        @Override public synchronized void removeExpiredCookie() { super.removeExpiredCookie(); }
        @Override public synchronized boolean hasCookies() { return super.hasCookies(); }
    }
}
