/*
 * Resolves the device's country code from the last known location through Geocoder, and runs the
 * fine-location permission flow. ensureLocationPermission either requests the permission or asks
 * for one network location update. The activity must forward its permission result to
 * onPermissionResult. On grant, that method requests the update; on denial, it may show a
 * rationale dialog whose callback requests the permission again. The single-update listener only
 * logs the fix; country lookups read only last known locations from the network, GPS and passive
 * providers.
 */
package com.gardetia.android.gardetia.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.network.ActionCallback;
import com.gardetia.android.gardetia.util.AppHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {
    /**
     * The same code is passed to requestPermissions and matched in onPermissionResult, so both
     * must keep using this constant.
     */
    static final int REQUEST_LOCATION_PERMISSION = 1;

    public static String getCountry() {
        LocationManager locationManager = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return countryFromManager(locationManager);
    }

    /**
     * Geocodes to at most one address and returns its country code. The result is null when the
     * location is null, no address is found, or the geocoder throws IOException.
     */
    static String countryFromLocation(Location location) {
        String result = null;
        if (location != null) {
            try {
                AppHelper.logDebug("Location getting country...");
                Geocoder geocoder = new Geocoder(App.getAppContext(), Locale.getDefault());
                List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addressList != null && addressList.size() > 0) {
                    result = addressList.get(0).getCountryCode();
                    AppHelper.logDebug("Location get location (country): " + result);
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
                AppHelper.logDebug("Location country error - IOException");
            }
            AppHelper.logDebug("Current geolocation (country)=" + location.getLongitude() + "," + location.getLatitude() + " :: country=" + result);
        }
        return result;
    }

    static String countryFromManager(LocationManager locationManager) {
        return countryFromLocation(findLastLocation(locationManager));
    }

    /**
     * Results for other request codes are ignored. Only the first result is checked, because only
     * one permission is requested.
     */
    public static void onPermissionResult(final Activity activity, int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppHelper.logDebug("Location permission request granted");
                requestSingleLocationUpdate(activity);
            } else {
                AppHelper.logDebug("Location permission request NOT granted");
                // The dialog appears only when the system reports that a rationale should be
                // shown; the callback passed with the dismiss label requests the permission again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppHelper.showAlertDialog(activity,
                            "Location Access",
                            "App needs your current location/country to determine the best offers for you.",
                            false,
                            activity.getResources().getString(R.string.dismiss),
                            new ActionCallback() {
                                @Override
                                public void execute() {
                                    requestLocationPermission(activity);
                                }
                            }, null, null);
                }
            }
        }
    }

    public static String getCountryOrStatus() {
        LocationManager locationManager = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return resolveCountryOrStatus(locationManager);
    }

    /**
     * Returns the country code when one is found. Otherwise, "CNA" means at least one of the GPS
     * or network providers is enabled, and "LSD" means both are disabled. Example: no fix, GPS off
     * and network on gives "CNA".
     */
    static String resolveCountryOrStatus(LocationManager locationManager) {
        String country = countryFromManager(locationManager);
        if (country == null) {
            boolean gpsLocationServiceActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkLocationServiceActive = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsLocationServiceActive || networkLocationServiceActive) {
                return "CNA";
            } else {
                return "LSD";
            }
        }
        return country;
    }

    private static void requestSingleLocationUpdate(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // A null looper makes the update arrive on the calling thread's looper. A
            // SecurityException (permission missing) or an IllegalArgumentException (provider
            // unknown) just skips the request.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    AppHelper.logDebug("Location updated: " + (location == null ? "null" : location.toString()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            }, null);
            AppHelper.logDebug("Location update requested");
        } catch (SecurityException ignored) {
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Tries the network, GPS and passive providers in that order, and the first non-null fix wins.
     */
    static Location findLastLocation(LocationManager locationManager) {
        Location location = null;
        // This is preset because the IllegalArgumentException branch does not set a message, so
        // that case still logs this text.
        String msg = "Location get location error - IllegalArgumentException";
        try {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                msg = "Location get location (NETWORK_PROVIDER) ok: " + location.toString();
            } else {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    msg = "Location get location (GPS_PROVIDER) ok: " + location.toString();
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    msg = location == null ? "Location get location not found" : "Location get location (PASSIVE_PROVIDER) ok: " + location.toString();
                }
            }
        } catch (SecurityException ignored) {
            msg = "Location get location error - SecurityException";
        } catch (IllegalArgumentException ignored) {
        }
        AppHelper.logDebug(msg);
        return location;
    }

    private static void requestLocationPermission(Activity activity) {
        // The runtime request is made only on API 23 and above; on older versions, nothing is
        // requested here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            AppHelper.logDebug("LocationManager permission REQUESTED");
            activity.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    // --------------------------------------------------------------------------
    // Requests the location permission if missing, otherwise requests a single location update
    public static void ensureLocationPermission(Activity activity) {
        // Under unit tests, no permission or location request is made.
        if (AppHelper.isUnitTest()) {
            return;
        }
        int hasLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            AppHelper.logDebug("LocationManager permission not granted");
            requestLocationPermission(activity);
        } else {
            requestSingleLocationUpdate(activity);
        }
    }
}
