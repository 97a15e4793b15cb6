// Stand-in for the app's content server: a small HTTP server (the JDK's com.sun.net.httpserver
// and Gson) whose data lives in memory, seeded from content-server.json beside this file. Every
// answer is a ResponsePayload with "responseStatus":true; a new content waits for approval and
// only approved contents are served by category and counted.
// Run: ContentServer [port] (default 8080); the app's server_url is then http://localhost:port.
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvanor.shayari.entities.Category;
import com.velvanor.shayari.entities.Content;
import com.velvanor.shayari.entities.Likes;
import com.velvanor.shayari.entities.ResponsePayload;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentServer {
    public static final String DATA_FILE = "stubs/contentserver/content-server.json";

    private final Gson gson = new Gson();
    private final List<Category> categories;
    private final List<Content> approved;
    private final List<Content> waiting = new ArrayList<>();
    private long lastID;
    private HttpServer server;

    public ContentServer() throws IOException {
        ResponsePayload seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), ResponsePayload.class);
        categories = seed.getCategories();
        approved = seed.getContents();
        for (Content c : approved) {
            lastID = Math.max(lastID, c.getId());
        }
    }

    /** Starts serving on the loopback address; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        ResponsePayload answer = new ResponsePayload();
        Content content;
        switch (path.length > 1 ? path[1] : "") {
            case "getCategory":
                for (Category c : categories) {
                    c.setContentCount(select(approved, c.getId(), null).size());
                }
                answer.setCategories(categories);
                break;
            case "getContent":
                answer.setContents(select(approved, Long.parseLong(path[2]), null));
                break;
            case "getMyContent":
                List<Content> mine = select(approved, null, path[2]);
                mine.addAll(select(waiting, null, path[2]));
                answer.setContents(mine);
                break;
            case "likeContent":
                Likes like = gson.fromJson(body, Likes.class);
                content = find(approved, like.getContentID());
                boolean liked = false;
                for (Likes l : content.getLikes()) {
                    liked |= l.getAccountID().equals(like.getAccountID());
                }
                if (!liked) {
                    content.getLikes().add(like);
                }
                answer.setContents(Collections.singletonList(content));
                break;
            case "addContent":
                content = gson.fromJson(body, Content.class);
                content.setId(++lastID);
                content.setLikes(new ArrayList<Likes>());
                waiting.add(content);
                answer.setContents(Collections.singletonList(content));
                break;
            case "getContentForApproval":
                answer.setContents(waiting);
                break;
            case "approveContent":
                content = find(waiting, Long.parseLong(path[2]));
                waiting.remove(content);
                approved.add(content);
                answer.setContents(Collections.singletonList(content));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The contents of a category, or of an account; a null argument matches all. */
    private static List<Content> select(List<Content> from, Long categoryID, String accountID) {
        List<Content> selected = new ArrayList<>();
        for (Content c : from) {
            if ((categoryID == null || c.getCategoryID() == categoryID) && (accountID == null || accountID.equals(c.getAccountID()))) {
                selected.add(c);
            }
        }
        return selected;
    }

    /** Throws for an unknown id, which closes the exchange without an answer. */
    private static Content find(List<Content> from, long id) {
        for (Content c : from) {
            if (c.getId() == id) {
                return c;
            }
        }
        throw new IllegalArgumentException("No content " + id);
    }

    public static void main(String[] args) throws IOException {
        int port = new ContentServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at http://localhost:" + port);
    }
}
