// Part of the backend stand-in for the app's servers: feedback, log upload, translate and the
// privacy policy page.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's other services:
 * <ul>
 * <li>Feedback (com.ixnobex.feature.feedback, host api.app.example): /api/feedback/feedback/add_feedback
 *     (content, email, imgs, extra fields such as source) → FeedbackDataEntity {feedback_id};
 *     /sapi/media/mw/upload_tmp (filename) → CheckUploadEntity {url_put, filename}; the app PUTs the
 *     file (an image, or the log zip tmp/.../feedback/&lt;feedback_id&gt;.zip) to url_put, which stores
 *     it under that filename. Feedback works logged out (FeedbackNavigator.isLoggedIn is false).</li>
 * <li>Log upload (AppUtils.uploadFile): POST multipart /upload (file = dating_&lt;ver&gt;_&lt;ts&gt;.zip,
 *     pkgname, version, did, remark), stored; the app reads only the HTTP code.</li>
 * <li>Translate, a stand-in that returns the text marked with the target language ("[hi] hello")
 *     and a source language guessed from the first letter's script (services.json):
 *     Google: GET / (the home page; AppUtils.extractTkk finds "tkk:'...',") and
 *     GET /translate_a/single (q, tl, tk) → [[[text, q, null, null, 10]], null, sl] as
 *     JsonResultParser reads it; Bing: POST /ttranslatev3 (text, to, fromLang) →
 *     [{detectedLanguage: {language, score}, translations: [{text, to}]}] as GoogleResultParser
 *     reads it.</li>
 * </ul>
 * Danmaku is not served: its requests (app.player.request.MovieRequest) go to URLs from an
 * app.player.control.ApiEndpoints service that nothing in the app implements, and no code sets the
 * PlayerConfig.danmakuId that starts it.
 */
public final class ServiceRoutes {
    static final String FEEDBACK_ADD = "/api/feedback/feedback/add_feedback";
    static final String UPLOAD_TMP = "/sapi/media/mw/upload_tmp";
    static final String PUT_TMP = "/sapi/media/mw/put_tmp";
    static final String LOG_UPLOAD = "/upload";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private ServiceRoutes() {
    }

    /** One feedback: its fields, the file names it refers to, and when it came. */
    public static final class Feedback {
        public final String id;
        public final String content;
        public final String email;
        public final List<String> imgs;
        public final Map<String, String> extra;
        public final long time;

        Feedback(String id, String content, String email, List<String> imgs, Map<String, String> extra) {
            this.id = id;
            this.content = content;
            this.email = email;
            this.imgs = imgs;
            this.extra = extra;
            this.time = Users.now();
        }
    }

    /** One uploaded log (POST /upload). */
    public static final class LogUpload {
        public final String name;
        public final String pkgname;
        public final String version;
        public final String did;
        public final String remark;
        public final byte[] bytes;
        public final long time;

        LogUpload(String name, String pkgname, String version, String did, String remark, byte[] bytes) {
            this.name = name;
            this.pkgname = pkgname;
            this.version = version;
            this.did = did;
            this.remark = remark;
            this.bytes = bytes;
            this.time = Users.now();
        }
    }

    /** State: feedbacks, the files PUT for them (by filename), uploaded logs, the translate TKK. */
    public static final class Services {
        final int maxContent;
        final int maxImgs;
        final int maxUpload;
        final int maxLog;
        final String defaultLanguage;
        final JsonObject scripts;
        /** The TKK the Google home page shows ("hours since 1970" . random), made once. */
        public final String tkk;
        public final List<Feedback> feedbacks = new ArrayList<>();
        /** Files PUT to the url_put of upload_tmp, by the filename asked for. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final List<LogUpload> logs = new ArrayList<>();
        /** Upload targets handed out and not PUT yet: key → filename. */
        final Map<String, String> pendingPuts = new HashMap<>();
        long nextFeedback = 100001;

        Services(JsonObject seed) {
            JsonObject feedback = seed.getAsJsonObject("feedback");
            maxContent = feedback.get("max_content_chars").getAsInt();
            maxImgs = feedback.get("max_imgs").getAsInt();
            maxUpload = feedback.get("max_upload_bytes").getAsInt();
            maxLog = seed.getAsJsonObject("log_upload").get("max_bytes").getAsInt();
            JsonObject translate = seed.getAsJsonObject("translate");
            defaultLanguage = translate.get("default_language").getAsString();
            scripts = translate.getAsJsonObject("scripts");
            tkk = System.currentTimeMillis() / 3_600_000 + "." + (1_000_000_000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 3_000_000_000L);
        }

        public synchronized Feedback feedback(String id) {
            for (Feedback f : feedbacks) {
                if (f.id.equals(id)) {
                    return f;
                }
            }
            return null;
        }

        /** The source language of a text: the first letter's script (services.json), else the default. */
        String detect(String text) {
            for (int i = 0; i < text.length(); ) {
                int c = text.codePointAt(i);
                i += Character.charCount(c);
                if (Character.isLetter(c)) {
                    String script = Character.UnicodeScript.of(c).name();
                    return scripts.has(script) ? scripts.get(script).getAsString() : defaultLanguage;
                }
            }
            return defaultLanguage;
        }
    }

    public static Services services(Store store) {
        return store.part(Services.class, "services", Services::new);
    }

    public static void register(BackendServer server) {
        // add_feedback (content, email, imgs = JSON array or comma list of uploaded file names,
        // any other field kept as extra, e.g. source) → {feedback_id}
        server.route(FEEDBACK_ADD, call -> {
            Services s = services(call.store);
            String content = call.param("content", "").trim();
            String email = call.param("email", "").trim();
            List<String> imgs;
            try {
                imgs = list(call.param("imgs", ""));
            } catch (RuntimeException bad) {
                throw call.fail(0, "imgs must be a list of uploaded file names");
            }
            if (content.isEmpty() && imgs.isEmpty()) {
                throw call.fail(0, "Please describe the problem");
            }
            if (content.length() > s.maxContent) {
                throw call.fail(0, "The description is too long (at most " + s.maxContent + " characters)");
            }
            if (imgs.size() > s.maxImgs) {
                throw call.fail(0, "Too many pictures (at most " + s.maxImgs + ")");
            }
            if (email.length() > 200) {
                throw call.fail(0, "The contact information is too long");
            }
            Map<String, String> extra = new LinkedHashMap<>(call.params);
            extra.remove("content");
            extra.remove("email");
            extra.remove("imgs");
            JsonObject out = new JsonObject();
            synchronized (s) {
                Feedback f = new Feedback(String.valueOf(s.nextFeedback++), content, email, imgs, extra);
                s.feedbacks.add(f);
                out.addProperty("feedback_id", f.id);
            }
            return out;
        });

        // upload_tmp (filename: tmp/.../feedback/<id>.<ext>) → {url_put, filename}
        server.route(UPLOAD_TMP, call -> {
            Services s = services(call.store);
            String filename = call.require("filename");
            if (!filename.startsWith("tmp/") || filename.contains("..") || filename.contains("//")) {
                throw call.fail(0, "filename must be a path under tmp/");
            }
            String key = Users.md5((filename + RANDOM.nextLong()).getBytes(StandardCharsets.UTF_8));
            synchronized (s) {
                s.pendingPuts.put(key, filename);
            }
            JsonObject out = new JsonObject();
            out.addProperty("url_put", Users.base(call) + PUT_TMP + "?key=" + key);
            out.addProperty("filename", filename);
            return out;
        });

        // PUT url_put (the raw file) → 200; stored under its filename
        server.route(PUT_TMP, call -> {
            Services s = services(call.store);
            if (!"PUT".equals(call.method)) {
                return text(405, "PUT the file here");
            }
            if (call.body.length == 0 || call.body.length > s.maxUpload) {
                return text(400, "the file must be 1 to " + s.maxUpload + " bytes");
            }
            synchronized (s) {
                String filename = s.pendingPuts.remove(call.param("key", ""));
                if (filename == null) {
                    return text(404, "no upload expected here");
                }
                s.files.put(filename, call.body);
            }
            return text(200, "ok");
        });

        // POST /upload (multipart: file, pkgname, version, did, remark) → stored log
        server.route(LOG_UPLOAD, call -> {
            Services s = services(call.store);
            byte[] file = call.files.get("file");
            if (!"POST".equals(call.method) || file == null) {
                return text(400, "POST a multipart form with a file part");
            }
            String name = call.param("file", "");
            if (!name.matches("dating_\\d+_\\d+\\.zip")) {
                return text(400, "file must be named dating_<version>_<time>.zip");
            }
            if (file.length == 0 || file.length > s.maxLog) {
                return text(413, "the file must be 1 to " + s.maxLog + " bytes");
            }
            LogUpload log = new LogUpload(name, call.param("pkgname", ""), call.param("version", ""), call.param("did", ""), call.param("remark", ""), file);
            JsonObject out = new JsonObject();
            synchronized (s) {
                s.logs.add(log);
                out.addProperty("count", s.logs.size());
            }
            out.addProperty("name", name);
            out.addProperty("size", file.length);
            return out;
        });

        // the privacy policy page that PolicyWebActivity shows: a short page
        server.route("/privacy", call -> Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
                + "<title>Privacy policy</title></head><body><h1>Privacy policy</h1><p>Your account, profile and "
                + "messages are kept to run the service and are not sold.</p></body></html>"));

        // the Google translate home page: a script with the TKK that AppUtils.extractTkk reads
        server.route("/", call -> {
            String tkk = services(call.store).tkk;
            return Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Translate</title>"
                    + "<script>window.TRANSLATE_CONFIG={tkk:'" + tkk + "',client:'webapp'};</script>"
                    + "</head><body></body></html>");
        });

        // Google: translate_a/single (q, tl, sl=auto, tk) → [[[text, q, null, null, 10]], null, sl]
        server.route("/translate_a/single", call -> {
            Services s = services(call.store);
            String q = call.param("q", "");
            String tl = call.param("tl", "");
            if (call.param("tk", "").isEmpty()) {
                return text(403, "missing tk");
            }
            if (q.isEmpty() || tl.isEmpty()) {
                return text(400, "q and tl are needed");
            }
            String sl = call.param("sl", "auto").equals("auto") ? s.detect(q) : call.param("sl");
            JsonArray segment = new JsonArray();
            segment.add(mark(tl, q));
            segment.add(q);
            segment.add(JsonNull.INSTANCE);
            segment.add(JsonNull.INSTANCE);
            segment.add(10);
            JsonArray segments = new JsonArray();
            segments.add(segment);
            JsonArray out = new JsonArray();
            out.add(segments);
            out.add(JsonNull.INSTANCE);
            out.add(sl);
            return Reply.json(GSON, out);
        });

        // Bing: ttranslatev3 (text, to, fromLang) → [{detectedLanguage, translations: [{text, to}]}]
        server.route("/ttranslatev3", call -> {
            Services s = services(call.store);
            String text = call.param("text", "");
            String to = call.param("to", "");
            if (!"POST".equals(call.method) || text.isEmpty() || to.isEmpty()) {
                return text(400, "POST text and to");
            }
            String from = call.param("fromLang", "auto-detect");
            JsonObject detected = new JsonObject();
            detected.addProperty("language", from.equals("auto-detect") ? s.detect(text) : from);
            detected.addProperty("score", 1.0);
            JsonObject translation = new JsonObject();
            translation.addProperty("text", mark(to, text));
            translation.addProperty("to", to);
            JsonArray translations = new JsonArray();
            translations.add(translation);
            JsonObject item = new JsonObject();
            item.add("detectedLanguage", detected);
            item.add("translations", translations);
            JsonArray out = new JsonArray();
            out.add(item);
            return Reply.json(GSON, out);
        });
    }

    /** The stand-in "translation": the text marked with the target language. */
    static String mark(String language, String text) {
        return "[" + language + "] " + text;
    }

    private static List<String> list(String value) {
        List<String> out = new ArrayList<>();
        String v = value.trim();
        if (v.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                    out.add(e.getAsString());
                }
            }
        } else {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    private static Reply text(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
