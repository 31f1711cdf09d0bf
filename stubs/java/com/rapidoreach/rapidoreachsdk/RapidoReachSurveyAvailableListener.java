/*
 * Stand-in for the RapidoReach survey SDK's survey-available listener. The app implements none of its
 * callbacks, so it declares none.
 */
package com.rapidoreach.rapidoreachsdk;

public interface RapidoReachSurveyAvailableListener {
}
