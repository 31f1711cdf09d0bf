package app.model;

/**
 * Carries a SurveyConfig to the survey SDK that opens the surveys
 */
public final class SurveyBuilder {
    private final SurveyConfig config;

    public SurveyBuilder(SurveyConfig config) {
        this.config = config;
    }

    public final SurveyConfig getConfig() {
        return this.config;
    }
}
