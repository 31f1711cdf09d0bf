/*
 * Robolectric tests for the sign-in screen, from the cold start that sends a user with no session
 * to it, through a provider pick or a stored token, to Home or an error. The helper start() builds
 * MainActivity, captures the SignInActivity launch it makes, stops it, and builds SignInActivity
 * from that intent. The helper pickAccount() answers the provider's account request. The helper
 * assertOnHomeAs() brings back the same MainActivity controller and checks what it shows. The main
 * field carries that controller between them, so start() must run before assertOnHomeAs().
 */
package com.gardetia.android.gardetia.UIs.SignInView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.TopLevel.HomeFragment;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.signin.AccountChooserActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends UiTestBase {

    /**
     * Set by start() and restarted by assertOnHomeAs(); it stays null, and the restart throws, if
     * start() was not called first.
     */
    private ActivityController<MainActivity> main;

    /** A fresh start: the launcher finds no user and opens the sign-in screen. */
    private SignInActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() has already run create, start and resume, so any launch MainActivity made is
        // queued; this takes the first one off that queue.
        Intent next = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // Puts MainActivity in the background as it would be behind the sign-in screen, so
        // assertOnHomeAs() can later restart it.
        main.pause().stop();
        return Robolectric.buildActivity(SignInActivity.class, next).setup().get();
    }

    /** Taps a provider button and answers its account screen with this account. */
    private void pickAccount(SignInActivity signIn, int button, String name, String email) {
        signIn.findViewById(button).performClick();
        // The provider button starts its account screen for a result; the captured request is
        // reused below to deliver the answer to the right call.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(signIn).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(AccountChooserActivity.class, pick.intent).setup().get();
        ((EditText) chooser.findViewById(android.R.id.text1)).setText(name);
        ((EditText) chooser.findViewById(android.R.id.text2)).setText(email);
        // After this click, the chooser's shadow holds the result code and data that are handed
        // back on the next line.
        chooser.findViewById(android.R.id.button1).performClick();
        // receiveResult matches the captured request intent and calls SignInActivity's result
        // handler, as the platform would when the chooser closes.
        Shadows.shadowOf(signIn).receiveResult(pick.intent, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
    }

    /** Sign-in finished: back on MainActivity, Home shows with the account's name and points. */
    private void assertOnHomeAs(SignInActivity signIn, String firstName, String src) throws InterruptedException {
        // Sign-in counts as done once SignInActivity finishes itself; a refused login never
        // reaches this point.
        waitFor(signIn::isFinishing);
        // MainActivity ignores resumes within 1 s of its last full one; a person takes longer.
        Thread.sleep(1100);
        main.restart().resume();
        // Runs the main-thread work posted by the resume, for example the fragment swap and the
        // header update, before anything is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof HomeFragment);
        assertEquals(src, App.getSrc());
        TextView name = ProfileHeader.getHeaderView().findViewById(R.id.name);
        TextView points = ProfileHeader.getHeaderView().findViewById(R.id.points);
        // Only the first word of the account name is expected, e.g. "Ada Lovelace" shows as "Ada".
        assertEquals(firstName, name.getText().toString());
        // Formatting App's own point count keeps the check independent of how many points a new
        // account gets.
        assertEquals(AppHelper.formatNumber(App.getPoints()), points.getText().toString());
    }

    @Test
    public void googleSignInLandsOnHomeWithTheAccount() throws Exception {
        SignInActivity signIn = start();
        // nanoTime makes the address differ on every run, so each test signs in a new account.
        pickAccount(signIn, R.id.google, "Ada Lovelace", "ada" + System.nanoTime() + "@example.org");
        assertOnHomeAs(signIn, "Ada", "google");
    }

    @Test
    public void facebookSignInLandsOnHomeWithTheAccount() throws Exception {
        SignInActivity signIn = start();
        pickAccount(signIn, R.id.facebook, "Grace Hopper", "grace" + System.nanoTime() + "@example.org");
        assertOnHomeAs(signIn, "Grace", "facebook");
    }

    /** A login whose reply arrived but whose profile did not: the next start finishes it alone. */
    @Test
    public void nextStartSignsInWithTheStoredToken() throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        // The login is made directly, before any screen exists; the reply arrives through the
        // callback into the reference.
        UserApi.login(App.getAppContext(), "google", providerToken("accounts.google.com", "Alan Turing", "alan" + System.nanoTime() + "@example.org"), reply::set);
        waitFor(() -> reply.get() != null);
        // The reply is in, but the sign-in is not complete, so the app marks the stored token for
        // use on the next start.
        assertTrue(App.shouldLoginWithToken());

        // No button is tapped here; assertOnHomeAs() passing shows SignInActivity completed the
        // login from the stored token alone.
        SignInActivity signIn = start();
        assertOnHomeAs(signIn, "Alan", "google");
        assertFalse(App.shouldLoginWithToken());
    }

    @Test
    public void refusedLoginShowsTheErrorAndStaysOnSignIn() throws Exception {
        SignInActivity signIn = start();
        signIn.findViewById(R.id.google).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(signIn).getNextStartedActivityForResult();
        // An account with no id: the provider token carries an empty subject, which the server refuses.
        Intent account = new Intent().putExtras(pick.intent).putExtra(AccountChooserActivity.EXTRA_EMAIL, "");
        // The chooser screen is skipped: RESULT_OK and the edited extras go straight to
        // SignInActivity.
        Shadows.shadowOf(signIn).receiveResult(pick.intent, Activity.RESULT_OK, account);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        // The error dialog must quote the server's code in parentheses.
        assertTrue(msg.getText().toString().contains("(1000)"));
        assertFalse(signIn.isFinishing());
        assertFalse(App.isLoggedIn());
        // A refused login leaves no stored token behind.
        assertNull(AppHelper.getPref("mobile_app_mobile_token"));
    }

    @Test
    public void privacyTermsAndTutorialOpenTheirPages() {
        SignInActivity signIn = start();
        // urls and links are parallel: index i pairs each link button with the address its page
        // must load.
        String[] urls = {App.getPrivacyUrl(), App.getTermsUrl(), App.getTutorialsUrl()};
        int[] links = {R.id.privacy, R.id.terms, R.id.tutorial};
        for (int i = 0; i < links.length; i++) {
            signIn.findViewById(links[i]).performClick();
            // The pages skip the session check, so they load before anyone signs in.
            MyWebView web = Robolectric.buildActivity(MyWebView.class, Shadows.shadowOf(signIn).getNextStartedActivity()).setup().get();
            // startsWith lets the loaded address carry more after the base URL.
            assertTrue(Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(urls[i]));
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        SignInActivity signIn = start();
        // On the sign-in screen, Back opens the exit dialog instead of finishing the activity.
        signIn.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(signIn.getString(R.string.exit_app_title), ((TextView) exit.findViewById(R.id.title)).getText().toString());
        // Only Cancel: the exit button ends the process (System.exit).
        exit.findViewById(R.id.leftBtn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(signIn.isFinishing());
    }
}
