/*
 * Stand-in for the music web API and its cover host, serving data.json. The app keeps its URLs:
 * start() points the JVM's http.proxyHost/http.proxyPort at this server.
 */
package musicapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every request for a host other than api.example gets the same drawable PNG with status 200,
 * whatever its path, so all covers look alike; api.example answers are built from data.json, and
 * start() sends the JVM's plain-HTTP traffic here through the proxy properties.
 */
public class MusicApiServer {

    public static void start() throws IOException {
        List<Map<String, Object>> albums = new Gson().fromJson(Files.readString(Path.of("stubs/musicapi/data.json")), List.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            byte[] body = uri.getHost().equals("api.example") ? answer(albums, uri.getQuery()).getBytes("UTF-8")
                    : Files.readAllBytes(Path.of("src/main/res/drawable/disk_player.png"));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    // none: "1"; "genre=ID&start=N": two of its albums from N; "playlist_id=ID": its songs
    private static String answer(List<Map<String, Object>> albums, String query) {
        if (query == null) {
            return "1";
        }
        String[] params = query.split("[=&]");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> album : albums) {
            if (album.get(params[0]).equals(params[1])) {
                out.add(album);
            }
        }
        if (params[0].equals("genre")) {
            int start = Math.min(Integer.parseInt(params[3]), out.size());
            return new Gson().toJson(Map.of("docs", out.subList(start, Math.min(start + 2, out.size()))));
        }
        Map<?, ?> album = (Map<?, ?>) out.get(0);
        List<Object> songs = new ArrayList<>();
        for (Object title : (List<?>) album.get("songs")) {
            String link = "http://api.example/mp3/" + params[1] + "-" + songs.size() + ".mp3?q=";
            songs.add(Map.of("title", title, "artist", album.get("artist"),
                    "quality", Map.of("low", link + "low", "high", link + "high")));
        }
        return new Gson().toJson(Map.of("songs", songs));
    }
}
