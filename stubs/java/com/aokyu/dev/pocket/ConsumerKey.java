/*
 * Stand-in for the Pocket client library's ConsumerKey: a key string.
 */
package com.aokyu.dev.pocket;

public class ConsumerKey {

    private final String value;

    public ConsumerKey(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
