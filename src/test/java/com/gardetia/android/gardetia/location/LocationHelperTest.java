/*
 * Follows the location step of sign-in. Building SignInActivity should request fine location. A
 * denial, while the system would show a rationale, should open a dialog titled Location Access. A
 * grant followed by a simulated network fix should leave the client_country cookie at the fix's
 * country once the user signs in. @Config installs ParisGeocoder for the whole class, so every
 * reverse lookup answers France.
 */
package com.gardetia.android.gardetia.location;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.SignInView.SignInActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in asks for location; a refusal explains why; a granted fix sets the country cookie. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.ParisGeocoder.class)
public class LocationHelperTest extends ServerTestBase {

    /** A geocoder that places every fix in France (Robolectric's own answers only an instance the test holds). */
    @Implements(Geocoder.class)
    public static class ParisGeocoder {
        /**
         * Replaces getFromLocation on every Geocoder instance. The coordinates and maxResults are
         * ignored, and a single Address with country code FR is returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address paris = new Address(Locale.FRANCE);
            paris.setCountryCode("FR");
            return Collections.singletonList(paris);
        }
    }

    /**
     * A one-element permission array, used both to check the request and as the permissions
     * argument of the simulated results.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void signInAsksForLocationAndTheFixSetsTheCountryCookie() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The recorded request supplies the request code, which both simulated results reuse so
        // they answer that same request.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(signIn).getLastRequestedPermission();
        assertEquals(FINE[0], asked.requestedPermissions[0]);

        // With the rationale flag set, the denied result below is expected to open the explanatory
        // dialog.
        Shadows.shadowOf(signIn.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        signIn.onRequestPermissionsResult(asked.requestCode, FINE, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog why = ShadowDialog.getLatestDialog();
        assertEquals("Location Access", ((TextView) why.findViewById(R.id.title)).getText().toString());

        // The grant is recorded on the application before the result callback, so any permission
        // check made during that callback sees it granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        signIn.onRequestPermissionsResult(asked.requestCode, FINE, new int[] {PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // simulateLocation hands the fix to listeners registered with the shadowed
        // LocationManager. Whatever the coordinates, the geocoder answers FR.
        Shadows.shadowOf(signIn.getSystemService(LocationManager.class)).simulateLocation(fix);

        // The cookie is read only after signIn, so it is expected to be set by the time sign-in
        // completes.
        signIn(RuntimeEnvironment.getApplication(), "Pia");
        assertEquals("FR", AppHelper.getCookie("client_country"));
    }
}
