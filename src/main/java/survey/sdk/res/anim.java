package survey.sdk.res;

/**
 * Animations of the SDK's survey screens, from the generated R.
 */
public final class anim {

    public static final int item_fall_up_animation = com.ixtarel.sdk.R.anim.item_fall_up_animation;
    public static final int layout_fall_down_animation = com.ixtarel.sdk.R.anim.layout_fall_down_animation;
    public static final int scale_to_0 = com.ixtarel.sdk.R.anim.scale_to_0;
}
