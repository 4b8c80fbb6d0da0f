package app.cache

/**
 * Process-wide cache. AppUtils.hasOverlayPermission treats a non-empty [items] as overlay
 * permission already granted.
 */
object GlobalCache {
    val items: MutableList<Any> = ArrayList()
}
