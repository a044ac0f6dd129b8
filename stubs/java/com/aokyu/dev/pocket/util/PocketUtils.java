/*
 * Stand-in for the Pocket client library's PocketUtils: the app id is "pocketapp" and the number
 * before the consumer key's first dash; the sign-in redirect uses it as its scheme.
 */
package com.aokyu.dev.pocket.util;

import com.aokyu.dev.pocket.ConsumerKey;

public class PocketUtils {

    public static String getAppId(ConsumerKey consumerKey) {
        return "pocketapp" + consumerKey.get().split("-")[0];
    }
}
