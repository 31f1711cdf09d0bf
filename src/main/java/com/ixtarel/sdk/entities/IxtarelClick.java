package com.ixtarel.sdk.entities;

import java.io.Serializable;

/**
 * A click of the user on an offer. date holds epoch milliseconds as text. It is passed to the
 * claim form as a Serializable extra.
 */
public class IxtarelClick implements Serializable {

    private String uuid;
    private String sub_id;
    private String date;
    private boolean claimeable;
    private String claimStatus;
    private IxtarelOffer[] offer;

    public String getUuid() {
        return uuid;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getDate() {
        return date;
    }

    public boolean isClaimeable() {
        return claimeable;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public IxtarelOffer[] getOffer() {
        return offer;
    }
}
