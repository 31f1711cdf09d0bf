/*
 * Carries the app id, external user id, secure hash and MessageStyle fixed at construction, plus
 * locale, tags, country and language, which the constructor leaves null. toBuilder passes this
 * very instance to a new SurveyBuilder.
 */
package app.model;

/**
 * Holds the app, user and style settings used for surveys
 */
public final class SurveyConfig {
    private final String appId;
    /**
     * These four fields are not final and the constructor does not set them, so getLocale,
     * getTags, getCountry and getLanguage return null on a newly built config.
     */
    private String locale;
    private final String extUserId;
    private String[] tags;
    private final String secureHash;
    private final MessageStyle style;
    private String country;
    private String language;

    public SurveyConfig(String appId, String extUserId, String secureHash,
                        MessageStyle style) {
        this.appId = appId;
        this.extUserId = extUserId;
        this.secureHash = secureHash;
        this.style = style;
    }

    /**
     * Returns a SurveyBuilder for this config
     */
    public final SurveyBuilder toBuilder() {
        return new SurveyBuilder(this);
    }

    /**
     * The associated appId
     */
    public final String getAppId() {
        return this.appId;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final String getExtUserId() {
        return this.extUserId;
    }

    /**
     * Returns the stored array itself, so any change made through it shows in this config.
     */
    public final String[] getTags() {
        return this.tags;
    }

    public final String getSecureHash() {
        return this.secureHash;
    }

    /**
     * Style options
     */
    public final MessageStyle getStyle() {
        return this.style;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getLanguage() {
        return this.language;
    }
}
