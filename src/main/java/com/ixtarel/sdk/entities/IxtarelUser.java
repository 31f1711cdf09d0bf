package com.ixtarel.sdk.entities;

/**
 * The user as the offer-wall server knows it. sub_id is above zero once the user is registered.
 */
public class IxtarelUser {

    private long sub_id;

    public long getSub_id() {
        return sub_id;
    }
}
