package com.obmelio.skylysdk;

/**
 * Builds a WallRequest. Only the user id is needed; gender, age and advertising ids are
 * sent when set.
 */
public final class WallRequestBuilder {
    private String uid;
    private Gender gender;
    private Integer age;
    private String[] adIds;

    /** user id */
    public WallRequestBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /** gender */
    public WallRequestBuilder setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    /** age */
    public WallRequestBuilder setAge(Integer age) {
        this.age = age;
        return this;
    }

    /** advertising ids */
    public WallRequestBuilder setAdIds(String[] adIds) {
        this.adIds = adIds;
        return this;
    }

    /** build */
    public WallRequest build() {
        return new WallRequest(uid, gender, age, adIds);
    }
}
