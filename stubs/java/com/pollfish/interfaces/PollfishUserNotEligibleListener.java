/*
 * Stand-in for the Pollfish survey SDK's listener told when the user was screened out.
 */
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
