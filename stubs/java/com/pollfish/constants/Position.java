/*
 * Stand-in for the Pollfish survey SDK's indicator positions.
 */
package com.pollfish.constants;

public enum Position { TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT }
