package app.block

/**
 * Outcome messages of FollowInfoRepository's network actions.
 */
interface TextResultCallback {
    /** A follow-list page failed; refresh tells a failed refresh from a failed load-more. */
    fun onResult(refresh: Boolean, msg: String)

    /** An unfollow failed. */
    fun onWarning(msg: String)

    /** A follow failed. */
    fun onError(msg: String)
}
