package app.res.config;

/**
 * Settings of the ObreTro offer wall that NewTabActivity shows.
 */
public final class Constants {
    /** Part of the URL of a page that reports the earnings of a viewed offer. */
    public static final String VIEW_URL = "/offers/view";

    /**
     * Name of the response header that carries those earnings, in lower case as NewTabActivity
     * compares it, and the key of their running total in the "ObreTro" preferences.
     */
    public static final String EARNINGS_KEY = "earnings";
}
