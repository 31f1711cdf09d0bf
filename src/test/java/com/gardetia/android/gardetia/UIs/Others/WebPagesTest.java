package com.gardetia.android.gardetia.UIs.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.VideoManager.AdVideoManager;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.ReferView.InviteListView;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.UIs.SettingsView.EditProfileView;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The web pages: each loads its page from the app's host, and answers the page's own links. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends UiTestBase {

    /**
     * The method returns the shadow's last loaded URL, which is null when the view has loaded
     * nothing.
     */
    private static String loaded(Activity activity, int webViewId) {
        return Shadows.shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static void assertPage(String url, String path) {
        // The URL is the failure message, so a mismatch shows what was actually loaded; the check
        // requires https and a path right after the host.
        assertTrue(url, url.startsWith("https://" + HOST + path));
    }

    /** The page asks for the share sheet: a chooser around a plain-text share of the refer link. */
    private static void assertNativeShare(Activity activity) {
        WebView page = activity.findViewById(R.id.webview);
        // The custom-scheme link goes through the page's own client, as if the page had navigated
        // to it.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gardetia-action://openNativeShare");
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the ending is checked, so any text before the refer link is allowed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(App.getShareUrl()));
    }

    @Test
    public void drawerPagesLoadTheirPagesAndAnswerTheirLinks() throws Exception {
        MainActivity main = startSignedIn("Pages User");
        tapDrawer(main, R.string.history);
        // History, shop and wallet load into fragment_webview, while the invite list and refer
        // pages further down use R.id.webview.
        assertPage(loaded(main, R.id.fragment_webview), "/app/views/history.php");
        tapDrawer(main, R.string.shop);
        assertTrue(loaded(main, R.id.fragment_webview).startsWith(App.getShopUrl()));
        // The shop URL comes from App rather than a fixed path, so the test only checks that it
        // points at HOST.
        assertTrue(App.getShopUrl().contains(HOST));

        tapDrawer(main, R.string.wallet);
        assertPage(loaded(main, R.id.fragment_webview), "/app/views/wallet.php");
        WebView wallet = main.findViewById(R.id.fragment_webview);
        // A true return means the app handled the link itself instead of letting the WebView load
        // it.
        assertTrue(Shadows.shadowOf(wallet).getWebViewClient().shouldOverrideUrlLoading(wallet, "mobile://editProfile"));
        assertEquals(EditProfileView.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapDrawer(main, R.string.invite_list);
        assertPage(loaded(main, R.id.webview), "/app/views/referrers.php");
        tapDrawer(main, R.string.refer);
        assertPage(loaded(main, R.id.webview), "/app/views/refer.php");
        // The refer page is showing in main at this point, so its share link is tested there.
        assertNativeShare(main);
    }

    @Test
    public void referAndInviteListScreensLoadTheirPages() throws Exception {
        // No main screen is needed; each activity is built directly after sign-in.
        signIn(RuntimeEnvironment.getApplication(), "Referrer");
        ReferView refer = Robolectric.buildActivity(ReferView.class).setup().get();
        assertPage(loaded(refer, R.id.webview), "/app/views/refer.php");
        assertNativeShare(refer);
        InviteListView invites = Robolectric.buildActivity(InviteListView.class).setup().get();
        assertPage(loaded(invites, R.id.webview), "/app/views/referrers.php");
    }

    /**
     * An offer list page (useWebOfferView=1) shows its list button once the user has left the
     * first page, and the button goes back to it; with the pre-roll extra the ad question follows.
     */
    @Test
    public void offerListMenuReturnsToTheListAndPrerollAsksForAds() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Offer User");
        AdVideoManager.resetSession(null);
        String list = "https://" + HOST + "/app/views/offers.php?useWebOfferView=1&skipGardetiaSessionCheck=1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class).putExtra("url", list).putExtra("preroll", true);
        MyWebView web = Robolectric.buildActivity(MyWebView.class, open).setup().get();
        WebView page = web.findViewById(R.id.webview);
        assertPage(loaded(web, R.id.webview), "/app/views/offers.php?useWebOfferView=1");
        // The main looper runs for 200 ms so the pre-roll's "Ad Videos" dialog gets posted.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog ads = ShadowDialog.getLatestDialog();
        assertEquals("Ad Videos", ((TextView) ads.findViewById(R.id.title)).getText().toString());
        // The left button declines the videos, and the page stays open for the menu checks.
        ads.findViewById(R.id.leftBtn).performClick();

        // the menu as the action bar asks for it
        Menu menu = new RoboMenu(web);
        // The test creates the menu itself so it holds the items whose visibility it checks.
        web.onCreateOptionsMenu(menu);
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, list);
        // On the first page the list button stays hidden.
        assertFalse(menu.findItem(R.id.action_list).isVisible());
        String offer = "https://" + HOST + "/app/views/offer.php?id=1";
        // Following an offer link through the client loads the offer page, which becomes the last
        // loaded URL.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, offer);
        // the WebView's history now holds both pages
        Shadows.shadowOf(page).pushEntryToHistory(list);
        // Both pages are pushed by hand so the history shows the user has left the list.
        Shadows.shadowOf(page).pushEntryToHistory(loaded(web, R.id.webview));
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, loaded(web, R.id.webview));
        // With more than the list page in history, the finished offer page shows the list button.
        assertTrue(menu.findItem(R.id.action_list).isVisible());

        Shadows.shadowOf(web).clickMenuItem(R.id.action_list);
        // The list button reloads the list URL it was opened with.
        assertPage(loaded(web, R.id.webview), "/app/views/offers.php?useWebOfferView=1");
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, list);
        // Once the list page finishes again, the button hides.
        assertFalse(menu.findItem(R.id.action_list).isVisible());

        // any other page has the close button instead
        open = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class).putExtra("url", offer + "&skipGardetiaSessionCheck=1");
        // This offer URL lacks useWebOfferView, so the page gets the close item rather than the
        // list button.
        MyWebView other = Robolectric.buildActivity(MyWebView.class, open).setup().get();
        Shadows.shadowOf(other).clickMenuItem(R.id.action_close);
        assertTrue(other.isFinishing());
    }
}
