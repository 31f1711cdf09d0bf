/*
 * Checks that EditProfileView loads the editProfile page and bridges its file input to Android.
 * onShowFileChooser starts a chooser around a GET_CONTENT request for images, and the chooser's
 * result is handed to the page's callback. A picked image arrives as a one-element Uri array, and
 * a cancel arrives as null. The close menu item finishes the activity.
 */
package com.gardetia.android.gardetia.UIs.SettingsView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.UiTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditProfileViewTest extends UiTestBase {

    @Test
    public void profilePageUploadsAPickedImage() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Photo User");
        EditProfileView edit = Robolectric.buildActivity(EditProfileView.class).setup().get();
        WebView page = edit.findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith(App.getBaseUrl() + "/app/views/editProfile.php"));

        // The page's file input asks for a file: the app offers images, and hands back the one picked.
        Uri[][] upload = new Uri[1][];
        // A true return means the activity took the request and must answer the callback later.
        assertTrue(Shadows.shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> upload[0] = uris, null));
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // The started intent is a chooser, and the actual image request sits in its EXTRA_INTENT.
        Intent getContent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The result is delivered against the chooser intent, as onActivityResult would receive
        // it.
        Shadows.shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, upload[0]);

        // Cancelling the chooser answers the page's input with nothing, so it can ask again.
        boolean[] answered = {false};
        // answered becomes true only if the callback gets null.
        Shadows.shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> answered[0] = uris == null, null);
        chooser = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // A cancelled chooser returns no data intent at all.
        Shadows.shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);

        Shadows.shadowOf(edit).clickMenuItem(R.id.action_close);
        assertTrue(edit.isFinishing());
    }
}
