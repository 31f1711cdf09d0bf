/*
 * Stand-in for the AdColony ads SDK's app options (the user id shown with its videos).
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    String userId;

    public AdColonyAppOptions setUserID(String id) {
        userId = id;
        return this;
    }
}
