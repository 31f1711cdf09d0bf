/*
 * Pins three helpers: md5 hashing as 32 lowercase hex characters, the dot prefix of a class
 * selector, and dp-to-pixel conversion at a fixed density.
 */
package app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void md5KeepsLeadingZerosAt32Characters() {
        // md5("jk8ssl") starts with a zero byte, which BigInteger drops before the padding.
        assertEquals("00000000" + "18e6137ac2caab16074784a6", HashUtils.md5.hash("jk8ssl"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5.hash("abc"));
    }

    @Test
    public void selectorGetsADotUnlessItIsAnId() {
        // A leading # is replaced by a dot, while any other start, a dot included, gets one more
        // dot in front.
        assertEquals(".parent-container", ClassSelectorKt.prefixedDot("#parent-container"));
        assertEquals(".a", ClassSelectorKt.prefixedDot("a"));
        assertEquals("..b", ClassSelectorKt.prefixedDot(".b"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpScaleByDensityAndTruncate() {
        // hdpi has density 1.5, so 3 dp gives 4.5 px, which truncates to 4.
        assertEquals(4, DensityUtils.dpToPx(3));
    }
}
