/*
 * Stand-in for Play services' wearable NodeApi: the other nodes of the in-process link.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;

/**
 * This interface has no getLocalNode, unlike Play services' NodeApi.
 */
public interface NodeApi {

    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);

    interface GetConnectedNodesResult {

        List<Node> getNodes();
    }
}
