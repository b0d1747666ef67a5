/*
 * Stand-in for the app's web panel (G.destination), which can't be had here. It answers what the
 * app asks and nothing more: load_app.php with the JSON array kept in apps.json, load_service.php
 * with the one kept in services.json, and any other path with that file of the folder (the icons).
 * The records live only in those files, so a record added there shows up in the app.
 *
 * Run: java stubs/panel/PanelStandIn.java FOLDER PORT   (it listens on loopback only)
 */
package panel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class PanelStandIn {

    public static HttpServer start(File folder, int port) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.endsWith("load_app.php")) {
                path = "apps.json";
            } else if (path.endsWith("load_service.php")) {
                path = "services.json";
            }
            Path file = root.resolve(path).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("panel stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
