package app.cache

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads network images into image views through Glide, cropped to fill the view. Radii are in dp;
 * 0 leaves the corners square.
 */
object ImageLoader {

    private fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    interface LoadCallback {
        /** Called once the image has been decoded and set on the view. */
        fun onComplete()
    }

    /**
     * A non-zero placeholder resource is shown while loading and when the load fails.
     */
    fun load(context: Context, imageView: ImageView, url: String?, radius: Float = 0f, placeholder: Int = 0) {
        var request = Glide.with(context).load(url)
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        request = if (radius > 0f) {
            request.transform(CenterCrop(), RoundedCorners(dpToPx(context, radius)))
        } else {
            request.transform(CenterCrop())
        }
        request.into(imageView)
    }

    /**
     * A null radius means square corners. The callback hears only of a successful load.
     */
    fun loadRoundedImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        radius: Float?,
        placeholder: Drawable? = null,
        callback: LoadCallback? = null
    ) {
        var request = Glide.with(context).load(url)
        if (placeholder != null) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        request = if (radius != null && radius > 0f) {
            request.transform(CenterCrop(), RoundedCorners(dpToPx(context, radius)))
        } else {
            request.transform(CenterCrop())
        }
        if (callback != null) {
            request = request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    callback.onComplete()
                    return false
                }
            })
        }
        request.into(imageView)
    }
}
