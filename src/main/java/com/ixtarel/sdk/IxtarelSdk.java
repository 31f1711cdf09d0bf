/*
 * Singleton client for a reward-wall service. init stores an application context, credentials and
 * a user id, then starts two background requests: one for the external IP and one for user info.
 * Each request method runs a Retrofit call inside an AsyncTask and passes the result to a
 * ResultCallback from onPostExecute. On failure it logs through ErrorLogger with getLogParams and
 * passes the task's default value instead. Shared preferences act as a cache across calls and
 * across instances: the external IP and postal-code regex for six hours, the surveys providers
 * JSON for seven days, and a registration flag. Methods that read or write prefs without a null
 * check need init to have run first.
 */
package com.ixtarel.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixtarel.sdk.api.ApiService;
import com.ixtarel.sdk.api.ResultCallback;
import com.ixtarel.sdk.api.IxtarelException;
import com.ixtarel.sdk.logging.ErrorLogger;
import com.ixtarel.sdk.logging.EventTracker;
import com.ixtarel.sdk.entities.ClaimForm;
import com.ixtarel.sdk.entities.ClaimResponse;
import com.ixtarel.sdk.entities.ExternalIpResponse;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;
import com.ixtarel.sdk.entities.IxtarelUser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IxtarelSdk {

    private final static String TAG = "b";
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-constructed object.
     */
    private static volatile IxtarelSdk instance = null;

    // -Dixtarel.server=http://127.0.0.1/wall/ points all three addresses at another server.
    private static final String SERVER = System.getProperty("ixtarel.server");
    /**
     * Only BASE_URL becomes the Retrofit base; the IP and surveys addresses are passed to each
     * call as full URLs. A server value needs a trailing slash, since "v2/", "ipsrv" and
     * "api/panelist" are appended with no separator.
     */
    public static final String BASE_URL = SERVER != null ? SERVER + "v2/" : "https://api.rewardwall.example/v2/";
    private static final String BASE_URL_REQUEST_IP = SERVER != null ? SERVER + "ipsrv" : "https://wall.rewardwall.example/ipsrv";
    private static final String BASE_URL_SURVEYS = SERVER != null ? SERVER + "api/panelist" : "https://surveywall.rewardwall.example/api/panelist";

    private static final String OS = "android";
    private static final String WALL_TYPE = "sdk-offerwall";
    private static final String WALL_TYPE_SURVEYS = "sdk-surveywall";

    private static final String EXTERNAL_IP_PREF_KEY = "EXTERNAL_IP_PREF_KEY";
    private static final String EXTERNAL_IP_DATE_PREF_KEY = "EXTERNAL_IP_DATE_PREF_KEY";
    private static final String POSTA_CODE_REGEX_PREF_KEY = "POSTA_CODE_REGEX_PREF_KEY";
    private static final String IXTAREL_USER_REGISTERED_PREF = "IXTAREL_USER_REGISTERED_PREF";
    private static final String SURVEYS_REQUEST_RESPONSE_PREF_KEY = "SURVEYS_REQUEST_RESPONSE_PREF_KEY";
    private static final String SURVEYS_REQUEST_DATE_PREF_KEY = "SURVEYS_REQUEST_DATE_PREF_KEY";

    // Cache lifetimes in seconds
    private static final long EXTERNAL_IP_TTL = 21600L;
    /**
     * 604800 s is seven days; the external IP lifetime above, 21600 s, is six hours.
     */
    private static final long SURVEYS_REQUEST_TTL = 604800L;

    /**
     * Holds the application context, never an activity. Its being non-null is the whole test
     * behind isInitialized.
     */
    private Context context;

    private String packageName = "";

    /**
     * Both colours stay -1 until init loads them from resources.
     */
    private int primaryColor = -1;
    private int confirmButtonColor = -1;

    private final ApiService apiService;

    private String apiKey;

    private String apiSecret;

    private String externalIp;
    /**
     * When null, getOffers sends an empty string as the category id.
     */
    private Integer categoryId;

    /**
     * Null until init. getSavedExternalIp, getPostaCodeRegex, isUserRegistered and
     * isSurveysProvidersExpired check for null; saveUser, saveSurveysProviders, isExternalIpValid
     * and setUserRegistered do not.
     */
    private SharedPreferences prefs;


    private String userId;


    /**
     * Each instance builds its own OkHttp client (30 s read and connect timeouts) and ApiService,
     * so a new instance after destroy starts with a fresh client. No context is needed yet.
     */
    protected IxtarelSdk() {
        Log.d("REWARDWALL", "IxtarelSdk");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }


    /**
     * Writes the IP, the time of saving in milliseconds and the zip regex as three separate apply
     * edits. isExternalIpValid later reads the IP and that time. A null response or empty IP
     * throws "Invalid Ip", which every caller catches and logs. With prefs null it only logs and
     * stores nothing.
     */
    private void saveExternalIp(ExternalIpResponse response) throws IxtarelException {
        Logger.debug("saveExternalIp - " + (response != null ? response.getZipRe() : null));
        if (prefs != null) {
            if (response != null && !TextUtils.isEmpty(response.getIp())) {
                prefs.edit().putString(EXTERNAL_IP_PREF_KEY, response.getIp()).apply();
                prefs.edit().putLong(EXTERNAL_IP_DATE_PREF_KEY, System.currentTimeMillis()).apply();
                prefs.edit().putString(POSTA_CODE_REGEX_PREF_KEY, response.getZipRe()).apply();
            } else {
                throw new IxtarelException("Invalid Ip");
            }
        } else {
            String message = "prefs == null";
            Exception exception = new Exception(message);
            ErrorLogger.log("saveExternalIp", message, exception, getLogParams());
        }
    }


    /**
     * Sets the registered flag only when the server returns a user whose sub id is positive. A
     * later response never clears it.
     */
    private void saveUser(final IxtarelUser user) {
        if (user != null && user.getSub_id() > 0) {
            prefs.edit().putBoolean(IXTAREL_USER_REGISTERED_PREF, true).apply();
        }
    }


    /**
     * The JSON is written with a blocking commit and the timestamp with apply.
     * isSurveysProvidersExpired treats a missing timestamp as expired, so a lost timestamp write
     * only causes a refetch.
     */
    private void saveSurveysProviders(IxtarelSurveysProvider[] providers) {
        String json = (new Gson()).toJson(providers);
        prefs.edit().putString(SURVEYS_REQUEST_RESPONSE_PREF_KEY, json).commit();
        prefs.edit().putLong(SURVEYS_REQUEST_DATE_PREF_KEY, System.currentTimeMillis()).apply();
    }


    /**
     * Started by init and not awaited; onPostExecute is empty, so the only effect is the cached
     * IP. A request failure or an "Invalid Ip" from saveExternalIp ends up in ErrorLogger.
     */
    private void fetchExternalIpFromNetwork() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Call<ExternalIpResponse> call = apiService.getExternalIpConfig(BASE_URL_REQUEST_IP);
                    Response<ExternalIpResponse> response = call.execute();
                    saveExternalIp(response.body());
                } catch (Exception e) {
                    ErrorLogger.log("getExternalIpConfigFromNetwork", "request error", e, getLogParams());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }
        }.execute();
    }


    /**
     * A fresh map on every call lets getOffers add a "category" key without touching other
     * callers. userId may be null, which HashMap accepts as a value.
     */
    private Map<String, String> getLogParams() {
        Map<String, String> logParams = new HashMap<>();
        logParams.put("package", packageName);
        logParams.put("api_key", apiKey);
        logParams.put("sub_id", userId);
        logParams.put("ip", getSavedExternalIp());
        return logParams;
    }


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static IxtarelSdk getInstance() {
        Log.d(IxtarelSdk.class.getSimpleName(), "getInstance");

        if (instance == null) {
            synchronized (IxtarelSdk.class) {
                if (instance == null) {
                    instance = new IxtarelSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Drops the configured instance, so that the next init takes a new configuration.
     */
    public static synchronized void destroy() {
        // Only the static reference is cleared. A caller still holding the old object keeps its
        // configuration, and prefs data such as the cached IP survives. The next getInstance
        // builds an uninitialized instance, so the next init configures it fully.
        instance = null;
    }


    /**
     * Returns an empty string both before init and when no IP has been saved.
     */
    private String getSavedExternalIp() {
        String externalIp = "";
        if (prefs != null) {
            externalIp = prefs.getString(EXTERNAL_IP_PREF_KEY, "");
        }
        return externalIp;
    }


    /**
     * Called only when isSurveysProvidersExpired is false, which means the stored JSON is
     * non-empty. A parse exception is swallowed and yields an empty array.
     */
    private IxtarelSurveysProvider[] getSavedSurveysProviders() {
        IxtarelSurveysProvider[] providers = {};
        try {
            String json = prefs.getString(SURVEYS_REQUEST_RESPONSE_PREF_KEY, "");
            providers = (new Gson()).fromJson(json, IxtarelSurveysProvider[].class);
        } catch (Exception ex) {
        }
        return providers;
    }


    /**
     * Requests the user record with the stored key, secret and user id. Its only effect is the
     * registered flag through saveUser; errors are logged.
     */
    private void fetchUserInfo() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Call<IxtarelUser> call = apiService.getUserInfo(apiKey, apiSecret, userId);
                    Response<IxtarelUser> response = call.execute();
                    saveUser(response.body());
                } catch (Exception e) {
                    ErrorLogger.log("getUserInfo", "request error", e, getLogParams());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }
        }.execute();
    }


    /**
     * Valid means an IP is stored and its save time is under six hours old. Example: saved 5 h ago
     * gives delta 18000 < 21600, so valid; 7 h ago gives 25200, so not valid. A missing time (0)
     * counts as not valid.
     */
    private boolean isExternalIpValid() {
        boolean isValid = false;
        String ip = prefs.getString(EXTERNAL_IP_PREF_KEY, "");
        if (!TextUtils.isEmpty(ip)) {
            long lastTimestampMs = prefs.getLong(EXTERNAL_IP_DATE_PREF_KEY, 0);
            if (lastTimestampMs != 0) {
                long delta = (System.currentTimeMillis() - lastTimestampMs) / 1000;
                isValid = delta < EXTERNAL_IP_TTL;
            }
        }
        return isValid;
    }


    /**
     * Returns true when prefs is null, no JSON is stored, no timestamp is stored, or the age has
     * reached 604800 s. Example: saved eight days ago gives delta 691200 ≥ 604800, so expired and
     * refetched.
     */
    private boolean isSurveysProvidersExpired() {
        if (prefs != null) {
            String json = prefs.getString(SURVEYS_REQUEST_RESPONSE_PREF_KEY, "");
            if (TextUtils.isEmpty(json)) {
                return true;
            } else {
                long lastTimestampMs = prefs.getLong(SURVEYS_REQUEST_DATE_PREF_KEY, 0);
                if (lastTimestampMs != 0) {
                    long delta = (System.currentTimeMillis() - lastTimestampMs) / 1000;
                    return delta >= SURVEYS_REQUEST_TTL;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }


    /**
     * Reads the colour from the SDK's resources. It needs context, so init calls it only after
     * assigning context.
     */
    private void loadConfirmButtonColor() {
        confirmButtonColor = ContextCompat.getColor(context, R.color.confirm_button_color);
    }


    private void loadPrimaryColor() {
        primaryColor = ContextCompat.getColor(context, R.color.ixtarel_primary_color);
    }


    /**
     * After init this returns the regex saved with the IP, or an empty string before any IP
     * response has been stored. The fixed pattern, which allows letters, digits, "_", "." and "-"
     * of any length, is used only while prefs is null.
     */
    protected String getPostaCodeRegex() {
        if (prefs != null) {
            return prefs.getString(POSTA_CODE_REGEX_PREF_KEY, "");
        } else {
            return "^[a-zA-Z0-9_.-]*$";
        }

    }


    /**
     * ctx and api_key must be non-null; api_secret and sub_id may be null and are sent as given.
     * Only the first call on an instance configures it; later calls just warn. Being synchronized
     * stops two concurrent calls from both passing the isInitialized check. context and prefs are
     * set before the colour loads and network fetches because those use them.
     */
    public synchronized void init(Context ctx, String api_key, String api_secret, String sub_id) {
        if (ctx == null || api_key == null) {
            throw new IllegalArgumentException("IxtarelSdk configuration can not be initialized with null values");
        }
        if (!isInitialized()) {
            Log.d(TAG, "Initialize IxtarelSdk with configuration");
            packageName = ctx.getApplicationContext().getPackageName();
            context = ctx.getApplicationContext();
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            apiKey = api_key;
            apiSecret = api_secret;
            userId = sub_id;
            loadPrimaryColor();
            loadConfirmButtonColor();

            try {
                Locale loc = ctx.getResources().getConfiguration().locale;
                loc.toString();
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
            // execute() queues tasks on AsyncTask's serial executor. So the IP fetch finishes
            // before user info and before any request method started later with execute(), and a
            // getOffers right after init usually finds a fresh cached IP.
            fetchExternalIpFromNetwork();
            fetchUserInfo();

        } else {
            Log.w(TAG, "Try to initialize IxtarelSdk which had already been initialized before. To re-init IxtarelSdk with new configuration call IxtarelSdk.destroy() at first.");
        }
    }


    /**
     * Must be called on the main thread, as AsyncTask requires. The callback runs on the main
     * thread and gets a non-null array, empty when the request fails or the body is absent.
     */
    protected void getAccreditedClaims(final ResultCallback<IxtarelClaim[]> callback) {
        Logger.info("Getting claims...");

        new AsyncTask<Void, Void, Void>() {

            // Carries the result from doInBackground to onPostExecute; AsyncTask makes the
            // background write visible on the main thread.
            IxtarelClaim[] claims = {};

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    Call<IxtarelClaim[]> call = apiService.getClaims(apiKey, apiSecret, userId);
                    Response<IxtarelClaim[]> response = call.execute();
                    if (response != null && response.body() != null) {
                        claims = response.body();
                    }

                } catch (Exception e) {
                    ErrorLogger.log("getClaims", "request error", e, getLogParams());

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(claims);
            }
        }.execute();
    }


    /**
     * Unlike the array methods, the callback may get null: after an exception, or when Retrofit
     * returns no body, as it does for an unsuccessful HTTP status.
     */
    protected void sendClaim(final ClaimForm form, final ResultCallback<ClaimResponse> callback) {
        Logger.info("sendClaim...");

        new AsyncTask<Void, Void, Void>() {

            ClaimResponse claimResponse = null;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Call<ClaimResponse> call = apiService.sendClaim(apiKey, apiSecret, userId, form);
                    Response<ClaimResponse> response = call.execute();
                    claimResponse = response.body();
                } catch (Exception e) {
                    ErrorLogger.log("sendClaim", "request error", e, getLogParams());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(claimResponse);
            }
        }.execute();
    }


    /**
     * Sends the screen name with the same identifying parameters used for error logs.
     */
    protected void trackScreen(String screen) {
        EventTracker.track(screen, getLogParams());
    }


    /**
     * Refreshes the external IP if the cached one is stale, then requests offers for the category
     * with that IP, the OS and wall type. Any failure, including a null IP body making getIp
     * throw, leaves offers empty, and the log records the category.
     */
    protected void getOffers(final String category, final ResultCallback<IxtarelOffer[]> callback) {
        Logger.info("Getting offers...");


        new AsyncTask<Void, Void, Void>() {

            IxtarelOffer[] offers = {};

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Starts from the cached IP, which may be empty; it is replaced only when the
                    // cache is stale.
                    String ip = prefs.getString(EXTERNAL_IP_PREF_KEY, "");
                    if (!isExternalIpValid()) {
                        Call<ExternalIpResponse> ipCall = apiService.getExternalIpConfig(BASE_URL_REQUEST_IP);
                        Response<ExternalIpResponse> ipConfigResp = ipCall.execute();
                        ExternalIpResponse ixtarelIpConfig = ipConfigResp.body();
                        ip = ixtarelIpConfig.getIp();
                        saveExternalIp(ipConfigResp.body());
                    }

                    // This local shadows the field; a null field becomes an empty string rather
                    // than "null".
                    String categoryId = "";
                    if (IxtarelSdk.this.categoryId != null) {
                        categoryId = String.valueOf(IxtarelSdk.this.categoryId);
                    }
                    Call<IxtarelOffer[]> call = apiService.getOffers(apiKey,
                            apiSecret,
                            userId,
                            categoryId,
                            category,
                            ip,
                            OS,
                            WALL_TYPE
                    );
                    Response<IxtarelOffer[]> response = call.execute();
                    if (response != null && response.body() != null) {
                        offers = response.body();
                    }
                } catch (Exception e) {
                    Map<String, String> logParams = getLogParams();
                    logParams.put("category", category);
                    ErrorLogger.log("getOffersByCategory", "request error", e, logParams);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(offers);
            }
        }.execute();
    }


    /**
     * profileData needs at least eight entries. A shorter array throws
     * ArrayIndexOutOfBoundsException on the calling thread while the map is built, before any task
     * starts, so the callback is never called. The map is posted to the surveys address rather
     * than BASE_URL.
     */
    protected void submitProfileAnswers(final String[] profileData, final ResultCallback<String> callback) {
        Logger.info("sendSurveyProfileAnswers...");

        final Map<String, String> params = new HashMap<>();
        params.put("api_key", apiKey);
        params.put("api_secret", apiSecret);
        params.put("user_id", userId);
        params.put("answers[0]", profileData[0]);
        params.put("answers[1]", profileData[1]);
        params.put("answers[2]", profileData[2]);
        params.put("answers[3]", profileData[3]);
        params.put("answers[4]", profileData[4]);
        params.put("answers[5]", profileData[5]);
        params.put("answers[6]", profileData[6]);
        params.put("answers[7]", profileData[7]);

        new AsyncTask<Void, Void, Void>() {

            // Stays an empty string if the request throws, but becomes null when the response has
            // no body.
            String result = "";

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Call<String> call = apiService.sendSurveyProfileAnswers(BASE_URL_SURVEYS, params);
                    Response<String> response = call.execute();
                    result = response.body();
                } catch (Exception e) {
                    ErrorLogger.log("sendSurveyProfileAnswers", "request error", e, getLogParams());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(result);
            }
        }.execute();
    }


    /**
     * Reads only the cache and never triggers a fetch, so it returns an empty string until an IP
     * has been saved.
     */
    public String getExternalIp() {
        return getSavedExternalIp();
    }


    /**
     * Same contract as getAccreditedClaims: an empty array on failure, never null.
     */
    protected void getClicks(final ResultCallback<IxtarelClick[]> callback) {
        Logger.info("Getting clicks...");

        new AsyncTask<Void, Void, Void>() {

            IxtarelClick[] clicks = {};

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    Call<IxtarelClick[]> call = apiService.getClicks(apiKey, apiSecret, userId);
                    Response<IxtarelClick[]> response = call.execute();
                    if (response != null && response.body() != null) {
                        clicks = response.body();
                    }

                } catch (Exception e) {
                    ErrorLogger.log("getClicks", "request error", e, getLogParams());

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(clicks);
            }
        }.execute();
    }


    /**
     * Uses the same stale-IP refresh as getOffers, then requests one provider's surveys. The
     * callback gets an empty array on any failure.
     */
    protected void getSurveysByProvider(final String providerKey, final ResultCallback<IxtarelSurvey[]> callback) {
        Logger.info("Getting surveys...");

        new AsyncTask<Void, Void, Void>() {

            IxtarelSurvey[] surveys = {};

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String ip = prefs.getString(EXTERNAL_IP_PREF_KEY, "");
                    if (!isExternalIpValid()) {
                        Call<ExternalIpResponse> ipCall = apiService.getExternalIpConfig(BASE_URL_REQUEST_IP);
                        Response<ExternalIpResponse> ipConfigResp = ipCall.execute();
                        ExternalIpResponse ixtarelIpConfig = ipConfigResp.body();
                        ip = ixtarelIpConfig.getIp();
                        saveExternalIp(ipConfigResp.body());
                    }
                    Call<IxtarelSurvey[]> call = apiService.getSurveys(apiKey,
                            apiSecret,
                            providerKey,
                            userId,
                            ip,
                            true,
                            WALL_TYPE_SURVEYS
                    );
                    Response<IxtarelSurvey[]> response = call.execute();
                    if (response != null && response.body() != null) {
                        surveys = response.body();
                        // Score 3..5 and count 90..200 are assigned randomly on the client
                        Random r = new Random();
                        for (IxtarelSurvey survey : surveys) {
                            survey.setScore(r.nextInt(3) + 3);
                            survey.setCount(r.nextInt(111) + 90);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log("getSurveys", "request error", e, getLogParams());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(surveys);
            }
        }.execute();
    }


    /**
     * Returns -1 before init.
     */
    public int getConfirmButtonColor() {
        return confirmButtonColor;
    }


    /**
     * Same contract as getClicks: an empty array on failure, never null.
     */
    protected void getPendingClaims(final ResultCallback<IxtarelPendingClaim[]> callback) {
        Logger.info("Getting pending claims...");

        new AsyncTask<Void, Void, Void>() {

            IxtarelPendingClaim[] pendingClaims = {};

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    Call<IxtarelPendingClaim[]> call = apiService.getPendingClaims(apiKey, apiSecret, userId);
                    Response<IxtarelPendingClaim[]> response = call.execute();
                    if (response != null && response.body() != null) {
                        pendingClaims = response.body();
                    }

                } catch (Exception e) {
                    ErrorLogger.log("getPendingClaims", "request error", e, getLogParams());

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onResult(pendingClaims);
            }
        }.execute();
    }


    /**
     * Returns -1 before init.
     */
    public int getPrimaryColor() {
        return primaryColor;
    }


    /**
     * On a cache hit the callback runs at once on the caller's thread; otherwise it runs later
     * from onPostExecute. Only a non-null body is saved. A failed fetch keeps the old cache and
     * timestamp, so the next call tries the network again, and this callback gets an empty array.
     */
    protected void getSurveysProviders(final ResultCallback<IxtarelSurveysProvider[]> callback) {
        if (isSurveysProvidersExpired()) {
            Logger.info("Getting surveys providers...");

            new AsyncTask<Void, Void, Void>() {

                IxtarelSurveysProvider[] providers = {};

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Call<IxtarelSurveysProvider[]> call = apiService.getSurveysProviders(apiKey, apiSecret);
                        Response<IxtarelSurveysProvider[]> response = call.execute();
                        if (response != null && response.body() != null) {
                            providers = response.body();
                            saveSurveysProviders(providers);
                        }

                    } catch (Exception e) {
                        ErrorLogger.log("getSurveysProviders", "request error", e, getLogParams());

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    callback.onResult(providers);
                }
            }.execute();
        } else {
            callback.onResult(getSavedSurveysProviders());
        }
    }


    /**
     * Checks only context, which init sets and nothing in this class clears.
     */
    public boolean isInitialized() {
        return context != null;
    }


    /**
     * Returns false before init, because prefs is null.
     */
    protected boolean isUserRegistered() {
        boolean isRegistered = false;
        if (prefs != null) {
            isRegistered = prefs.getBoolean(IXTAREL_USER_REGISTERED_PREF, false);
        }
        return isRegistered;
    }


    /**
     * Needs init to have run, since prefs is used without a null check.
     */
    protected void setUserRegistered() {
        prefs.edit().putBoolean(IXTAREL_USER_REGISTERED_PREF, true).apply();
    }


    /**
     * Does nothing before init. It passes the application context, not an activity, to start the
     * wall screen.
     */
    public void showOfferWall() {
        if (isInitialized()) {
            OfferWallActivity.start(context);
        }
    }
}
