/*
 * Stand-in for the AdColony ads SDK's app options (the user id shown with its videos).
 */
package com.adcolony.sdk;

public class f {
    String userId;

    /** setUserID */
    public f c(String id) {
        userId = id;
        return this;
    }
}
