/*
 * Stand-in for the AdGem offer-wall SDK's player data, with its builder and gender.
 */
package com.adgem.android;

public class PlayerMetadata {
    private final String id;
    private final Gender gender;
    private final Integer age;

    private PlayerMetadata(Builder builder) {
        id = builder.id;
        gender = builder.gender;
        age = builder.age;
    }

    @Override
    public String toString() {
        return "player " + id + (gender == null ? "" : ", " + gender) + (age == null ? "" : ", age " + age);
    }

    public enum Gender { MALE, FEMALE }

    public static class Builder {
        private String id;
        private Gender gender;
        private Integer age;

        public Builder id(String playerId) {
            id = playerId;
            return this;
        }

        public Builder gender(Gender playerGender) {
            gender = playerGender;
            return this;
        }

        public Builder age(int playerAge) {
            age = playerAge;
            return this;
        }

        public PlayerMetadata build() {
            return new PlayerMetadata(this);
        }
    }
}
