/*
 * Stand-in for Play services' GoogleApiClient. Play services and the phone-watch link are a host and a
 * device, which are not rebuilt: every connected client in this process is a node of one plain
 * in-process link (see com.google.android.gms.wearable.Wearable), and connect() always succeeds.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static final List<GoogleApiClient> CONNECTED = new ArrayList<>();
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * The clients that are connected now, the nodes of the link.
     */
    public static synchronized List<GoogleApiClient> getConnectedClients() {
        return new ArrayList<>(CONNECTED);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        synchronized (GoogleApiClient.class) {
            if (!CONNECTED.contains(this)) {
                CONNECTED.add(this);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        synchronized (GoogleApiClient.class) {
            CONNECTED.remove(this);
        }
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API is ignored here, and build() accepts a builder that never called addApi, whereas
         * Play services requires at least one API.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * The listener is dropped, because connect() here never fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
