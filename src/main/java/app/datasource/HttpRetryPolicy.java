/*
 * Decides how ExoPlayer handles failed loads: which errors blacklist a source, how many retries
 * are allowed and how long to wait before each retry. The rules are keyed on HTTP response codes
 * and on a few exception types.
 */
package app.datasource;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.FileNotFoundException;
import java.io.IOException;

public class HttpRetryPolicy implements LoadErrorHandlingPolicy {
    public final int minRetryCount;

    public HttpRetryPolicy() {
        // This is the only constructor and it sets -1, so getMinimumLoadableRetryCount always
        // falls back to its defaults.
        this.minRetryCount = -1;
    }

    /**
     * @param dataType    视频：C.DATA_TYPE_MEDIA
     * @param exception   错误信息，如果服务器错误是 HttpDataSource.InvalidResponseCodeException
     * @param errorCount  重试次数
     */
    @Override
    public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        boolean isErrorCode=(exception instanceof HttpDataSource.InvalidResponseCodeException)&&((((HttpDataSource.InvalidResponseCodeException)exception).responseCode==404)
        ||(((HttpDataSource.InvalidResponseCodeException)exception).responseCode==410)
        ||(((HttpDataSource.InvalidResponseCodeException)exception).responseCode==416));
        // Only 404, 410 and 416 responses blacklist the source, for 60 seconds. C.TIME_UNSET means
        // no blacklisting for every other error.
        return  isErrorCode?60000: C.TIME_UNSET;
    }

    /**
     * 最小的重试次数
     */
    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        if (minRetryCount == -1) {
            // 7: progressive live media
            return dataType == 7 ? 6 : 5;
        } else {
            return minRetryCount;
        }
    }

    /**
     * 实现每次重试的延时设置, loadDurationMs 可忽略
     * @param errorCount     重试次数, 1...
     */
    @Override
    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        if(exception instanceof HttpDataSource.InvalidResponseCodeException){
            if(((HttpDataSource.InvalidResponseCodeException)exception).responseCode>=400&&
                    ((HttpDataSource.InvalidResponseCodeException)exception).responseCode<=499){
                // Returning C.TIME_UNSET here marks the error as fatal, so no 4xx response is
                // retried.
                return C.TIME_UNSET;
            }
        }
        // Otherwise the delay grows by one second per error, up to five seconds. errorCount 1
        // gives 0 ms, 3 gives 2000 ms, and 7 or more gives 5000 ms.
        return (exception instanceof ParserException
                || exception instanceof FileNotFoundException
                || exception instanceof Loader.UnexpectedLoaderException)
                ? C.TIME_UNSET : Math.min((errorCount - 1) * 1000, 5000);
    }
}
