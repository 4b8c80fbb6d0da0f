/*
 * Holds an HTTP reply as code, content type and body bytes, with factories that encode JSON or
 * text as UTF-8.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** A reply of the backend stand-in: HTTP code, content type and body. */
public final class Reply {
    public final int code;
    public final String contentType;
    public final byte[] body;

    public Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** The app's envelope for a success: {"status":1,"msg":"success","data":...}. */
    static Reply ok(Gson gson, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("msg", "success");
        body.add("data", gson.toJsonTree(data));
        return json(gson, body);
    }

    public static Reply json(Gson gson, Object body) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String contentType, String text) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply status(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
