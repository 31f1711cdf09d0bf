/*
 * Holds fixed display settings for a survey message and derives layout values from its
 * SurveyPosition. getType, getAlignment, getWidth and getHeight each switch on the same position,
 * so one enum value sets all four. Text, size, colours and the dismissible flag are returned as
 * given, and the position itself has no getter. Implementing Serializable lets the whole object be
 * written out, because its fields are an enum, Strings and primitives.
 */
package app.model;

import java.io.Serializable;

import kotlin.NoWhenBranchMatchedException;

public final class MessageStyle implements Serializable {
    /**
     * All four derived getters read this field, so a null here makes each of them throw
     * NullPointerException at its switch.
     */
    private final SurveyPosition position;
    private final String text;
    private final int textSize;
    private final String textColor;
    private final String backgroundColor;
    private final boolean dismissible;

    /**
     * Stores the arguments without checks, so nulls and any textSize, including zero or negative,
     * are kept exactly as passed.
     */
    public MessageStyle(SurveyPosition position, String text, int textSize, String textColor, String backgroundColor, boolean dismissible) {
        this.position = position;
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.dismissible = dismissible;
    }

    public final String getText() {
        return this.text;
    }

    public final int getTextSize() {
        return this.textSize;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final boolean isDismissible() {
        return this.dismissible;
    }

    /**
     * Groups the positions into three kinds: the four Side values give "side", the four Corner
     * values give "corner" and the two ScreenCenter values give "screen".
     */
    public final String getType() {
        String type;
        switch (this.position) {
            case SideLeftNormal:
            case SideLeftSmall:
            case SideRightNormal:
            case SideRightSmall:
                type = "side";
                break;
            case CornerBottomLeft:
            case CornerBottomRight:
            case CornerTopRight:
            case CornerTopLeft:
                type = "corner";
                break;
            case ScreenCenterTop:
            case ScreenCenterBottom:
                type = "screen";
                break;
            // Each SurveyPosition constant has a case above, so this branch is reached only by a
            // constant added to the enum without a case here; the same holds for the three
            // switches below.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return type;
    }

    /**
     * Gives the edge or corner within the kind and ignores the Normal or Small size, so
     * SideLeftSmall and SideLeftNormal both give "left".
     */
    public final String getAlignment() {
        String alignment;
        switch (this.position) {
            case SideLeftNormal:
            case SideLeftSmall:
                alignment = "left";
                break;
            case SideRightNormal:
            case SideRightSmall:
                alignment = "right";
                break;
            case CornerBottomLeft:
                alignment = "bottomleft";
                break;
            case CornerTopRight:
                alignment = "topright";
                break;
            case CornerTopLeft:
                alignment = "topleft";
                break;
            case CornerBottomRight:
                alignment = "bottomright";
                break;
            case ScreenCenterTop:
                alignment = "top";
                break;
            case ScreenCenterBottom:
                alignment = "bottom";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return alignment;
    }

    /**
     * Width depends only on the kind: 400 for sides, 160 for corners and 72 for either
     * ScreenCenter value.
     */
    public final int getWidth() {
        int width;
        switch (this.position) {
            case SideLeftNormal:
            case SideLeftSmall:
            case SideRightNormal:
            case SideRightSmall:
                width = 400;
                break;
            case CornerBottomLeft:
            case CornerTopRight:
            case CornerTopLeft:
            case CornerBottomRight:
                width = 160;
                break;
            case ScreenCenterTop:
            case ScreenCenterBottom:
                width = 72;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return width;
    }

    /**
     * Height also splits sides by size, so SideRightSmall is 400 wide by 30 high and
     * SideRightNormal is 400 by 60; corners are square at 160, and ScreenCenter is 72 by 320,
     * taller than it is wide.
     */
    public final int getHeight() {
        int height;
        switch (this.position) {
            case SideLeftNormal:
            case SideRightNormal:
                height = 60;
                break;
            case SideLeftSmall:
            case SideRightSmall:
                height = 30;
                break;
            case CornerBottomLeft:
            case CornerTopRight:
            case CornerTopLeft:
            case CornerBottomRight:
                height = 160;
                break;
            case ScreenCenterTop:
            case ScreenCenterBottom:
                height = 320;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return height;
    }
}
