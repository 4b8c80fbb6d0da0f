package app.cache

import android.util.LruCache

import com.bumptech.glide.load.engine.cache.MemoryCache as GlideMemoryCache

/**
 * Entry sizes come from sizeOf below, so the limit is measured in those units rather than in entry
 * count.
 */
class MemoryCache private constructor(maxSize:Int) : LruCache<Any, Any>(maxSize) {

    public override fun sizeOf(key: Any?, value: Any?): Int {
        // Sizes the text forms of key and value in characters, e.g. 3000 chars → 3000,
        // so every entry counts against the limit. Nulls use the LruCache default.
        val kSize = if(key != null && value != null) {
            key.toString().length + value.toString().length
        } else {
            super.sizeOf(key, value)
        }
        return kSize
    }

    companion object {
        @JvmField
        var instance: MemoryCache? = null

        fun getInstance(): MemoryCache {
            if(instance == null) {
                synchronized(GlideMemoryCache::class.java) {
                    // Re-checked inside the lock so two racing callers create only one cache.
                    if(instance == null) {
                        // An eighth of maxMemory, e.g. 268435456 → 33554432.
                        val maxMemory = (Runtime.getRuntime().maxMemory() / 8).toInt()
                        instance = MemoryCache(maxMemory)
                    }
                }
            }
            return instance as MemoryCache
        }
    }
}
