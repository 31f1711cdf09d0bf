package com.ixtarel.sdk.entities;

/**
 * A survey provider: its key and where its surveys are shown ("sdk", "web" or "both").
 */
public class IxtarelSurveysProvider {

    private String key;
    private String type;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }
}
