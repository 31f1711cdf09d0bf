/*
 * Checks that MessageStyle takes its type, alignment and size from the SurveyPosition alone; the
 * other constructor arguments are left empty, zero or false.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SurveyConfigTest {

    @Test
    public void styleSizesFollowTheirFamily() {
        MessageStyle small = new MessageStyle(SurveyPosition.SideLeftSmall, "", 0, "", "", false);
        MessageStyle corner = new MessageStyle(SurveyPosition.CornerBottomLeft, "", 0, "", "", false);
        MessageStyle screen = new MessageStyle(SurveyPosition.ScreenCenterTop, "", 0, "", "", false);
        // Joining the getters into one string lets a single assertEquals report every mismatching
        // part at once.
        assertEquals("side 400x30", small.getType() + " " + small.getWidth() + "x" + small.getHeight());
        assertEquals("corner bottomleft 160x160", corner.getType() + " " + corner.getAlignment() + " " + corner.getWidth() + "x" + corner.getHeight());
        assertEquals("screen 72x320", screen.getType() + " " + screen.getWidth() + "x" + screen.getHeight());
    }
}
