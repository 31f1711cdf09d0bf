/*
 * Stand-in for the AdGem offer-wall SDK's player data, its builder (b) and gender (c_2), under the
 * names the app calls them by.
 */
package r.a.a;

public class g {
    private final String id;
    private final c_2 gender;
    private final Integer age;

    private g(b builder) {
        id = builder.id;
        gender = builder.gender;
        age = builder.age;
    }

    @Override
    public String toString() {
        return "player " + id + (gender == null ? "" : ", " + gender) + (age == null ? "" : ", age " + age);
    }

    public enum c_2 { MALE, FEMALE }

    public static class b {
        private String id;
        private c_2 gender;
        private Integer age;

        public b a(String playerId) {
            id = playerId;
            return this;
        }

        public b a(c_2 playerGender) {
            gender = playerGender;
            return this;
        }

        public b a(int playerAge) {
            age = playerAge;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
