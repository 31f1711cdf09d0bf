package com.ixtarel.sdk.api;

/**
 * A server answer the SDK cannot use.
 */
public class IxtarelException extends Exception {

    public IxtarelException(String message) {
        super(message);
    }
}
