package com.obmelio.skylysdk;

/**
 * A wall request: the user and what the app knows about them. Built with WallRequestBuilder.
 */
public final class WallRequest {
    public final String uid;
    public final Gender gender;
    public final Integer age;
    public final String[] adIds;

    WallRequest(String uid, Gender gender, Integer age, String[] adIds) {
        this.uid = uid;
        this.gender = gender;
        this.age = age;
        this.adIds = adIds;
    }
}
