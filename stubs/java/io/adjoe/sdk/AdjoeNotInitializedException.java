/*
 * Stand-in for the Adjoe playtime SDK's error when the offer wall is asked for before init.
 */
package io.adjoe.sdk;

public class AdjoeNotInitializedException extends AdjoeException {
    public AdjoeNotInitializedException(String message) {
        super(message);
    }
}
