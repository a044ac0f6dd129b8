/*
 * Two static helpers: one fetches a page body as a string through Bridge and turns any failure
 * into null after printing the stack trace; the other asks the Wearable node API for connected
 * nodes and, in the asynchronous callback, sends the object as Gson JSON bytes to the first node
 * under the given path.
 */
package jlelse.readit.utils;

import android.support.annotation.NonNull;

import com.afollestad.bridge.Bridge;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

public class Utils {

    /**
     * The body of the page at url, or null when it can't be fetched.
     */
    public static String stringFromWeb(String url) {
        try {
            // Any exception from the request or the string conversion ends up in the catch, so
            // callers must check for null rather than catch anything.
            return Bridge.get(url).asString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the object as JSON under the path to the first connected node, as WearService does.
     */
    public static void sendMessage(final GoogleApiClient googleApiClient, final String path, final Object object) {
        Wearable.NodeApi.getConnectedNodes(googleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(@NonNull NodeApi.GetConnectedNodesResult result) {
                // With no connected node nothing is sent and nothing is reported.
                if (result.getNodes().isEmpty()) {
                    return;
                }
                // A null object sends a message with null data, not the JSON text for null;
                // getBytes uses the platform default charset.
                byte[] data = object == null ? null : new Gson().toJson(object).getBytes();
                // Only the first node in the returned list gets the message, so with several nodes
                // the others receive nothing.
                Wearable.MessageApi.sendMessage(googleApiClient, result.getNodes().get(0).getId(), path, data);
            }
        });
    }
}
