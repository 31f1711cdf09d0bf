/*
 * Stand-in for the Adjoe playtime SDK's initialisation listener.
 */
package io.adjoe.sdk;

public interface AdjoeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception exception);
}
