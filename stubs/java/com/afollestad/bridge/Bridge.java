/*
 * Stand-in for com.afollestad:bridge, which no registry here serves: get(url).asString() fetches a
 * page over HttpURLConnection; cancelAll().commit() disconnects the requests under way.
 */
package com.afollestad.bridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Bridge {

    private static final List<HttpURLConnection> RUNNING = new ArrayList<>();
    private final String url;

    private Bridge(String url) {
        this.url = url;
    }

    /**
     * Unlike the library's get(url, args), which fills format arguments into the url, this takes
     * the url as given.
     */
    public static Bridge get(String url) {
        return new Bridge(url);
    }

    public static Bridge cancelAll() {
        return new Bridge(null);
    }

    public void commit() {
        synchronized (RUNNING) {
            for (HttpURLConnection connection : RUNNING) {
                connection.disconnect();
            }
            RUNNING.clear();
        }
    }

    /**
     * Every failure, a non-2xx status included, comes out as IOException here, where the library
     * throws its own BridgeException.
     */
    public String asString() throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            synchronized (RUNNING) {
                RUNNING.add(connection);
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            if (connection != null) {
                synchronized (RUNNING) {
                    RUNNING.remove(connection);
                }
                connection.disconnect();
            }
        }
    }
}
