// Stand-in for the ZplayAD report server and the third-party trackers, which can't be had here: an
// HTTP server on loopback (a free port) that answers "ok" to every request and records it.
package com.galrovel.android.sdk.zplayad.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportServer implements HttpHandler {
    private final HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request received, as "METHOD /path body", or null when none comes within ten seconds. */
    public String next() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString(StandardCharsets.UTF_8));
        byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
