/*
 * Provides one process-wide ExoPlayer disk cache in an "EXO_CACHE" folder under the app's cache
 * directory, with a least-recently-used evictor to limit its size. getInstance builds the
 * singleton once, and its constructor fills the static cacheDir from the application context.
 * getCache then creates the SimpleCache on its first call and reuses it after that. If another
 * SimpleCache holds the folder lock, the cache is not created and null is returned, so callers
 * must handle a null cache.
 */
package app.datasource;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;

import java.io.File;

public class CacheManager {
    public static volatile CacheManager instance;
    public static Cache cache;
    public static File cacheDir;
    public CacheManager(Context context){
        if(context!=null){
            File tempFile=context.getApplicationContext().getCacheDir();
            String path=tempFile.getAbsolutePath();
            cacheDir = new File(path, "EXO_CACHE");
        }
    }
    public final long computeCacheSize(){
        // 获取sd卡绝对路径
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        StatFs fs = new StatFs(sdPath);
        long blockSize = fs.getBlockSizeLong();
        long avaliableBlocks = fs.getAvailableBlocksLong();
        // 获取到SD卡可用容量，单位MB
        long avaliableMemory = avaliableBlocks * blockSize / (1024*1024);
        Log.d("n", "availableMemory =" + avaliableMemory + " MB");
        float availableSize=1024*1024*avaliableMemory;
        //大于1个G返回256M的缓存空间，否则为目前可用的空间的10%
        if(availableSize>1024*1024*1024){
            return 256*1024*1024;
        }
        return (long)(availableSize*0.1f);
    }
    /**
     * Synchronized so that concurrent first calls build the static cache only once.
     */
    public synchronized Cache getCache(){
        if(cache==null&&!SimpleCache.isCacheFolderLocked(cacheDir)){
            //磁盘缓存空间，取10%的磁盘空间，最大256M
            long cacheMemory=computeCacheSize();

            Log.d("n", "cacheMemory=" + cacheMemory);
            cache=new SimpleCache(cacheDir,new LeastRecentlyUsedCacheEvictor(cacheMemory));
        }
        return cache;
    }
    public static CacheManager getInstance(Context context){
        if(instance==null){
            synchronized (CacheManager.class){
                if(instance==null){
                    instance=new CacheManager(context);
                }
            }
        }
        return instance;
    }
}
