/*
 * Stand-in for the Ogury SDK (an ad service), for building and testing the adapters without it.
 * Not the real SDK: a game ships with the real one. Its start finishes on the main thread, as a
 * network SDK's would; it opens no network.
 */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Presage {

    public interface StartCallback {
        void onStarted();
    }

    /** Starts the SDK with the app's api key; the callback hears when the start has finished. */
    public static void start(Context context, String apiKey, final StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onStarted();
            }
        });
    }
}
