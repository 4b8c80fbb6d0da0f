/*
 * Supplies ExoPlayer data source factories for playback and reacts to MP4 sniffing events to set
 * up decryption. createDataSourceFactory wraps the HTTP factory from createHttpFactory in a
 * cache-backed factory when caching is requested and a cache exists. createHttpFactory also stores
 * its DefaultHttpSource in httpSource. During extraction, onSniffer forwards each event to
 * snifferCallback. When the sniffed data ends with an encryption tag, it opens that source's
 * DecryptingDataSource to read VideoInfo and hands the result to the player view. So onSniffer
 * depends on createHttpFactory having run first.
 */
package app.datasource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import media.player.util.MediaUtils;
import app.player.MediaPlayer2;
import app.player.MediaCorePlayer;
import media.player.Player;
import player.logging.Logger;
import app.player.hooks.PlayerHook;
import app.media.crypt.VideoInfo;

import com.google.android.exoplayer2.extractor.mp4.ISnifferCallback;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Log;

import java.util.Map;

public class ExoSourceProvider implements ISnifferCallback, PlayerHook {
    public MediaPlayer2.OnInfoListener infoListener;
    public MediaPlayer2.OnCueListener cueListener;
    public DefaultHttpSource httpSource;
    public ISnifferCallback snifferCallback;
    public Uri uri;
    public boolean decrypted = false;

    public final DataSource.Factory createDataSourceFactory(Context app, boolean cacheOpen, Map<String, String> header) {
        if(cacheOpen){
            // A null cache, for example when another SimpleCache has locked the folder, falls
            // through to plain HTTP.
            Cache cache = CacheManager.getInstance(app).getCache();
            if(cache!=null){
                return new CacheDataSourceFactory(cache, createHttpFactory(app, header), 2);
            }
        }
        return createHttpFactory(app, header);
    }

    @Override
    public boolean isEncryption(String uriStr) {
        Logger.debug("ExoMediaSource", "isEncryption");
        // Only the last 12 characters are tested, so a string of 12 characters or fewer is never
        // treated as encrypted.
        return uriStr != null && uriStr.length() > 12 && MediaUtils.isEncryptedTag(uriStr.substring(uriStr.length() - 12));
    }

    @Override
    public void onMoovReaded(long moov, long availableLen) {
        Logger.debug("ExoMediaSource", "onMoovReaded moovSize=" + moov + "--available=" + availableLen);
        if (snifferCallback != null)
            snifferCallback.onMoovReaded(moov, availableLen);
    }

    @Override
    public boolean onSniffer(String data, long bitmapLen) {
        Logger.debug("ExoMediaSource", "onSniffer brand=" + data + "--available=" + bitmapLen);
        // The delegate is notified before any scheme or tag check, so it sees every sniff event
        // even when this method returns false.
        if (snifferCallback != null)
            snifferCallback.onSniffer(data, bitmapLen);
        // the encryption tag is only honoured for supported URI schemes
        if (uri != null && !MediaUtils.isNetworkScheme(uri.getScheme())) {
            return false;
        }
        if (data != null && data.length() > 12 && MediaUtils.isEncryptedTag(data.substring(data.length() - 12))) {
            DecryptingDataSource decryptingSource = httpSource.decryptingSource;
            VideoInfo videoInfo = null;
            try {
                if (decryptingSource.dataSpec != null) {
                    // The available length must be set before open, because open is what fills
                    // encryptInfo from the stored dataSpec.
                    decryptingSource.setAvailableLength(bitmapLen);
                    decryptingSource.open(decryptingSource.dataSpec);
                    videoInfo = decryptingSource.encryptInfo;
                }
            } catch (HttpDataSource.HttpDataSourceException e) {
                Log.e("DefaultHttpDataSourceX", "initEncryptIndex error=" + e.toString());
            }
            if (videoInfo != null) {

                if (infoListener != null) {
                    // infoListener must be a MediaCorePlayer.InfoHandler here, or the cast throws.
                    Player engine = ((MediaCorePlayer.InfoHandler) infoListener).mediaCorePlayer.playerView;
                    if (engine != null) {
                        engine.onBoxParsed(videoInfo);
                    }
                }
            }
            // This is set once the tag is found, even if open failed and no VideoInfo was
            // delivered. Returning true tells the caller the data is encrypted.
            decrypted = true;
            return true;
        }
        return false;
    }

    public DataSource.Factory createHttpFactory(Context context, Map<String, String> requestProperties) {
        String userAgent = "";
        // A User-Agent supplied by the caller is used as given, without the escaping below.
        if (requestProperties != null && !requestProperties.isEmpty() && requestProperties.containsKey("User-Agent")) {
            userAgent = requestProperties.get("User-Agent");
        } else {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }

            // If both lookups give nothing, a WebView is created only to read its user agent
            // string.
            if (TextUtils.isEmpty(userAgent)) {
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
            } else {
                final StringBuffer sb = new StringBuffer();
                final int length = userAgent.length();
                for (int i = 0; i < length; ++i) {
                    final char ch = userAgent.charAt(i);
                    if ((ch > 0x1f && ch < 0x7f)) {
                        sb.append(ch);
                    } else {
                        sb.append(String.format("\\u%04x", (int) ch));
                    }
                }
                userAgent = sb.toString();
            }
        }

        // Each call replaces httpSource, so onSniffer works with the source of the most recent
        // factory.
        httpSource = new DefaultHttpSource(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        if (requestProperties != null && !requestProperties.isEmpty()) {
            // All supplied headers, including any User-Agent entry, become default request
            // properties for every request.
            httpSource.getDefaultRequestProperties().set(requestProperties);
        }
        return new ExoDataSourceFactory(context, httpSource);
    }
}
