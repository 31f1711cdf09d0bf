/*
 * Stand-in for the RapidoReach survey SDK's survey listener, under the name the app implements; the app
 * implements none of its callbacks, so it declares none.
 */
package com.rapidoreach.rapidoreachsdk;

public interface i_2 {
}
