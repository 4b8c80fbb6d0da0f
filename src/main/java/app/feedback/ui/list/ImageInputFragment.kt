/*
 * Lets the user write a length-limited description and attach up to four picked images, then hands
 * the text, the contact field and the uploaded image URLs to
 * FeedbackNetworkManager.commitFeedback. A picked image goes from onActivityResult into the shared
 * images list, then through compressAndUpload, which shrinks files over maxFileSizeMb and uploads
 * them. The upload callback records the URL on the UploadModel, and refreshImageList redraws the
 * thumbnail row from that list. All view lookups go through findCachedViewById, whose cache is
 * cleared in onDestroyView. The parent fragment must be a FeedbackFragment, because
 * feedbackFragment casts to it unconditionally.
 */
package app.feedback.ui.list

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.ixnobex.feature.feedback.model.UploadModel
import com.ixnobex.feature.feedback.network.FeedbackNetworkManager
import com.ixnobex.feature.feedback.network.IFeedbackUploadImg

import app.feedback.R
import app.feedback.support.FeedbackSupport
import app.feedback.ui.FeedbackFragment

import app.base.service.locator.core.ISPService
import app.log.Logger
import sdk.base.support.common.utils.StreamFileCopier
import app.thread.ThreadUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import app.theme.ThemeAttrs
import app.util2.dpToPx

internal class ImageInputFragment : BaseImageFragment() {
    /**
     * Thumbnail width and height in pixels; it stays 0 until the runnable posted in onViewCreated
     * sets it.
     */
    @JvmField var imageSize = 0
    /**
     * Size limit in megabytes, checked once before compression (to decide whether to compress) and
     * once after (to reject).
     */
    val maxFileSizeMb = 3
    /**
     * Order matters: the code that drops a failed pick removes the last entry, which relies on
     * each new pick being appended just before compressAndUpload runs.
     */
    @JvmField val images = mutableListOf<UploadModel>()
    /**
     * Read only in onViewCreated and updateCounters, so it has to be set before the view is
     * created to affect the input filter.
     */
    var maxTextLength = 1000 // 默认最大字符长度为1000
    var title: String? = null
    var hint: String? = null
    /**
     * Created lazily on the first lookup and emptied by releaseResources when the view is
     * destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.feedback_image_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(R.id.llImage) as LinearLayout).post(Runnable {
            // refreshImageList runs here, after imageSize is set, so the thumbnails are never laid
            // out at size 0.
            imageSize = resources.getDimensionPixelOffset(R.dimen.dp_50)

            refreshImageList()
        })

        // Shows "/1000" and the current length with the default limit before the user has typed
        // anything.
        updateCounters()

        val editText = findCachedViewById(R.id.etDes) as EditText
        // The filter copies maxTextLength now, so changing the field later does not change the
        // limit already applied to the field.
        val maxLength = InputFilter.LengthFilter(maxTextLength) // 设置最大字符长度
        editText.filters = arrayOf(maxLength)

        // 设置背景
        val llTop = findCachedViewById(R.id.llTopParent) as LinearLayout
        // Each of the three panels gets its own GradientDrawable with the theme divider colour and
        // a 4dp corner radius.
        val divColor = ThemeAttrs.resolveColor(context, R.attr.divider)
        val divCorRadius = dpToPx(requireContext(), 4f)
        val dp4 = GradientDrawable()
        dp4.setColor(divColor)
        dp4.shape = GradientDrawable.RECTANGLE
        // dpToPx returns an integer here, so a radius that rounds to 0 leaves the drawable's
        // default square corners.
        if (divCorRadius != 0) {
            dp4.cornerRadius = divCorRadius.toFloat()
        }
        llTop.setBackgroundDrawable(dp4)

        val llMiddle = findCachedViewById(R.id.llMiddleParent) as LinearLayout
        val divColor2 = ThemeAttrs.resolveColor(context, R.attr.divider)
        val divCorRadius2 = dpToPx(requireContext(), 4f)
        val dp42 = GradientDrawable()
        dp42.setColor(divColor2)
        dp42.shape = GradientDrawable.RECTANGLE
        if (divCorRadius2 != 0) {
            dp42.cornerRadius = divCorRadius2.toFloat()
        }
        llMiddle.setBackgroundDrawable(dp42)

        val llEnd = findCachedViewById(R.id.llEndParent) as LinearLayout
        val divColor3 = ThemeAttrs.resolveColor(context, R.attr.divider)
        val divCorRadius3 = dpToPx(requireContext(), 4f)
        val dp43 = GradientDrawable()
        dp43.setColor(divColor3)
        dp43.shape = GradientDrawable.RECTANGLE
        if (divCorRadius3 != 0) {
            dp43.cornerRadius = divCorRadius3.toFloat()
        }
        llEnd.setBackgroundDrawable(dp43)

        (findCachedViewById(R.id.llImage) as LinearLayout).setOnTouchListener(DeleteTouchListener(this))

        // 监听输入框文字变化
        (findCachedViewById(R.id.etDes) as EditText).addTextChangedListener(TextChangeWatcher(this))

        // 在这里处理传入的参数并更新相应的 UI 元素

        (findCachedViewById(R.id.etDes) as EditText?)?.let { editText ->
            editText.hint = hint ?: editText.hint
        }

        (findCachedViewById(R.id.tvTitle) as TextView?)?.let { textView ->
            textView.text = title ?: textView.text
        }
    }

    // 缓存 findViewById 的结果，视图销毁时清空
    @JvmName("findCachedView")
    fun findCachedViewById(id: Int): View? {
        // The map is recreated on first use after releaseResources has cleared it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cached = cache[id]
        if (cached == null) {
            // Without a view, this returns null and caches nothing, so calls made before
            // onCreateView or after onDestroyView get null.
            val root = this.view ?: return null
            cached = root.findViewById(id)
            // A miss is stored as null, and cache[id] reads back null, so an id absent from the
            // layout is looked up again on every call.
            cache[id] = cached
        }
        return cached
    }

    /**
     * Called from onDestroyView so that views from a destroyed hierarchy are not handed out after
     * the view is recreated.
     */
    override fun releaseResources() {
        viewCache?.clear()
    }

    override fun isFull(): Boolean {
        val des = (findCachedViewById(R.id.etDes) as EditText?)?.text?.trim()
        val desLength = if (des != null) des.length else 0
        // The description is trimmed, so text made only of spaces counts as empty, and a missing
        // EditText counts as length 0; one image alone is enough.
        val hasDescriptionOrImage = desLength > 0 || images.size > 0
        return hasDescriptionOrImage
    }

    /**
     * 网络图片路径
     */
    fun collectNetPaths(): MutableList<String> {
        // Only images whose upload succeeded carry a non-empty netPath, so pending and failed
        // images are left out, and the list keeps the order of images.
        val paths = mutableListOf<String>()
        for (uploadModel in images) {
            val netPath = uploadModel.netPath

            if (netPath != null && netPath.isNotEmpty()) {
                paths.add(netPath)
            }
        }
        return paths
    }

    /**
     * Rebuilds the whole row from images on each call, so it has to be called after any change to
     * the list or to an entry's isSuccess.
     */
    fun refreshImageList() {
        if ((findCachedViewById(R.id.llImage) as LinearLayout?) == null) {
            return
        }

        (findCachedViewById(R.id.llImage) as LinearLayout).removeAllViews()

        // The index is captured by each DeleteImageClickListener, so positions are only valid
        // until the next rebuild.
        var index = 0
        for (model in images) {
            // 图片项
            val item = LayoutInflater.from(context).inflate(
                R.layout.feedback_image, findCachedViewById(R.id.llImage) as LinearLayout?, false)
            val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
            // The first thumbnail starts flush; each later thumbnail is spaced by qb_px_14.
            lp.marginStart = if (index > 0)
                context!!.resources.getDimensionPixelOffset(R.dimen.qb_px_14)
            else
                0
            item.layoutParams = lp

            // 点击删除按钮
            item.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(DeleteImageClickListener(this, index))

            // 显示图片
            val img = item.findViewById<ImageView>(R.id.imageView)
            val itemImgSize: Int = img.resources.getDimensionPixelOffset(R.dimen.dp_4)
            Glide.with(img.context).load(model.path).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(itemImgSize))).into(img)

            val failView = item.findViewById<FrameLayout>(R.id.flFail)

            // Only failed items get the fail overlay and a click listener that retries the upload;
            // successful ones are not clickable.
            if (model.isSuccess) {
                failView.visibility = View.GONE
            } else {
                failView.visibility = View.VISIBLE
                item.setOnClickListener(UploadRetryClickListener(this, model))
            }

            (findCachedViewById(R.id.llImage) as LinearLayout).addView(item)

            index++
        }

        // 创建更多/添加 图片
        if (images.size < 4) {
            // The add tile appears only while fewer than four images exist, which is what caps
            // picking at four; with two images the row holds three children.
            val item = LayoutInflater.from(context).inflate(
                R.layout.feedback_image_create, findCachedViewById(R.id.llImage) as LinearLayout?, false
            )
            val lp = LinearLayout.LayoutParams(imageSize, imageSize)
            // childCount counts the thumbnails just added, so with no images the add tile has no
            // margin.
            lp.marginStart = if ((findCachedViewById(R.id.llImage) as LinearLayout).childCount > 0)
                context!!.resources.getDimensionPixelOffset(R.dimen.qb_px_14)
            else
                0
            item.layoutParams = lp

            item.setOnClickListener(ReloadClickListener(this))

            (findCachedViewById(R.id.llImage) as LinearLayout).addView(item)
        }

        // Shows the current number of attached images.
        val tvPhoneNum = findCachedViewById(R.id.tvPhoneNum) as TextView

        tvPhoneNum.text = images.size.toString()
    }

    fun updateCounters() {
        val tvMaxLength = findCachedViewById(R.id.tvMaxLength) as TextView?
        if (tvMaxLength != null) {
            // With the default limit this shows "/1000".
            tvMaxLength.text = "/$maxTextLength"
        }

        val tvCurTextNum = findCachedViewById(R.id.tvCurTextNum) as TextView?
        if (tvCurTextNum != null) {
            // Counts raw characters, including spaces, unlike isFull, which trims.
            val curTextNum = (findCachedViewById(R.id.etDes) as EditText).text.length
            tvCurTextNum.text = curTextNum.toString()
        }
    }

    /**
     * Sends the description, contact info, the URLs of successful uploads and the parent
     * fragment's source as abTest; images still uploading or failed are not included.
     */
    override fun addImage(logPath: String) {
        FeedbackNetworkManager.commitFeedback((findCachedViewById(R.id.etDes) as EditText).text.toString(), (findCachedViewById(R.id.etContactInfo) as EditText).text.toString(), collectNetPaths(), abTest = feedbackFragment.source)
    }

    /**
     * Request code 1 matches the ACTION_PICK launch in openImagePicker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.data != null) {
                    val uri = data.data
                    val projection = arrayOf(MediaStore.MediaColumns.DATA)
                    // Asks the content resolver for the DATA column to get a file path for the
                    // picked URI; use closes the cursor afterwards.
                    activity?.contentResolver?.query(uri!!, projection, null, null, null)?.use { cursor ->
                        try {
                            cursor.moveToFirst()
                            val columnIndex = cursor.getColumnIndex(projection[0])
                            val absolutePath = cursor.getString(columnIndex)

                            // A null path means the provider gave no file path, so the stream is
                            // copied to a private cache file instead.
                            if (absolutePath != null) {
                                val uploadModel = UploadModel(absolutePath, true, null)
                                // Appended and shown before compression, so the row shows the
                                // image at once, and any later removal by compressAndUpload
                                // targets this last entry.
                                images.add(uploadModel)
                                refreshImageList()
                                compressAndUpload(uploadModel)
                            } else {
                                val context = requireContext()
                                // The random UUID in the name keeps repeated picks from
                                // overwriting each other's copies.
                                val tmpImg = File(context.cacheDir, "tmpImg" + UUID.randomUUID() + ".png")
                                context.let { requireActivity() }?.let {
                                    val inputStream = it.contentResolver.openInputStream(data.data!!)
                                    val isCopy = StreamFileCopier.copy(inputStream, tmpImg)

                                    // Copy failure adds nothing and only shows a toast.
                                    if (isCopy == true) {
                                        val tmpFilePath = tmpImg.absolutePath
                                        val uploadModel = UploadModel(tmpFilePath, true, null)
                                        images.add(uploadModel)
                                        refreshImageList()
                                        compressAndUpload(uploadModel)
                                    } else {
                                        toolkit.base.android.ui.toast.Logger.toast(this.context, R.string.feedback_playback_file_does_not_exist)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            // Any failure while reading the cursor or copying is logged, and
                            // nothing is added to images.
                            val e1: java.lang.Exception = e
                            Logger.error("Feedback", "select image", e1)
                            e1.printStackTrace()
                        }
                    }
                }
            }
        }

        // Called for every request code, so the superclass still sees results this fragment does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Uses binary megabytes: 4,194,304 bytes gives 4.0.
     */
    fun bytesToMegabytes(bytes: Long): Double {
        return bytes.toDouble() / (1024 * 1024)
    }

    /**
     * A missing source file returns without uploading and leaves the model in images.
     */
    fun compressAndUpload(uploadModel: UploadModel) {
        var imgFile = File(uploadModel.path)
        var isCompressChange = false
        if (imgFile.exists()) {
            val imgSize = imgFile.length()
            val mb = bytesToMegabytes(imgSize)
            // Only files above 3 MB are re-encoded; smaller ones are uploaded as they are.
            if (mb > maxFileSizeMb) {
                val imageDir = StringBuilder()
                val fragment = feedbackFragment
                val context = context!!
                // Uses the external cache when storage is mounted or not removable, otherwise the
                // internal cache; the random name avoids collisions.
                val imagePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                    context.externalCacheDir!!.path
                } else {
                    context.cacheDir.path
                }
                val destPath = imageDir.append(imagePath)
                    .append('/')
                    .append(UUID.randomUUID())
                    .append(".jpg")
                    .toString()

                val srcPath = imgFile.absolutePath
                val newOpts = BitmapFactory.Options()
                // The first decode reads only the dimensions, so the sample size can be chosen
                // without loading full pixels.
                newOpts.inJustDecodeBounds = true

                var inSampleSize = 1
                BitmapFactory.decodeFile(srcPath, newOpts)
                val w = newOpts.outWidth
                val h = newOpts.outHeight
                val hh = 800f
                val ww = 800f
                // Example: 3000x2000 gives heightRatio round(2.5)=3 and widthRatio round(3.75)=4,
                // and the smaller, 3, becomes inSampleSize.
                if (h > hh || w > ww) {
                    val heightRatio = Math.round((h / hh).toDouble()).toInt()
                    val widthRatio = Math.round((w / ww).toDouble()).toInt()
                    inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
                }
                newOpts.inSampleSize = inSampleSize
                newOpts.inJustDecodeBounds = false

                // A file the decoder can't read is dropped like one that can't be written below.
                var bitmap: Bitmap = BitmapFactory.decodeFile(srcPath, newOpts) ?: run {
                    if (images.size > 0) images.removeAt(images.size - 1)
                    refreshImageList()
                    return
                }

                // 图片旋转角度
                var degree = 0
                try {
                    // Reads the EXIF orientation so the saved JPEG is upright; an unreadable tag
                    // leaves degree at 0 and the image unrotated.
                    val orientationAttr = ExifInterface(srcPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    degree = when (orientationAttr) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (degree != 0) {
                    val matrix = Matrix()
                    matrix.postRotate(degree.toFloat())

                    val width = bitmap.width
                    val height = bitmap.height
                    // The rotated copy replaces bitmap; width and height swap for 90 and 270.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                }

                val pressImgFile = File(destPath)
                // An empty photoPath marks a failed write.
                val photoPath: String = try {
                    if (!pressImgFile.exists()) {
                        pressImgFile.parentFile.mkdirs()
                        pressImgFile.createNewFile()
                    } else {
                        pressImgFile.delete()
                    }
                    val fos = FileOutputStream(pressImgFile)
                    // Re-encodes as JPEG at quality 50 whatever the source format was, which is
                    // why the destination ends in .jpg.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                    fos.close()
                    pressImgFile.path
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

                // A failed write drops the last image from the list and stops before uploading.
                if (photoPath.isEmpty() && images.size > 0) {
                    images.removeAt(images.size - 1)

                    refreshImageList()
                    return
                }

                imgFile = File(photoPath)
                isCompressChange = true

                val compressImgSize = imgFile.length()
                val compressmb = bytesToMegabytes(compressImgSize)
                // An image still over 3 MB after compression is dropped with a toast, and nothing
                // is uploaded.
                if (compressmb > maxFileSizeMb) {
                    if (images.size > 0) {
                        images.removeAt(images.size - 1)
                    }

                    refreshImageList()

                    toolkit.base.android.ui.toast.Logger.toast(this.context, R.string.picture_too_big)
                    return
                }
            }

            val fragment = feedbackFragment

            // Activity 未结束时才显示加载框
            val activity = fragment.activity
            // The loading indicator taken from tagAdapter is shown only while the activity is
            // alive.
            if (activity != null && !activity.isFinishing) {
                val loadingDialog = fragment.tagAdapter
                loadingDialog?.show()
            }

            // imgFile now points at the compressed copy when compression ran, so that is the file
            // uploaded and later deleted.
            FeedbackNetworkManager.uploadFile(true, null, imgFile.absolutePath, object : IFeedbackUploadImg {
                override fun onUpload(success: Boolean, url: String?) {
                    // The callback's work is posted to the UI thread because it touches views and
                    // the images row.
                    ThreadUtils.uiHandler.post(Runnable {
                        // Unlike the feedbackFragment getter, this safe cast gives null if the
                        // fragment has been detached, so a late callback does not throw.
                        val fragment = parentFragment as? FeedbackFragment
                        val activity = fragment?.activity
                        if (activity != null && !activity.isFinishing) {
                            val loadingDialog = fragment?.tagAdapter
                            loadingDialog?.dismiss()
                        }

                        // On success only the model is updated and the submit button refreshed;
                        // the row is not rebuilt.
                        if (success) {
                            fragment?.updateSubmitButton()

                            uploadModel.netPath = url
                            uploadModel.isSuccess = true
                        } else {
                            context?.let { toolkit.base.android.ui.toast.Logger.toast(it, R.string.upload_fail) }

                            // Marking failure and rebuilding shows the fail overlay and makes the
                            // thumbnail clickable for a retry.
                            uploadModel.isSuccess = false
                            refreshImageList()
                        }

                        // Only the compressed temporary file is deleted, on success or failure;
                        // the original and any cache copy made in onActivityResult stay.
                        if (isCompressChange) {
                            if (imgFile.exists()) {
                                imgFile.delete()
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * 如果是在Fragment中，请使用：getParentFragment
     */
    val feedbackFragment: FeedbackFragment
        get() {
            // Throws if there is no parent fragment or it is another type, so this fragment has to
            // be hosted inside a FeedbackFragment.
            return parentFragment as FeedbackFragment
        }

    /**
     * Below API 33, without storage permission, this requests it and returns;
     * onRequestPermissionsResult calls this again once it is granted.
     */
    fun openImagePicker() {
        // 判断是否有读写的权限 (from Android 13 the picker needs none, and none is granted)
        if (Build.VERSION.SDK_INT < 33 && ActivityCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有读写的权限，则申请
            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            // Request code 1 is the one onRequestPermissionsResult checks.
            return
        }

        // The service locator's pickImage is given the activity and this fragment before the
        // system picker below is launched.
        ISPService.getService(FeedbackSupport::class.java).pickImage(requireActivity(), this)

        try {
            // ACTION_PICK on external images returns its URI to onActivityResult with request code
            // 1; a launch failure, such as no app handling it, is only logged.
            val picIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            picIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            picIntent.type = "image/*"
            startActivityForResult(picIntent, 1)
        } catch (e: java.lang.Exception) {
            val e1: java.lang.Exception = e
            Logger.error(this.javaClass.simpleName, e1.message, e1)
        }
    }

    /**
     * Any request code other than 1 is left to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // Checks the current permission state rather than grantResults; on grant it goes back
            // into openImagePicker, on denial it shows a toast.
            if (ActivityCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 授权成功，继续打开图库选择图片的逻辑
                openImagePicker()
            } else {
                // 授权失败，提示用户授权失败信息
                Toast.makeText(context, R.string.feedback_no_permissions, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Clearing the cache after the view is destroyed keeps later lookups from returning views of
     * the old layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }
}
