/*
 * Stand-in for the Action class of com.afollestad:async, which no registry here serves: run() goes off
 * the main thread, done(result) comes back on it, unless Async.cancelAll() cancelled the action first.
 */
package com.afollestad.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

public abstract class Action<T> {

    private volatile boolean cancelled;
    private Future<?> future;

    public abstract String id();

    protected abstract T run() throws InterruptedException;

    protected void done(T result) {
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        Async.add(this);
        future = Async.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = Action.this.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T finalResult = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Async.remove(Action.this);
                        if (!cancelled) {
                            done(finalResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * This is package-private, so only Async.cancelAll reaches it, whereas the library lets
     * callers cancel an action themselves.
     */
    void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }
}
