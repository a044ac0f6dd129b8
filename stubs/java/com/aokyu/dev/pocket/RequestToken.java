/*
 * Stand-in for the Pocket client library's RequestToken: a key string.
 */
package com.aokyu.dev.pocket;

public class RequestToken {

    private final String value;

    public RequestToken(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
