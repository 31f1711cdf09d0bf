package com.ixtarel.sdk.entities;

import java.io.Serializable;

/**
 * One offer of the wall, as the server sends it. Serializable because it travels inside an
 * IxtarelClick in an Intent.
 */
public class IxtarelOffer implements Serializable {

    private String img_url;
    private String title;
    private String description;
    private double virtual_currency_value;
    private String virtual_currency;
    private String offer_url;
    private String conversion_point;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getVirtual_currency_value() {
        return virtual_currency_value;
    }

    public String getVirtual_currency() {
        return virtual_currency;
    }

    public String getOffer_url() {
        return offer_url;
    }

    public String getConversion_point() {
        return conversion_point;
    }
}
