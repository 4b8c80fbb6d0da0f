/*
 * Serves decrypted file content over HTTP for the local proxy. A request whose query has
 * type=decrypt, and a path that exists and is listed in ProxyServer.servedPaths, gets a 206
 * response streaming a DecryptInputStream from the requested Range start. Anything else gets an
 * XML error with status 417. The new stream replaces the connection held in
 * ProxyServer.connectionHolder and closes the previous one.
 */
package app.proxy;

import android.text.TextUtils;
import android.util.Log;

import player.logging.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class DecryptRequestHandler implements HttpRequestHandler {

    public final void sendError(HttpResponse response, String method, String target, String msg)
            throws UnsupportedEncodingException {
        // Errors use status 417 and echo the method, the request target and the message in a small
        // XML body.
        response.setStatusCode(HttpStatus.SC_EXPECTATION_FAILED);
        StringEntity entity = new StringEntity(
                "<xml><method>" + method + "</method><url>" + target + "</url><msg>" +
                        msg + "</msg></xml>");
        response.setEntity(entity);
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        // Upper-cased with a fixed locale, so the method comparison does not depend on the device
        // language.
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        if (!method.equals("GET") && !method.equals("HEAD") && !method.equals("POST")) {
            throw new MethodNotSupportedException(method + " method not supported");
        }
        String target = request.getRequestLine().getUri();
        Log.d(TAG, "method=" + method + " target=" + target);

        Map<String, String> params = new LinkedHashMap<>();
        // 解析请求参数
        int pos = target.indexOf("?");
        // Query parsing takes the text after the first '?' and splits it on '&'. Pairs without '='
        // are skipped, both sides are URL-decoded as UTF-8, and a repeated key keeps its last
        // value. For "?type=decrypt&path=%2Fdata%2Fa.mp4", params become type=decrypt and
        // path=/data/a.mp4.
        if (pos >= 0) {
            String requestParameters = target.substring(pos + 1);
            if (requestParameters.length() > 0) {
                String token[] = requestParameters.split("&");

                int p = 0;
                for (String t : token) {
                    p = t.indexOf("=");
                    if (p < 0) {
                        continue;
                    }
                    String tempKey = URLDecoder.decode(t.substring(0, p), "UTF-8");
                    String tempValue = URLDecoder.decode(t.substring(p + 1), "UTF-8");
                    params.put(tempKey, tempValue);
                }
            }
        }
        // 调用处理请求解密操作
        if (params.containsKey("type") && params.containsKey("path")
                && "decrypt".equals(params.get("type"))
                && !TextUtils.isEmpty(params.get("path"))) {
            String filePath = params.get("path");
            Log.d(TAG, "handleDecrypt filePath=" + filePath);

            File file = new File(filePath);
            if (!file.exists()) { // 文件不存在，返回错误
                sendError(response, method, target, "File not exists!");
                return;
            }
            // The path must match a registered path exactly; an existing file that was not
            // registered is refused.
            if (!ProxyServer.servedPaths.contains(filePath)) {
                sendError(response, method, target, "File not served!");
                return;
            }
            try {
                // 解析 Range 请求头中的起始位置
                long start = 0;
                Header rangeHeader = request.getFirstHeader("Range");
                if (rangeHeader != null) {
                    String range = rangeHeader.getValue();
                    if (range != null) {
                        // Only the start of the Range header is used, so "bytes=1000-1999" and
                        // "bytes=1000-" both give start 1000. A non-numeric start throws and is
                        // reported by the catch below.
                        String[] arr = range.substring(range.indexOf("=") + 1).split("-");
                        if (arr.length > 0) {
                            start = Long.valueOf(arr[0]);
                        }
                    }
                }
                DecryptInputStream stream = new DecryptInputStream(filePath, "1".equals(params.get("pure_audio_mode")));
                ProxyServer.ConnectionHolder holder = ProxyServer.connectionHolder.get();
                if (holder == null) {
                    holder = new ProxyServer.ConnectionHolder();
                    ProxyServer.connectionHolder.set(holder);
                }
                // Closes the connection the holder still has before this stream takes its place.
                if (holder.connection instanceof Closeable) {
                    try {
                        ((Closeable) holder.connection).close();
                    } catch (IOException ignored) {
                    }
                }
                holder.connection = stream;
                stream.skip(start);
                // The range always runs to the end: start 1000 on a 5000-byte stream gives "bytes
                // 1000-4999/5000". The status is 206 even when start is 0.
                String contentRange = "bytes " + start + "-" + (stream.getLength() - 1) + "/" + stream.getLength();
                Log.d(TAG, "handleDecrypt contentRange=" + contentRange);
                response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
                response.setHeader("Accept-Ranges", "bytes");
                response.setHeader("Content-Range", contentRange);
                response.addHeader("Content-Disposition", "attachment;filename=" + file.getName());
                response.addHeader("Connection", "keep-alive");

                BasicHttpEntity entity = new BasicHttpEntity();
                entity.setContent(stream);
                // The length comes from available() after the skip, clamped to int by the stream.
                entity.setContentLength(stream.available());
                response.setEntity(entity);
            } catch (Exception e) {
                // Any failure, including opening the file or parsing the range, is returned as an
                // error whose message is the stack trace.
                Log.d(TAG, "handleDecrypt Exception=" + Logger.getStackTraceString(e));
                sendError(response, method, target, Logger.getStackTraceString(e));
            }
        } else {
            sendError(response, method, target, "Condition does not match!");
        }
    }

    public static final String TAG = ProxyServer.class.getSimpleName() + "_" + DecryptRequestHandler.class.getSimpleName();
}
