package com.obmelio.skylysdk.e;

/**
 * The gender of the user that a wall request is made for.
 */
public enum a {
    MALE,
    FEMALE
}
