package app.report;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The statistics uploader: queues reported events and posts them as JSON arrays, in batches, to
 * the configured host and path.
 */
public class ReportService {
    private static final String TAG = "ReportService";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One queue per process: every instance the service registry hands out shares it. Events
     * reported before init() wait here.
     */
    private static final List<JSONObject> pending = new ArrayList<>();

    private static final OkHttpClient client = new OkHttpClient();

    private static ReportConfig config;

    private static ScheduledExecutorService executor;

    /**
     * Starts the periodic upload on a single background thread.
     */
    public void init(ReportConfig reportConfig) {
        synchronized (pending) {
            config = reportConfig;
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
                executor.scheduleWithFixedDelay(ReportService::upload, reportConfig.intervalMillis,
                        reportConfig.intervalMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Queues one event with its parameters and the report time; a full batch is uploaded at once.
     */
    public static void report(String event, Map<String, String> params) {
        JSONObject entry = new JSONObject(params);
        try {
            entry.put("event", event);
            entry.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(TAG, "bad event " + event, e);
            return;
        }
        synchronized (pending) {
            pending.add(entry);
            if (executor != null && pending.size() >= config.batchSize) {
                executor.execute(ReportService::upload);
            }
        }
    }

    /**
     * Posts the queue batch by batch; a failed batch goes back to the front of the queue for the
     * next round.
     */
    private static void upload() {
        while (true) {
            List<JSONObject> batch;
            ReportConfig cfg;
            synchronized (pending) {
                cfg = config;
                if (pending.isEmpty()) {
                    return;
                }
                List<JSONObject> head = pending.subList(0, Math.min(Math.max(cfg.batchSize, 1), pending.size()));
                batch = new ArrayList<>(head);
                head.clear();
            }
            if (!post(cfg, new JSONArray(batch).toString())) {
                synchronized (pending) {
                    pending.addAll(0, batch);
                }
                return;
            }
        }
    }

    private static boolean post(ReportConfig cfg, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            Request.Builder request = new Request.Builder().url(cfg.host + cfg.path);
            if (cfg.compress) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(bytes);
                }
                bytes = out.toByteArray();
                request.header("Content-Encoding", "gzip");
            }
            request.post(RequestBody.create(JSON, bytes));
            try (Response response = client.newCall(request.build()).execute()) {
                if (cfg.debug) {
                    Log.d(TAG, "upload " + response.code() + ": " + body);
                }
                return response.isSuccessful();
            }
        } catch (IOException e) {
            Log.w(TAG, "upload failed", e);
            return false;
        }
    }
}
