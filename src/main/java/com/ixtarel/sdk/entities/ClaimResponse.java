package com.ixtarel.sdk.entities;

/**
 * The server's answer to a claim: the id of the stored claim, 0 when it was not stored.
 */
public class ClaimResponse {

    private long id;

    public long getId() {
        return id;
    }
}
