package com.obmelio.skylysdk.e;

import com.obmelio.skylysdk.Gender;

/**
 * Builds a wall request (b). Only the user id is needed; gender, age and advertising ids are
 * sent when set.
 */
public final class c_2 {
    private String uid;
    private Gender gender;
    private Integer age;
    private String[] adIds;

    /** user id */
    public c_2 a(String uid) {
        this.uid = uid;
        return this;
    }

    /** gender */
    public c_2 a(Gender gender) {
        this.gender = gender;
        return this;
    }

    /** age */
    public c_2 a(Integer age) {
        this.age = age;
        return this;
    }

    /** advertising ids */
    public c_2 a(String[] adIds) {
        this.adIds = adIds;
        return this;
    }

    /** build */
    public b a() {
        return new b(uid, gender, age, adIds);
    }
}
