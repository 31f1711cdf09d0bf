package com.obmelio.skylysdk;

/**
 * The gender of the user that a wall request is made for.
 */
public enum Gender {
    MALE,
    FEMALE
}
