/*
 * Checks that view links of the gardetia scheme start the right screen for a signed-in user. Each
 * link goes to a newly built MainActivity as an ACTION_VIEW intent, and the test reads the
 * activity that MainActivity started next. The invite link should reach ReferView. An openUrl link
 * with useBrowser=false should reach MyWebView, carrying the page address.
 */
package com.gardetia.android.gardetia.core.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The gardetia:// links open their screens for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest extends ServerTestBase {

    /**
     * Builds and sets up MainActivity with the link, calls waitFor with a condition that already
     * holds, then returns the next started intent. If nothing was started that intent is null, and
     * the callers' getComponent call then throws.
     */
    private static Intent open(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        waitFor(() -> true);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void inviteAndOpenUrlLinksOpenTheirScreens() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Quin");
        assertEquals(ReferView.class.getName(), open("gardetia://invite").getComponent().getClassName());

        String page = App.getBaseUrl() + "/app/views/tutorials.php";
        // The page address is passed through Uri.encode so its own colon and slashes stay inside
        // the url query value. The checks below expect MyWebView to receive it decoded, equal to
        // page.
        Intent web = open("gardetia://openUrl?url=" + Uri.encode(page) + "&title=Page&useBrowser=false");
        assertEquals(MyWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
    }
}
