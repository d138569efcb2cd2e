/*
 * Stand-in for the wallpaper server that WallpaperAdapter's urls name
 * (http://wallpapers.example/images/wall1.jpg to wall6.jpg), which can't be had here. It serves
 * the placeholder JPEG files in stubs/wallpaper-server/images on port 80 of this machine; the
 * hosts file beside it points wallpapers.example there (-Djdk.net.hosts.file).
 * Start it alone from the project's root: java stubs/wallpaper-server/example/wallpapers/WallpaperServer.java
 */
package example.wallpapers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class WallpaperServer {
    /**
     * The path is relative, so it resolves against the working directory; launched from elsewhere,
     * every request gets 404.
     */
    public static final Path IMAGES = Paths.get("stubs/wallpaper-server/images");

    public static HttpServer start() throws IOException {
        // Binds loopback only, port 80, default backlog; a taken port makes create throw
        // IOException out of start.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/images/", exchange -> {
            // Keeps only the last path segment, so /images/x/wall1.jpg reads IMAGES/wall1.jpg, and
            // /images/ itself looks for IMAGES/images.
            Path file = IMAGES.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                // Every served file is labelled image/jpeg, whatever its bytes.
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                // Length -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // The returned server is not kept, but its dispatcher thread keeps the process serving
        // after main returns.
        start();
        System.out.println("Serving " + IMAGES.toAbsolutePath() + " at http://wallpapers.example/images/");
    }
}
