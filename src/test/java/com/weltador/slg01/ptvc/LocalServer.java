/*
 * A test-side HTTP server on the loopback address at a fixed port. Its handler stores every
 * non-GET request as "path body" in posts, under the list's own lock, and wakes waiters with
 * notifyAll. GETs get giftList back. await rescans the list under the same lock until a match
 * appears or five seconds pass. close stops the server so the port can be bound again.
 */
package com.weltador.slg01.ptvc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: plays the stand-in server on the port the manifest's settings name. It keeps
 * every POST as "path body" and answers GETs with giftList.
 */
public final class LocalServer implements AutoCloseable {
    /**
     * Only one instance can run at a time; creating a second while the first is open fails to
     * bind.
     */
    public static final int PORT = 8765;
    /**
     * A plain ArrayList filled by server threads; every reader must synchronize on it, as await
     * and the tests' count do.
     */
    public final List<String> posts = new ArrayList<>();
    /**
     * Volatile because the test thread may set it while server threads read it.
     */
    public volatile String giftList = "[]";
    private final HttpServer server;

    public LocalServer() throws IOException {
        // A backlog of 0 lets HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean get = "GET".equals(exchange.getRequestMethod());
            if (!get) {
                synchronized (posts) {
                    // For example "/stat {...}"; the space after the path is what await matches
                    // on.
                    posts.add(exchange.getRequestURI().getPath() + " " + body);
                    posts.notifyAll();
                }
            }
            // Every non-GET request gets {"errno":0}, whatever the path.
            byte[] out = (get ? giftList : "{\"errno\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    /** Waits up to five seconds for a POST to path whose body contains text; null if none came. */
    public String await(String path, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (posts) {
            while (true) {
                for (String post : posts) {
                    // Appending the space stops "/stat" from matching a longer path such as
                    // "/stats".
                    if (post.startsWith(path + " ") && post.contains(text)) {
                        return post;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                // wait releases the lock until notifyAll or the time left runs out, then the whole
                // list is scanned again. Earlier posts can match too, so the first matching post
                // is returned, not the newest.
                posts.wait(left);
            }
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once and frees the port for the next LocalServer.
        server.stop(0);
    }
}
