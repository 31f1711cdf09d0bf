package com.ixtarel.sdk;

/**
 * The name the offer-wall and support screens use for the IxtarelSdk singleton.
 */
public class SdkManager {

    public static IxtarelSdk getInstance() {
        return IxtarelSdk.getInstance();
    }
}
