/*
 * Checks GuardedWebView against Robolectric's WebView shadow. Construction sets the given user
 * agent and enables JavaScript, and a second interface under a name already in use is ignored.
 * destroy loads about:blank, drops the interfaces and leaves the real destroy to the main looper,
 * after which loads and new interfaces are ignored. A blank user agent is not applied, the
 * visibility listener fires only when the view crosses between shown and hidden, and a stopped
 * load's URL is kept until clearHistory.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** GuardedWebView: set up for ad pages, one JS interface per name, and nothing gets through once destroyed. */
@RunWith(RobolectricTestRunner.class)
public class GuardedWebViewTest {

    @Test
    public void guardsLoadsAndInterfacesUntilDestroyed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GuardedWebView view = new GuardedWebView(screen, "AgentX");
        screen.setContentView(view);
        assertEquals("AgentX", view.getSettings().getUserAgentString());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        Object first = new Object();
        view.addJavascriptInterface(first, "bridge");
        // The first object stays registered under bridge, and this second registration is dropped.
        view.addJavascriptInterface(new Object(), "bridge");
        assertSame(first, shadowOf(view).getJavascriptInterface("bridge"));
        view.loadUrl("http://localhost/ad");

        view.destroy();
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("bridge"));
        // The underlying destroy runs only once the main looper is idled.
        assertFalse(shadowOf(view).wasDestroyCalled());
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(view).wasDestroyCalled());
        // After destroy, loads and interfaces are refused: the last URL stays about:blank and late
        // is never added.
        view.loadUrl("http://localhost/late");
        view.addJavascriptInterface(first, "late");
        view.destroy();
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("late"));
    }

    @Test
    public void reportsVisibilityCrossingsAndRemembersCancelledUrl() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank user agent is ignored, leaving the default in place.
        GuardedWebView view = new GuardedWebView(screen, " ");
        screen.setContentView(view);
        assertNotEquals(" ", view.getSettings().getUserAgentString());
        List<Boolean> seen = new ArrayList<>();
        view.setVisibilityChangedListener(visible -> {
            seen.add(visible);
            return Unit.INSTANCE;
        });
        // INVISIBLE to GONE stays hidden, so only two changes are reported: false, then true.
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        assertEquals(Arrays.asList(false, true), seen);

        view.loadUrl("http://localhost/page");
        view.stopLoading();
        assertEquals("http://localhost/page", view.getCancelledUrl());
        view.clearHistory();
        assertNull(view.getCancelledUrl());
    }
}
