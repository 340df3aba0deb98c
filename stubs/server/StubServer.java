// Stand-in server for local runs (not the real services): it plays the stats server, taking the
// SDK's report POSTs on /stat and printing each body, and the game's gift server, serving
// /gift/list from gifts.json (read anew on every request) and printing each gift POSTed to
// /gift/send. Start it from the project's root: java stubs/server/StubServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StubServer {
    static final Path GIFTS = Path.of("stubs", "server", "gifts.json");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stat", exchange -> {
            String body = read(exchange);
            System.out.println("stats report: " + body);
            answer(exchange, 200, "{\"errno\":0,\"received\":" + body.length() + "}");
        });
        server.createContext("/gift/list", exchange -> answer(exchange, 200, Files.readString(GIFTS)));
        server.createContext("/gift/send", exchange -> {
            String body = read(exchange);
            System.out.println("gift sent: " + body);
            answer(exchange, 200, "{\"errno\":0,\"received\":" + body + "}");
        });
        server.start();
        System.out.println("stub server on http://localhost:" + port + " (gifts from " + GIFTS + ")");
    }

    static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
