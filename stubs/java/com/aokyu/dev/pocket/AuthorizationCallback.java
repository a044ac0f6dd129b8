/*
 * Stand-in for the Pocket client library's AuthorizationCallback: the steps of the sign-in.
 */
package com.aokyu.dev.pocket;

import android.app.Activity;

public interface AuthorizationCallback {

    void onRequested(ConsumerKey consumerKey, RequestToken requestToken);

    Activity onRequestContinued();

    void onAuthorizationFinished(RequestToken requestToken);
}
