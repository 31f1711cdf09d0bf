package sdk.ui.res;

/**
 * Animations of the SDK's lists, from the generated R.
 */
public final class Anims {

    public static final int layout_fall_down_animation = com.ixtarel.sdk.R.anim.layout_fall_down_animation;
}
