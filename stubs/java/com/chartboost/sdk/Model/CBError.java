/*
 * Stand-in for the Chartboost ads SDK's impression errors.
 */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { SESSION_NOT_STARTED }
}
