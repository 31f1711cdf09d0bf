package com.obmelio.skylysdk.e;

import com.obmelio.skylysdk.Gender;

/**
 * A wall request: the user and what the app knows about them. Built with c_2.
 */
public final class b {
    public final String uid;
    public final Gender gender;
    public final Integer age;
    public final String[] adIds;

    b(String uid, Gender gender, Integer age, String[] adIds) {
        this.uid = uid;
        this.gender = gender;
        this.age = age;
        this.adIds = adIds;
    }
}
