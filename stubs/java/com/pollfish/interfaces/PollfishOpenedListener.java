/*
 * Stand-in for the Pollfish survey SDK's listener told when the survey panel opened.
 */
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
