/*
 * Stand-in for the AdColony ads SDK's interstitial listener, under the letters the app overrides:
 * a = request not filled, h = request filled, g = opened, d = closed, e = expiring.
 */
package com.adcolony.sdk;

public abstract class k {
    public void a(n zone) {
    }

    public void d(j ad) {
    }

    public void e(j ad) {
    }

    public void g(j ad) {
    }

    public void h(j ad) {
    }
}
