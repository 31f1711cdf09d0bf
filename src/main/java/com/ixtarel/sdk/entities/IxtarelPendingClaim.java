package com.ixtarel.sdk.entities;

/**
 * A claim still waiting for a decision. pending_date is in epoch milliseconds.
 */
public class IxtarelPendingClaim {

    private long pending_date;
    private IxtarelOffer[] offer;

    public long getPending_date() {
        return pending_date;
    }

    public IxtarelOffer[] getOffer() {
        return offer;
    }
}
