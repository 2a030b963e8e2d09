/*
 * Stand-in for the ad server. Run: java stubs/AdServer.java PORT DATA_FOLDER
 * Serves gifts.json for any user, apps/PACKAGE.json, other files by path, and a user ID for each token.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args[1]);
        String base = "http://localhost:" + args[0] + "/";
        Map<String, String> userIds = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            Path file = data.resolve(path.matches("/api/ads/get/[^/]+/gift/") ? "gifts.json"
                    : path.startsWith("/api/app/get/") ? "apps/" + parts[4] + ".json" : path.substring(1));
            byte[] body = null;
            if (path.startsWith("/api/user/get/"))
                body = ("{\"userID\":\"" + userIds.computeIfAbsent(parts[4], token -> String.valueOf(userIds.size() + 1)) + "\"}").getBytes();
            else if (Files.isRegularFile(file))
                body = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).replace("{base}", base).getBytes(StandardCharsets.ISO_8859_1);
            System.out.println(exchange.getRequestMethod() + " " + path + (body == null ? " 404" : " 200"));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Ad server stand-in on " + base + ", serving " + data);
    }
}
