/*
 * Stand-in for the Adjoe playtime SDK's general error.
 */
package io.adjoe.sdk;

public class AdjoeException extends Exception {
    public AdjoeException(String message) {
        super(message);
    }
}
