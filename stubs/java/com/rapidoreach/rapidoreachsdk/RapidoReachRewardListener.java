/*
 * Stand-in for the RapidoReach survey SDK's reward listener. The app implements none of its
 * callbacks, so it declares none.
 */
package com.rapidoreach.rapidoreachsdk;

public interface RapidoReachRewardListener {
}
