/*
 * Stand-in for the outside HTTP servers the game talks to (online properties, the map server and
 * the crash report server): none of them can be had here. A small real HTTP server on 127.0.0.1
 * that serves the files of one folder for GET (404 for a file it lacks) and keeps the body of
 * each POST as a numbered file under <folder>/posts/<path>/.
 * Run alone: java -cp target/test-classes stubs.StubServer [port] [folder]  (defaults 8080, stubs/www)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {
    private final HttpServer server;
    public final File root;

    public StubServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL of this server, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replace("..", "");
        byte[] body;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            File dir = new File(root, "posts" + path);
            dir.mkdirs();
            int n = dir.list().length + 1;
            Files.write(new File(dir, n + ".txt").toPath(), exchange.getRequestBody().readAllBytes());
            body = "OK".getBytes();
        } else {
            File file = new File(root, path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "Not found".getBytes();
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(port, new File(args.length > 1 ? args[1] : "stubs/www"));
        System.out.println("Serving " + s.root + " at " + s.url());
    }
}
