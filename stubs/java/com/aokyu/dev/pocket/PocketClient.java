/*
 * Stand-in for the Pocket client library (com.aokyu.dev.pocket): Pocket's sign-in and saving service
 * can't be had, so this one reaches no network. authorize() hands out a request token and sends the
 * redirect that the service sends once the user agrees; authenticate() turns that token into an
 * access token for the stand-in's user; add() keeps the saved URLs.
 */
package com.aokyu.dev.pocket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aokyu.dev.pocket.util.PocketUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PocketClient {

    public final List<String> savedUrls = Collections.synchronizedList(new ArrayList<String>());
    private final ConsumerKey consumerKey;
    private RequestToken requestToken;

    public PocketClient(ConsumerKey consumerKey) {
        this.consumerKey = consumerKey;
    }

    public void authorize(AuthorizationCallback callback) {
        requestToken = new RequestToken(UUID.randomUUID().toString());
        callback.onRequested(consumerKey, requestToken);
        final Activity activity = callback.onRequestContinued();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(PocketUtils.getAppId(consumerKey) + ":authorizationFinished")));
            }
        });
    }

    public AccessToken authenticate(RequestToken token) {
        if (token == null || requestToken == null || !token.get().equals(requestToken.get())) {
            throw new IllegalStateException("request token not authorized");
        }
        requestToken = null;
        return new AccessToken(UUID.randomUUID().toString(), "reader");
    }

    /**
     * The access token is neither checked nor used here, whereas Pocket's add call is refused
     * without a valid token.
     */
    public void add(AccessToken accessToken, String url) {
        savedUrls.add(url);
    }
}
