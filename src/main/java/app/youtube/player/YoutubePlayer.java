/*
 * Plays videos inside a WebHost by loading an HTML player page built from the ytplayer raw
 * resource and then driving it with javascript: URLs. The constructor installs a PlayerWebClient,
 * which answers page requests from a local cache or with empty images, and a JsHandler that
 * receives page callbacks such as errors. playVideo stores the URL and params and then either cues
 * the video at once through executePlay, when pageLoaded is set, or requests the page load just
 * once, with pageLoading blocking repeat loads. Pause, seek, speed, loop and mute commands reach
 * the page only after pageLoaded is set. release sends pause and stop before clearing every flag,
 * so the next playVideo loads the page again.
 */
package app.youtube.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import com.galbeto.ralmenix.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import common.text.StringUtils;
import support.io.CloseUtils;
import media.player.MediaPlayer2.PlaybackState;
import youtube.cache.CacheConfig;
import youtube.cache.CacheManager;
import com.google.android.exoplayer2.util.ConvertUtil;
import player.logging.Logger;

public class YoutubePlayer extends ApolloView {
    public YoutubePlayer.JsHandler jsHandler;
    /**
     * Value returned by getCurrentPosition; resetState and resetPlayer set it back to 0.
     */
    public int position;
    /**
     * Drives isPlaying and isReady; executePlay sets it to CUED and release/resetState set it back
     * to NONE.
     */
    public PlaybackState state;
    public boolean playWhenReady;
    public String videoUrl;
    /**
     * Must be true before any javascript command is sent; while false, playVideo loads the page
     * and seekTo falls back to playVideo.
     */
    public boolean pageLoaded;
    /**
     * True from the moment the page load is requested, so a second playVideo before loading
     * completes only stores its URL and params; onError clears it if the page never loaded,
     * allowing a retry.
     */
    public boolean pageLoading;
    /**
     * While true, JsHandler.onError drops every callback; playVideo clears it.
     */
    public boolean hasError;
    public boolean ended;
    public CacheConfig playerVars;
    /**
     * Kept so PlayRunnable can re-cue later; executePlay reads the "start_seconds" key as whole
     * seconds.
     */
    public Map<String, String> params;
    /**
     * Set after seekTo sends onSeekTo to the page.
     */
    public boolean seeking;

    public YoutubePlayer(Context mContext, WebHost webHost) {
        super(mContext, webHost);
        this.state = PlaybackState.NONE;
        this.playWhenReady = false;
        this.pageLoaded = false;
        this.pageLoading = false;
        this.hasError = false;
        this.ended = false;
        // CacheManager is a lazily created shared instance; the web client repeats this check
        // because it may run first.
        if(CacheManager.instance == null) {
            CacheManager.instance = new CacheManager(mContext);
        }

        CacheManager cacheManager = CacheManager.instance;
        this.webHost.setWebViewClientCallBack(new YoutubePlayer.PlayerWebClient(this));
        this.playerVars = new CacheConfig();
        this.jsHandler = new YoutubePlayer.JsHandler();
        this.webHost.setJsHandler(this.jsHandler);
        boolean mNetWorkState = false;
        ConnectivityManager manager = null;
        NetworkInfo mNetworkInfo = null;

        // Use the active network if connected, otherwise the first connected one
        try {
            // "connectivity" is the standard connectivity service name; any exception below leaves
            // mNetworkInfo null, which is treated as offline.
            manager = (ConnectivityManager)mContext.getSystemService("connectivity");
            if (manager == null) {
                Log.w("ConnectivityStatus", "isQuickNet,ConnectivityManager==null");
            } else {
                // The active network counts only if connected; otherwise the first connected entry
                // in getAllNetworkInfo is used, and none found means offline.
                mNetworkInfo = manager.getActiveNetworkInfo();
                if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                    mNetworkInfo = null;
                    NetworkInfo[] allNetworkInfo = manager.getAllNetworkInfo();
                    if (allNetworkInfo != null) {
                        for (int i = 0; i < allNetworkInfo.length; ++i) {
                            if (allNetworkInfo[i] != null && allNetworkInfo[i].isConnected()) {
                                mNetworkInfo = allNetworkInfo[i];
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNetWorkState = (mNetworkInfo != null);

        // Preload the player page while online
        if(mNetWorkState) {
            Logger.debug("QT_YoutubeWebPlayer", "setUrl url=");
            // An empty URL loads the player page without cueing anything, because executePlay
            // skips empty URLs.
            this.playVideo("", null);
            // Set after the preload so that errors reported by the preloaded page are ignored
            // until a real playVideo call clears the flag.
            this.hasError = true;
        }
        this.seeking = false;

    }

    @Override
    public void setUrl(String[] url) {
        // Only the first element is used; any further entries are ignored.
        this.videoUrl = url[0];
    }

    /**
     * Resets playWhenReady, ended and hasError before acting, so every call starts a fresh
     * playback request.
     */
    public final void playVideo(String url, Map<String, String> params) {
        Logger.debug("QT_YoutubeWebPlayer", "playVideo url=" + url);
        this.playWhenReady = false;
        this.ended = false;
        this.videoUrl = url;
        this.hasError = false;
        this.params = params;
        if (this.pageLoaded) {
            this.executePlay(url, params);
        } else if (!this.pageLoading) {
            String contentString = "";
            InputStream stream = null;

            try {
                Resources resources = this.context.getResources();
                stream = resources.openRawResource(R.raw.ytplayer);
                if(stream != null) {
                    BufferedReader sourceContent = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                    StringBuilder buf = new StringBuilder("");

                    // Appends "\n" after each line, including the last, so the rebuilt page ends
                    // with a newline.
                    for(String line = null; (line = sourceContent.readLine()) != null; buf.append("\n")) {
                        buf.append(line);
                    }

                    stream.close();
                    contentString = buf.toString();
                    // Each placeholder is replaced with String.valueOf of a playerVars field, so a
                    // null field is written into the page as the text "null".
                    contentString = contentString.replace("[BG_COLOR]", "#000000");
                    contentString = contentString.replace("[AUTO_PLAY]", String.valueOf(this.playerVars.cacheEnabled));
                    contentString = contentString.replace("[AUTO_HIDE]", String.valueOf(this.playerVars.downloadEnabled));
                    contentString = contentString.replace("[REL]", String.valueOf(this.playerVars.retryCount));
                    contentString = contentString.replace("[SHOW_INFO]", String.valueOf(this.playerVars.sizeLimit));
                    contentString = contentString.replace("[ENABLE_JS_API]", String.valueOf(this.playerVars.playEnabled));
                    contentString = contentString.replace("[DISABLE_KB]", String.valueOf(this.playerVars.prefetchEnabled));
                    contentString = contentString.replace("[IV_LOAD_POLICY]", String.valueOf(this.playerVars.maxRetries));
                    contentString = contentString.replace("[ORIGIN]", String.valueOf(this.playerVars.homeUrl));
                    contentString = contentString.replace("[FS]", String.valueOf(this.playerVars.logLevel));
                    contentString = contentString.replace("[CONTROLS]", String.valueOf(this.playerVars.errorCount));
                    Logger.debug("QT_YoutubeWebPlayer", contentString);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any read failure the page is still loaded, but with empty content.
                contentString = "";
            } finally {
                CloseUtils.closeQuietly(stream);
            }

            this.webHost.loadDataWithBaseURL("http://www.youtube.com", contentString, "text/html", "utf-8", null);
            this.pageLoading = true;
        }

    }

    @Override
    public int getCurrentPosition() {
        return this.position;
    }

    @Override
    public boolean isPlaying() {
        return PlaybackState.PLAYING.equals(this.state);
    }

    @Override
    public void requestPlayerFocus() {
        View view = this.getView();
        if(view != null) {
            view.requestFocus();
        }

    }

    @Override
    public void resetPlayer() {
        // State is cleared only before the page has loaded; a loaded page keeps its state and is
        // simply rewound.
        if (!this.pageLoaded) {
            this.resetState();
        }
        this.currentTime = 0;
        this.position = 0;
        // With the page loaded this sends onSeekTo(0); otherwise it calls playVideo with
        // start_seconds "0", which loads the page or just stores the request while loading.
        this.seekTo(0);
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean isReady() {
        // CUED, PAUSED, BUFFERING and PLAYING count as ready; NONE and any other state do not.
        return PlaybackState.CUED.equals(this.state) || PlaybackState.PAUSED.equals(this.state) || PlaybackState.BUFFERING.equals(this.state) || PlaybackState.PLAYING.equals(this.state);
    }

    @Override
    public void destroy() {
        this.release();
    }

    @Override
    public void pause() {
        Logger.debug("QT_YoutubeWebPlayer", "pause");
        // Skipped when the state is already PAUSED, so repeated calls send only one onVideoPause.
        if (this.pageLoaded && !PlaybackState.PAUSED.equals(this.state)) {
            this.webHost.loadUrl("javascript:onVideoPause()");
        }

    }

    @Override
    public void dispose() {
        this.release();
    }

    @Override
    public void release() {
        // The pause and stop commands must go out before pageLoaded is cleared below, because both
        // are sent only while it is true.
        this.pause();
        Logger.debug("QT_YoutubeWebPlayer", "stop");
        if(this.pageLoaded) {
            this.webHost.loadUrl("javascript:onVideoStop()");
        }
        super.release();
        this.resetState();
        this.state = PlaybackState.NONE;
        this.playWhenReady = false;
        this.ended = false;
        this.videoUrl = null;
        // Clearing both page flags makes the next playVideo reload the page from the resource.
        this.pageLoaded = false;
        this.pageLoading = false;
        this.params = null;
    }

    public void resetState() {
        this.position = 0;
        this.state = PlaybackState.NONE;
        this.playWhenReady = false;
        this.ended = false;
        this.params = null;
    }

    @Override
    public int getSurfaceType() {
        return 0;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public int getBufferedDuration() {
        return 0;
    }

    @Override
    public void start() {
        Logger.debug("QT_YoutubeWebPlayer", "start");
        // onVideoPlay is sent only when the page is loaded and playWhenReady is true; playVideo
        // and resetState set playWhenReady to false.
        if (this.pageLoaded && this.playWhenReady) {
            this.webHost.loadUrl("javascript:onVideoPlay()");
        }
        // The start notification with code 10000 is sent to the listener's player whether or not
        // onVideoPlay was sent.
        if(errorListener != null) {
            ApolloListener listener = errorListener;
            Logger.info("QT_WebMediaPlayer", "onStart");
            ApolloPlayer.sendMessage(listener.player, 10000, null);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        View view = this.getView();
        if(view != null) {
            view.setLayoutParams(params);
        }

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getPlayerType() {
        return 2001;
    }

    @Override
    public Bitmap getFrame() {
        return null;
    }

    public final void executePlay(String url, Map<String, String> params) {
        Logger.debug("QT_YoutubeWebPlayer", "executePlay url=" + url);
        // A null or empty URL leaves state and currentTime unchanged.
        if (!TextUtils.isEmpty(url)) {
            int startTime = 0;
            if (params != null && params.containsKey("start_seconds")) {
                // A non-numeric start_seconds value makes Integer.valueOf throw
                // NumberFormatException.
                startTime = Integer.valueOf((String)params.get("start_seconds")).intValue();
            }
            this.state = PlaybackState.CUED;
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again; for example, a'b becomes cueVideo('a\'b',30) when
            // startTime is 30.
            this.webHost.loadUrl("javascript:cueVideo(\'" + url.replace("\\", "\\\\").replace("'", "\\'") + "\'," + startTime + ")");
            // currentTime is kept in milliseconds, for example start_seconds "90" gives 90000; the
            // multiply is done in long before the cast.
            this.currentTime = (int) ((long) startTime * 1000L);
        }
    }

    @Override
    public boolean seekTo(int msec) {
        Logger.debug("QT_YoutubeWebPlayer", "seekTo position=" + msec);
        if (this.pageLoaded) {
            this.currentTime = msec;
            // Milliseconds are truncated to whole seconds, for example 1999 becomes onSeekTo(1).
            this.webHost.loadUrl("javascript:onSeekTo(" + (int)((float)msec / 1000.0F) + ")");
            this.seeking = true;
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Before the page has loaded, the seek becomes a playVideo of the stored URL with
            // start_seconds, for example msec 4500 gives "4".
            params.put("start_seconds", String.valueOf((int)((float)msec / 1000.0F)));
            this.playVideo(this.videoUrl, params);
        }
        // Reports success even when the command was only queued as a new playVideo.
        return true;
    }


    @Override
    public void setPlaySpeed(float speed) {
        // Only speeds in (0, 2] are forwarded, so 2.5 or 0 is ignored; the float is written as
        // text such as 1.5.
        if ((this.webHost != null) && this.pageLoaded && (speed > 0.0F) && (speed <= 2.0F)) {
            this.webHost.loadUrl("javascript:setPlaybackRate(" + speed + ")");
            Logger.debug("QT_YoutubeWebPlayer", "setPlaySpeed=" + speed);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if ((this.webHost != null) && this.pageLoaded) {
            this.webHost.loadUrl("javascript:setLoop(" + looping + ")");
            Logger.debug("QT_YoutubeWebPlayer", "setLooping=" + looping);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        View view = this.getView();
        if(view != null) {
            view.setBackgroundColor(color);
        }

    }

    @Override
    public void setMute2(boolean mute) {
        if ((this.webHost != null) && this.pageLoaded) {
            Logger.debug("QT_YoutubeWebPlayer", "setMute=" + mute);
            this.webHost.loadUrl("javascript:setMute(" + mute + ")");
        }
    }

    @Override
    public void setOptions(Map<String, String> options) {
    }


    /**
     * Hooks the WebView's resource loading so the player page's requests can be served without
     * going to the network.
     */
    public class PlayerWebClient extends WebHost.WebClientBase {
        public WeakReference<YoutubePlayer> ownerRef;

        public PlayerWebClient(YoutubePlayer owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        // Serves cover images as empty placeholders and scripts, fonts and images from the local cache
        @Override
        public WebResourceResponse shouldInterceptRequest(View view, String url) {
            Context context = YoutubePlayer.this.context;
            if(CacheManager.instance == null) {
                CacheManager.instance = new CacheManager(context);
            }
            CacheManager cacheManager = CacheManager.instance;
            WebResourceResponse response = null;
            if (!TextUtils.isEmpty(url)) {
                // Requests ending in default.jpg, favicon.ico or .png skip the cache and are
                // answered at the else branch below with an image/png response that has no body.
                if (!url.endsWith("default.jpg") && !url.endsWith("favicon.ico") && !url.endsWith(".png")) {
                    // Other URLs are handled only when both CacheManager flags are set; otherwise
                    // null is returned and the WebView loads them itself.
                    if (cacheManager.cacheChecked && cacheManager.needsCheck) {
                        String fileName = "";

                        try {
                            MessageDigest digest = MessageDigest.getInstance("md5");
                            byte[] urlBytes = url.getBytes("utf-8");
                            // The cache file name is the MD5 hex of the UTF-8 URL; if hashing
                            // fails the name stays empty.
                            fileName = ConvertUtil.toHexString(digest.digest(urlBytes));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (cacheManager.cachePath == null) {
                            // Lazily resolves the app-private "ytb_cache" directory, adding a
                            // trailing slash so file names can be appended.
                            cacheManager.cachePath = cacheManager.context.getDir("ytb_cache", 0).getAbsolutePath() + "/";
                        }

                        String cacheDir = cacheManager.cachePath;
                        if (!url.endsWith(".js") && !url.endsWith(".ttf")) {
                            if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {

                                // JPEG images are looked up under the bare hash; a miss starts a
                                // download into the cache and returns null, so this request still
                                // goes to the network.
                                response = cacheManager.loadCachedResponse(fileName, url.endsWith(".png") ? "image/png" : "image/jpeg", false);
                                if (response != null) {
                                    Logger.info("c", "hit cache... : " + url);
                                } else {
                                    cacheManager.startDownload(url, cacheDir, fileName);
                                }
                            }
                        } else {
                            String cacheFileName;
                            if (url.endsWith(".ttf")) {
                                cacheFileName = StringUtils.concat(fileName, ".ttf");
                            } else {
                                cacheFileName = StringUtils.concat(fileName, ".js");
                            }
                            // Scripts and fonts are cached under the hash plus their extension and
                            // served as text/html with the flag set to true; a miss starts a
                            // download and lets this request go to the network.
                            response = cacheManager.loadCachedResponse(cacheFileName, "text/html", true);
                            if (response != null) {
                                Logger.info("c", "hit cache... : " + url);
                            } else {
                                cacheManager.startDownload(url, cacheDir, cacheFileName);
                            }
                        }
                    }
                } else {
                    // The null encoding and null stream give the WebView an empty image instead of
                    // a network fetch.
                    response = new WebResourceResponse("image/png", (String)null, (InputStream)null);
                    Logger.info("c", "load video cover image from local: " + url);
                }
            }

            if(response != null) {
                return response;
            }
            return null;
        }
    }

    public class JsHandler implements JsCallback {

        /**
         * The private constructor means only YoutubePlayer creates handlers, so getPlayer always
         * returns the player that owns this handler.
         */
        private JsHandler() {
        }

        public YoutubePlayer getPlayer() {
            return YoutubePlayer.this;
        }

        public void onError(String message) {
            // A failed load clears pageLoading so the next playVideo tries to load the page again;
            // this runs before the hasError check.
            if(!YoutubePlayer.this.pageLoaded) {
                YoutubePlayer.this.pageLoading = false;
            }
            if(hasError) {
                return;
            }
            Logger.debug("QT_YoutubeWebPlayer", "onError: " + message);
            // Reports the error to the prepared listener's player as message 10004 with error_code
            // 1002 and the message text, then marks that player as not prepared.
            if(preparedListener != null) {
                ApolloListener listener = preparedListener;
                Logger.info("QT_WebMediaPlayer", "onError: what=1002;extra=" + message);
                Message msg = Message.obtain();
                msg.obj = message;
                msg.getData().putInt("error_code", 1002);
                ApolloPlayer.sendMessage(listener.player, 10004, msg);
                listener.player.prepared = false;
            }

        }
    }
}
