/*
 * Turns picked LocalMedia items into image messages and sends them through the Container's message
 * proxy. sendImagesOrWarn starts sendImageFile on the IO dispatcher for a non-empty list and
 * otherwise shows an error toast. Each item is prepared off the main thread: a GIF is copied into
 * image storage under an MD5-based name, and any other image is scaled and given a thumbnail.
 * Building and sending each message, or showing an error toast per failed item, happens on Main.
 */
package app.call.pay

import com.galbeto.ralmenix.R
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nim.base.common.storage.StorageType
import com.netease.nim.base.common.storage.StorageUtil
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nim.uikit.common.util.file.AttachmentStore
import com.netease.nim.uikit.common.util.file.FileUtil
import com.netease.nim.uikit.common.util.media.ImageUtil
import com.netease.nim.uikit.common.util.string.MD5
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.model.IMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MediaSendProxy(private val container: Container) {


    suspend fun sendImageFile(resultList: List<LocalMedia?>) {
        for (media in resultList) {
            media ?: continue
            // The path is chosen in order: compressed, then real, then original; an empty or null
            // result yields no file and an error toast.
            val path = media.compressPath ?: media.realPath ?: media.path
            val imageFile: File? = path?.takeIf { it.isNotEmpty() }?.let { string ->
                FileUtil.getExtensionName(string).let { extension ->
                    val isGif: Boolean = ImageUtil.isGif(extension)
                    if (isGif) {
                        StorageUtil.getWritePath(MD5.getStreamMD5(string) + "." + extension, StorageType.TYPE_IMAGE)
                                .also {
                                    AttachmentStore.copy(string, it)
                                    if (!isGif) {
                                        ImageUtil.makeThumbnail(File(it))
                                    }
                                }.let {
                                    File(it)
                                }
                    } else {
                        // Non-GIF images are rescaled into an MD5-named file; a null return takes
                        // the toast path below.
                        ImageUtil.getScaledImageFileWithMD5(File(string), media.mimeType)?.also {
                            ImageUtil.makeThumbnail(it)
                        }
                    }
                }
            }
            // Each item switches to Main separately, so earlier images are already sent before
            // later ones are prepared.
            withContext(Dispatchers.Main) {
                imageFile?.let {
                    val imMessage: IMMessage = MessageBuilder.createImageMessage(container.account,
                            container.sessionType, it, it.name)
                    container.proxy.sendMessage(imMessage)
                } ?: ToastHelper.showToastLong(container.activity, R.string.picker_image_error)
            }
        }
    }

    companion object {
        @JvmStatic public fun MediaSendProxy.sendImagesOrWarn(medias:List<LocalMedia>?)  {
            medias?.takeIf { it.isNotEmpty() }?.also {
                // GlobalScope ties the work to no lifecycle, so sending continues after the screen
                // is closed.
                GlobalScope.launch(Dispatchers.IO) {
                    sendImageFile(it)
                }
            }?: ToastHelper.showToastLong(this@sendImagesOrWarn.container.activity, R.string.picker_image_error)
        }
    }
}
