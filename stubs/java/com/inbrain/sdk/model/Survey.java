/*
 * Stand-in for the inBrain survey SDK's native survey: its id, reward and length.
 */
package com.inbrain.sdk.model;

public class Survey {
    public final String id;
    public final int points;
    public final int minutes;

    public Survey(String id, int points, int minutes) {
        this.id = id;
        this.points = points;
        this.minutes = minutes;
    }
}
