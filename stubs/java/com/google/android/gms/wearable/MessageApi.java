/*
 * Stand-in for Play services' wearable MessageApi: messages between the nodes of the in-process link.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface MessageApi {

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    /**
     * This returns nothing, and there is no removeListener, whereas Play services returns a
     * PendingResult<Status>.
     */
    void addListener(GoogleApiClient client, MessageListener listener);

    interface MessageListener {

        void onMessageReceived(MessageEvent messageEvent);
    }

    interface SendMessageResult {

        Status getStatus();
    }
}
