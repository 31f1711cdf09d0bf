package com.gardetia.android.gardetia.UIs;

import static org.junit.Assert.fail;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.AppTestBase;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test base for the screens: a signed-in start and the drawer. */
public abstract class UiTestBase extends AppTestBase {

    /** A user who signed in before starts the app: MainActivity shows Home and refreshes the profile. */
    protected static MainActivity startSignedIn(String name) throws Exception {
        signIn(RuntimeEnvironment.getApplication(), name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(App::isReady);
        return main;
    }

    /** Taps the drawer row with this title and waits the 500 ms until its page is swapped in. */
    protected static void tapDrawer(MainActivity main, int title) {
        ListView list = main.findViewById(R.id.left_drawer);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView label = rows.getView(i, null, list).findViewById(R.id.title);
            if (label != null && main.getString(title).contentEquals(label.getText())) {
                Shadows.shadowOf(list).performItemClick(i);
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return;
            }
        }
        fail("no drawer row " + main.getString(title));
    }
}
