/*
 * Stand-in for the Async class of com.afollestad:async: keeps the actions that are pending or running,
 * so that cancelAll() can cancel them.
 */
package com.afollestad.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's parallel and series runs are not offered here; each action runs on its own through
 * execute().
 */
public class Async {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<Action<?>> ACTIONS = new ArrayList<>();

    static synchronized void add(Action<?> action) {
        ACTIONS.add(action);
    }

    static synchronized void remove(Action<?> action) {
        ACTIONS.remove(action);
    }

    public static synchronized void cancelAll() {
        for (Action<?> action : ACTIONS) {
            action.cancel();
        }
        ACTIONS.clear();
    }
}
