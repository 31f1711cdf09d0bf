/*
 * Stand-in for Google Play services' GoogleApiClient: it holds the options of the APIs added to it
 * and is connected while an auto-managing activity uses it. There is no Play services process to
 * reach, so an auto-managed client connects as soon as it is built.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Map<Api<?>, Object> apiOptions;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apiOptions = builder.apiOptions;
        connected = builder.autoManager != null;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apiOptions.get(api);
    }

    public boolean isConnected() {
        return connected;
    }

    /** The stand-in remembers no default account, each sign-in asks for one. */
    public void clearDefaultAccountAndReconnect() {
    }

    public void disconnect() {
        connected = false;
    }

    /** Stops auto-management: the stand-in ties nothing to the activity's lifecycle. */
    public void stopAutoManage(FragmentActivity activity) {
    }

    public static class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apiOptions = new HashMap<>();
        private FragmentActivity autoManager;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManager = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apiOptions.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
