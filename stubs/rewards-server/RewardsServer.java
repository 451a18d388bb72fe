/*
 * Stand-in for the rewards server, which is not rebuilt here: it takes the app's impression-credit
 * requests on localhost, prints each with its form fields, and answers 200.
 * Run: java stubs/rewards-server/RewardsServer.java   (port 8765, as the app's credit_url)
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RewardsServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/credit", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("credit request: " + URLDecoder.decode(body, StandardCharsets.UTF_8).replace('&', ' '));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("rewards server stand-in on http://localhost:8765/credit");
    }
}
