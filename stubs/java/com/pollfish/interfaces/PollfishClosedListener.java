/*
 * Stand-in for the Pollfish survey SDK's listener told when the survey panel closed.
 */
package com.pollfish.interfaces;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
