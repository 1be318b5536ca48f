/*
 * Stand-in for Google Play services' GoogleApiClient (play-services-base): a client that is connected between
 * connect() and disconnect() and keeps the context the location stand-in reads from.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;
    private boolean connected;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        // Connected at once here; the real client connects asynchronously and reports through its
        // callbacks.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
