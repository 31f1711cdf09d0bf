/*
 * Stand-in for the Chartboost ads SDK's logging levels.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { ALL }
}
