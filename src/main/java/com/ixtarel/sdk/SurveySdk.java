package com.ixtarel.sdk;

/**
 * The name the survey screens use for the IxtarelSdk singleton.
 */
public class SurveySdk {

    public static IxtarelSdk getInstance() {
        return IxtarelSdk.getInstance();
    }
}
