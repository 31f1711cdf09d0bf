/*
 * Lists the ten placements from which MessageStyle derives type, alignment, width and height.
 */
package app.model;

public enum SurveyPosition {
    SideLeftNormal,
    SideLeftSmall,
    SideRightNormal,
    SideRightSmall,
    CornerTopLeft,
    CornerTopRight,
    CornerBottomRight,
    CornerBottomLeft,
    ScreenCenterTop,
    ScreenCenterBottom
}
