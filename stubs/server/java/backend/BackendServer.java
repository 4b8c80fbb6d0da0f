package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (its backend, the login backend, the pay-SDK servers, feedback,
 * log and media upload, translate): a plain HTTP server on 127.0.0.1 that does their work on
 * in-memory state seeded from the files in stubs/server/data. The app reaches it through the one setting
 * {@code ralmenix.server} (see app.network2.ServerSetting), which keeps each URL's path and swaps
 * its host, so routes are keyed by path. Replies use the shapes the app parses.
 */
public final class BackendServer {

    /** One route: returns the reply's data (wrapped as {status:1,msg,data}) or a {@link Reply}. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    public final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        Routes.registerAll(this);
    }

    /** A server over the seed data shipped in stubs/server/data. */
    public static BackendServer withSeedData() {
        return new BackendServer(new Store());
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route registered for a path, or null: a group sharing a path can wrap the earlier route. */
    public Route routeFor(String path) {
        return routes.get(path);
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange, store);
            Route route = routes.get(call.path);
            if (route == null) {
                reply = Reply.status(404, "no route " + call.path);
            } else {
                Object result = route.handle(call);
                reply = result instanceof Reply ? (Reply) result : Reply.ok(gson, result);
            }
        } catch (Call.Failure failure) {
            reply = Reply.json(gson, failure.body());
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the server: {@code BackendServer [port]} (0 or none = any free port). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String url = withSeedData().start(port);
        System.out.println("backend stand-in listening on " + url);
    }
}
