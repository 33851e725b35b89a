// Stand-in for the licence server that the vendor crypto SDK com.alderel.scsk asks
// (AlderelCryptoDevice.setLicenseWithURL). It listens on 127.0.0.1 only and refuses every request.
package com.alderel.scsk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/** Answers every licence request with HTTP 403 and {"code":403,"message":...}. */
public class LicenceServer {

    private final HttpServer server;

    /** Port 0 picks a free port. */
    public LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"code\":403,\"message\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public LicenceServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server on the port given (default 8471, the app's UMSP_Service_AlderelCrypto). */
    public static void main(String[] args) throws IOException {
        LicenceServer s = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8471).start();
        System.out.println("licence server (refuses all) on 127.0.0.1:" + s.getPort());
    }
}
