package survey.sdk.res;

/**
 * Art of the SDK's survey welcome screen, from the generated R.
 */
public final class drawable {

    public static final int ic_hero_img = com.ixtarel.sdk.R.drawable.ic_hero_img;
}
