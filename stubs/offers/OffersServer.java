// Stand-in for the offers server (offers.example) on loopback: sessions in memory, offers from
// offers.tsv, images the files beside it.
package offers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OffersServer {
    static final Path DIR = Path.of("stubs/offers");
    /** Each request answered, with its status. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public OffersServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] part = path.split("/");
        String json = null;
        byte[] body = null;
        if (path.startsWith("/api/index.php/init/")) {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            json = JSONObject.quote(session);
        } else if (path.startsWith("/api/index.php/offers/") && part.length == 6) {
            StringJoiner rows = new StringJoiner(",", "[", "]").setEmptyValue("\"false\"");
            for (String line : Files.readAllLines(DIR.resolve("offers.tsv"))) {
                String[] row = line.split("\t");
                if (sessions.contains(part[4]) && row[0].equals(part[5]))
                    rows.add("{\"link\":" + JSONObject.quote(row[1]) + ",\"media\":" + JSONObject.quote(row[2]) + "}");
            }
            json = rows.toString();
        } else if (path.startsWith("/assets/images/product/") && part.length == 5 && Files.isRegularFile(DIR.resolve(part[4]))) {
            body = Files.readAllBytes(DIR.resolve(part[4]));
        }
        if (json != null) body = ("{\"response\":" + json + "}").getBytes();
        int status = body == null ? 404 : 200;
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
        requests.add(path + " " + status);
    }
}
