/*
 * Stand-in for Play services' Wearable, the phone-watch link, which is a host and a device and is not
 * rebuilt: a plain in-process link. Every connected GoogleApiClient is a node; getConnectedNodes gives
 * the other nodes; sendMessage hands a MessageEvent (no data arrives as empty data) to the listeners
 * added on the target client and, where that client belongs to a WearableListenerService, to its
 * onMessageReceived, on the main thread.
 */
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wearable {

    public static final Api API = new Api();
    private static final Link LINK = new Link();
    public static final NodeApi NodeApi = LINK;
    public static final MessageApi MessageApi = LINK;

    private static class Link implements NodeApi, MessageApi {

        private final Map<GoogleApiClient, List<MessageListener>> listeners = new HashMap<>();

        /**
         * Each client gets its own node id, its identity hash in hex, whereas Play services gives
         * one id per device.
         */
        private static String id(GoogleApiClient client) {
            return Integer.toHexString(System.identityHashCode(client));
        }

        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            final List<Node> nodes = new ArrayList<>();
            for (GoogleApiClient other : GoogleApiClient.getConnectedClients()) {
                if (other != client) {
                    final String id = id(other);
                    nodes.add(new Node() {
                        @Override
                        public String getId() {
                            return id;
                        }
                    });
                }
            }
            return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return nodes;
                }
            });
        }

        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            GoogleApiClient target = null;
            for (GoogleApiClient other : GoogleApiClient.getConnectedClients()) {
                if (id(other).equals(nodeId)) {
                    target = other;
                }
            }
            final Status status = new Status(target != null);
            if (target != null) {
                final GoogleApiClient receiver = target;
                final MessageEvent event = new MessageEvent(path, data == null ? new byte[0] : data, id(client));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (MessageListener listener : listenersOf(receiver)) {
                            listener.onMessageReceived(event);
                        }
                        // Only a service that built and connected a client with itself as the
                        // context gets messages this way. Play services delivers to a declared
                        // service with no client at all.
                        if (receiver.getContext() instanceof WearableListenerService) {
                            ((WearableListenerService) receiver.getContext()).onMessageReceived(event);
                        }
                    }
                });
            }
            return new PendingResult<SendMessageResult>(new SendMessageResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }

        @Override
        public synchronized void addListener(GoogleApiClient client, MessageListener listener) {
            if (!listeners.containsKey(client)) {
                listeners.put(client, new ArrayList<MessageListener>());
            }
            listeners.get(client).add(listener);
        }

        private synchronized List<MessageListener> listenersOf(GoogleApiClient client) {
            return listeners.containsKey(client) ? new ArrayList<>(listeners.get(client)) : new ArrayList<MessageListener>();
        }
    }
}
