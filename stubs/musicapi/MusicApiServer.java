/*
 * Stand-in for the music web API (http://api.example/api.php) and its cover host: serves the albums
 * of data.json beside this file, and the app's disk image as every cover. The app keeps its URLs:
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

public class MusicApiServer {

    public static final int PAGE = 2;

    public static HttpServer start() throws IOException {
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
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    // no query: "1"; "genre=ID&start=N": a page of its albums; "album=ID": its songs
    private static String answer(List<Map<String, Object>> albums, String query) {
        if (query == null) {
            return "1";
        }
        String[] params = query.split("[=&]");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> album : albums) {
            if (params[0].equals("genre") && album.get("genre").equals(params[1])) {
                out.add(album);
            } else if (album.get("playlist_id").equals(params[1])) {
                for (Object title : (List<?>) album.get("songs")) {
                    String link = "http://api.example/mp3/" + params[1] + "-" + out.size() + ".mp3?q=";
                    out.add(Map.of("title", title, "artist", album.get("artist"), "duration", 180, "lyrics_file", "",
                            "thumbnail", album.get("cover"), "quality", Map.of("low", link + "low", "high", link + "high", "extremely", link + "ex")));
                }
            }
        }
        if (params[0].equals("album")) {
            return new Gson().toJson(Map.of("songs", out));
        }
        int start = Math.min(Integer.parseInt(params[3]), out.size());
        return new Gson().toJson(Map.of("docs", out.subList(start, Math.min(start + PAGE, out.size()))));
    }
}
