/*
 * Stand-in for Google Play services' Api: the key under which a GoogleApiClient keeps the options
 * of one of its APIs.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
