package com.obmelio.skylysdk.e;

/**
 * A wall request: the user and what the app knows about them. Built with c_2.
 */
public final class b {
    public final String uid;
    public final a gender;
    public final Integer age;
    public final String[] adIds;

    b(String uid, a gender, Integer age, String[] adIds) {
        this.uid = uid;
        this.gender = gender;
        this.age = age;
        this.adIds = adIds;
    }
}
