package com.ixtarel.sdk.entities;

/**
 * An accredited claim. sent_date is in epoch milliseconds.
 */
public class IxtarelClaim {

    private long sent_date;
    private IxtarelOffer[] offer;

    public long getSent_date() {
        return sent_date;
    }

    public IxtarelOffer[] getOffer() {
        return offer;
    }
}
