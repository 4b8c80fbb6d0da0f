package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The backend stand-in's in-memory state: one state object per route group, made the first time
 * the group asks for it from its seed file stubs/server/data/NAME.json.
 */
public final class Store {
    private final Map<Class<?>, Object> parts = new HashMap<>();

    /** The state of one route group, made once from the seed file of the given name. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> type, String seedName, Function<JsonObject, T> make) {
        return (T) parts.computeIfAbsent(type, t -> make.apply(seed(seedName)));
    }

    /** Reads stubs/server/data/NAME.json (from the class path, or the folder named by backend.data). */
    public static JsonObject seed(String name) {
        try (InputStream in = open(name + ".json")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed " + name, e);
        }
    }

    private static InputStream open(String file) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/backend/data/" + file);
        return in != null ? in : new FileInputStream(System.getProperty("backend.data", "stubs/server/data") + "/" + file);
    }
}
