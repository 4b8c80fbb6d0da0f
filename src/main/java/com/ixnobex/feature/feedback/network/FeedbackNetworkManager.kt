/*
 * Submits user feedback text and uploads its attachments: a zipped log directory and an optional
 * image or other file. commitFeedback sends the text, and on success calls uploadFile for the log
 * directory and then for the attached file. uploadFile runs FileUploadTask on the executor, which
 * either zips the directory or takes the file as is. getUploadPath then asks the server for a PUT
 * URL, and putFile streams the file to it. The calls share mutable state: mFile holds the file
 * between steps, upLoadImage is replaced on every uploadFile call, and the retry counters are read
 * by both upload steps. init must run first; otherwise uploadFile reports failure at once and
 * commitFeedback returns without doing anything.
 */
package com.ixnobex.feature.feedback.network

import android.text.TextUtils
import app.feedback.FeedbackApplication
import app.feedback.util.FeedbackAnalytics
import app.log.Logger
import sdk.base.core.network.BaseDao
import netlib.http.HttpClientConfig
import sdk.base.framework.net.http.RequestCallback2
import app.stats.event.AnalyticsEvent
import base.analytics.EventFactory
import sdk.base.support.common.utils.StreamFileCopier
import sdk.base.support.common.utils.thread.NamedRunnable
import app.thread.ThreadUtils
import app.util2.zipFolder
import com.ixnobex.feature.feedback.model.CheckUploadEntity
import com.ixnobex.feature.feedback.model.FeedbackDataEntity
import com.ixnobex.library.base.entity.BaseRequestEntity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.Util
import okio.BufferedSink
import okio.Source
import okio.Okio
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.ZipOutputStream

object FeedbackNetworkManager {

    private val tag = "FeedbackNetworkManager"

    var host: String? = null
    var api: String? = null
    /**
     * Local log directory; commitFeedback passes it to uploadFile as the folder to zip.
     */
    var path: String? = null
    var upLoadFileApi: String? = null

    /**
     * Listener of the most recent uploadFile call; callbacks from an earlier upload still in
     * progress also land here.
     */
    var upLoadImage: IFeedbackUploadImg? = null
    /**
     * File currently being uploaded; set by uploadImg or zipFile, then read by getUploadPath for
     * the image name and by putFile for the body.
     */
    private var mFile: File? = null

    /**
     * Retries are scheduled while a counter is <= 1; the retry tasks raise it, so a log upload
     * gets at most two delayed retries (0 → retry, 1 → retry, 2 → stop).
     */
    var getUploadPathRetryTime = 0
    var putfileRetryTime = 0

    fun init(host: String?, api: String?, upLoadFileApi: String?, path: String?) {
        this.host = host
        this.api = api
        this.path = path
        this.upLoadFileApi = upLoadFileApi
    }

    fun init(params: UploadParams): FeedbackNetworkManager {
        init(
            host = params.host,
            api = params.api,
            path = params.path,
            upLoadFileApi = params.upLoadFileApi
        )
        // Returned so callers can chain calls after init.
        return this
    }

    /**
     * 上传文件
     * @param isImg :是否是图片反馈
     * @param feedbackid : 反馈id
     * @param fileUrl : 文件本地路径
     */
    fun uploadFile(isImg: Boolean, feedbackid: String?, fileUrl: String?, listener: IFeedbackUploadImg?) {
        upLoadImage = listener

        // Without a host or upload API no URL can be fetched, so the listener gets an immediate
        // failure with an empty name.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(upLoadFileApi)) {
            listener?.onUpload(false, "")
            return
        }

        // Zipping and the synchronous HTTP calls below block, so they run on the executor rather
        // than the caller's thread.
        ThreadUtils.executor.execute(FileUploadTask(isImg, fileUrl, feedbackid))
    }

    internal fun uploadImg(fileUrl: String?, feedbackid: String?) {
        if (TextUtils.isEmpty(fileUrl)) {
            upLoadImage?.onUpload(false, "")
            return
        }
        mFile = File(fileUrl)
        getUploadPath(true, feedbackid)
    }

    /**
     * 压缩日志目录并上传
     * @param filePath：日志目录路径
     */
    internal fun zipFile(filePath: String?, feedbackid: String?) {
        // Each new log upload starts with fresh retry budgets.
        putfileRetryTime = 0
        getUploadPathRetryTime = 0
        // Returns without notifying the listener.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(feedbackid))
            return
        val serPlogFile = FeedbackApplication.application!!.cacheDir
        val tempFile = File(serPlogFile.absolutePath + File.separator + "zip_temp")
        if (!tempFile.exists())
            tempFile.mkdirs()
        try {
            // Removes the copy left by an earlier run so the zip holds only the current logs.
            tempFile.deleteRecursively()
            StreamFileCopier.copy(filePath, tempFile.absolutePath)
            mFile = File(getCacheDir(), "${System.currentTimeMillis()}PLog.zip")
            // use closes the stream, so the archive is complete before the existence check and
            // upload.
            ZipOutputStream(FileOutputStream(mFile!!)).use { zipFolder(it, tempFile) }
            StreamFileCopier.delete(tempFile.absolutePath)
            if (mFile!!.exists()) {
                Logger.e(tag, "succ zip file ！")
                getUploadPath(false, feedbackid)
                return
            }
            Logger.e(tag, "zip file not exists ！")
        } catch (e: Exception) {
            Logger.e(tag, "zipFile $e")
        }
    }

    /**
     * 获取上传路径
     * @param isImg :是否是图片反馈
     */
    internal fun getUploadPath(isImg: Boolean, feedbackid: String?) {
        // If "anm" is missing, the string template writes "null" into the object key.
        val anm = BaseDao.commonParams()["anm"] as String?
        val fileName: String
        val type: String
        if (isImg) {
            fileName = randomUploadPath(mFile!!, feedbackid)
            type = "image"
        } else {
            // Log key is fixed per feedback id, e.g. id "42" gives …/feedback/42.zip.
            fileName = "tmp/recycle/1m/client/upload/$anm/feedback/$feedbackid.zip"
            type = "log"
        }
        try {
            // State 1 marks the start, 2 success and 3 failure, for both analytics events.
            FeedbackAnalytics.logEvent(
                "feedback_geturl",
                "state", "1", "type", type
            )
            val call = FeedbackRequestApi.INSTANCE.getRequestApi()
                .getUploadTempPath(upLoadFileApi!!, fileName).execute()
            // Needs HTTP success, a body and the body's own success flag; if data is null, the !!
            // throws into the catch below and the attempt counts as a failure.
            if (call.isSuccessful && call.body() != null && call.body()!!.isSuccess) {
                val entity: CheckUploadEntity = call.body()!!.data!!
                val url = entity.url_put
                Logger.d(tag, "succ get upload path!")

                // The object key goes into putFile's feedbackid parameter, so the listener
                // receives the key, not the feedback id. State 2 below is logged whatever putFile
                // returns.
                putFile(isImg, url, fileName)
                FeedbackAnalytics.logEvent(
                    "feedback_geturl",
                    "state", "2", "type", type
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(tag, "getUploadPath $e")
        }
        FeedbackAnalytics.logEvent(
            "feedback_geturl",
            "state", "3", "type", type
        )
        // Only log uploads retry, 5 seconds later, through the main handler rather than the
        // executor.
        if (!isImg && getUploadPathRetryTime <= 1) {
            val task = UploadPathRetryTask(isImg, feedbackid)
            ThreadUtils.mainHandler.postDelayed(
                NamedRunnable("", task), 5000L
            )
        }
        // Fires even when a retry was scheduled, so a listener can get false and later true.
        upLoadImage?.onUpload(false, fileName)
    }


    /**
     * 根据上传路径上传文件
     * @param isImg :是否是图片反馈
     */
    internal fun putFile(isImg: Boolean, uploadPath: String?, feedbackid: String): Boolean {
        // Without a file nothing can be sent; the listener gets failure with the key.
        val file = mFile ?: run { upLoadImage?.onUpload(false, feedbackid); return false }
        val requestBody = object : RequestBody() {
            override fun contentType(): MediaType? {
                return null
            }

            // A known length lets OkHttp send a Content-Length header instead of chunked encoding.
            override fun contentLength(): Long {
                return file.length()
            }

            override fun writeTo(sink: BufferedSink) {
                var source: Source? = null
                try {
                    source = Okio.source(file)
                    // Reads at most 8192 bytes at a time and emits full segments, so the whole
                    // file is never held in memory.
                    while (source.read(sink.buffer(), 8192L) != -1L) {
                        sink.emitCompleteSegments()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrown as IOException so OkHttp treats the call as failed.
                    throw IOException(e)
                } finally {
                    Util.closeQuietly(source)
                }
            }
        }
        val type = if (isImg) "image" else "log"
        FeedbackAnalytics.logEvent(
            "feedback_file",
            "state", "1", "type", type
        )
        val request = Request.Builder()
            .url(uploadPath!!)
            .method("PUT", requestBody)
            .build()
        // Builds a new client for each upload; the 300-second write timeout allows for large
        // files, and HttpClientConfig may add settings before build.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(300, TimeUnit.SECONDS)
        HttpClientConfig.getInstance().configure(builder)
        val okHttpClient = builder.build()
        try {
            // Four attempts with waits of 0, 10, 20 and 30 seconds before each; any status other
            // than 200 counts as a failure.
            for (i in 0..3) {
                if (i > 0) Thread.sleep(i * 10000L)

                var response: Response? = null
                try {
                    response = okHttpClient.newCall(request).execute()
                } catch (e: IOException) {
                    //retry
                }
                if (response == null || response.code() != 200) {
                    response?.close()
                    continue
                }
                response.close()
                Logger.d(tag, "succ put PLog file! $uploadPath")
                //上传完成后删除当前 客户端的日志文件
                if (!isImg) {
                    // Only the generated log zip is deleted; an image upload leaves the user's
                    // file in place.
                    file.delete()
                }
                upLoadImage?.onUpload(true, feedbackid)
                FeedbackAnalytics.logEvent(
                    "feedback_file",
                    "state", "2", "type", type
                )
                return true
            }
        } catch (e: IOException) {
            Logger.e(tag, "putFile $e")
        }
        //上传失败
        if (!isImg && putfileRetryTime <= 1) {
            val task = PutFileRetryTask(isImg, uploadPath, feedbackid)
            ThreadUtils.mainHandler.postDelayed(NamedRunnable("", task), 5000L)
        }

        upLoadImage?.onUpload(false, feedbackid)

        FeedbackAnalytics.logEvent(
            "feedback_file",
            "state", "3", "type", type
        )
        return false
    }


    /**
     * The key depends only on feedbackid and the file name, e.g. "a.jpg" with id "7" gives
     * …/feedback/7.jpg. A random UUID is used when the id is null.
     */
    private fun randomUploadPath(file: File?, feedbackid: String?): String {
        val anm = BaseDao.commonParams()["anm"] as String?
        val imgId = feedbackid ?: UUID.randomUUID().toString()
        val type = file?.name?.let {
            // Everything after the first dot is the extension: "clip.final.mp4" yields
            // "final.mp4". A name ending in a dot, or with no dot, falls back to png.
            val ind = it.indexOf(".")
            if (ind >= 0) {
                it.substring(ind + 1)
            } else {
                ""
            }
        }
        val fileName = if (!type.isNullOrEmpty())
            "tmp/recycle/1m/client/upload/$anm/feedback/$imgId.$type"
        else
            "tmp/recycle/1m/client/upload/$anm/feedback/$imgId.png"
        return fileName
    }

    fun commitFeedback(
        content: String,
        email: String,
        imgs: MutableList<String>,
        file: File? = null,
        abTest: String? = null
    ) {
        // Returns silently; neither analytics nor callbacks fire.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(api))
            return

        val startEvent = EventFactory.create("feedback_text") as AnalyticsEvent
        startEvent.addParam("state", "1")
        startEvent.report()
        // The same id is used for the key sent with the text and for the later upload. Because
        // randomUploadPath is deterministic, both produce the same object key.
        val extraId = UUID.randomUUID().toString()
        // Prepends to the caller's list, which is mutated.
        file?.let { imgs.add(0, randomUploadPath(it, extraId)) }
        val paramsMap = LinkedHashMap<String, String>()
        if (!abTest.isNullOrEmpty()) {
            paramsMap["source"] = abTest
        }
        FeedbackRequest
            .newFeedbackRequest(
                content,
                email,
                imgs,
                paramsMap as Map<String, String>,
                requestCallback = object :
                    RequestCallback2.ResponseCallback<BaseRequestEntity<FeedbackDataEntity>> {
                    override fun onResponseFailure(ex: Exception, tag: Any?) {
                        Logger.e(FeedbackNetworkManager.tag, "onResponseFailure${ex.message}")
                        val failEvent = EventFactory.create("feedback_text") as AnalyticsEvent
                        failEvent.addParam("state", "3")
                        failEvent.report()
                    }

                    override fun onResponseSuccess(
                        response: BaseRequestEntity<FeedbackDataEntity>,
                        fromCache: Any?,
                        succeedByCache: Boolean
                    ) {
                        if (response.isSuccess && response.data != null) {
                            val successEvent = EventFactory.create("feedback_text") as AnalyticsEvent
                            successEvent.addParam("state", "2")
                            successEvent.report()
                            val entry = response.data!!
                            Logger.e(
                                tag, "onResponseSuccess${entry.feedback_id}====path===$path"
                            )
                            // The log upload comes first, and the file upload starts from its
                            // callback, on success or failure. The nested uploadFile replaces
                            // upLoadImage, so callbacks from later log retries reach the inner
                            // listener.
                            uploadFile(false, entry.feedback_id, path, object : IFeedbackUploadImg {
                                override fun onUpload(isSucc: Boolean, feedbackid: String) {
                                    if (file != null) {
                                        uploadFile(
                                            true,
                                            extraId,
                                            file.absolutePath,
                                            object :
                                                IFeedbackUploadImg {
                                                override fun onUpload(
                                                    isSucc: Boolean,
                                                    feedbackid: String
                                                ) {
                                                    if (isSucc) {
                                                        Logger.d(tag, "video upload finish")
                                                    }
                                                }
                                            })
                                    }
                                }
                            })
                        } else {
                            val failEvent = EventFactory.create("feedback_text") as AnalyticsEvent
                            failEvent.addParam("state", "3")
                            failEvent.report()
                        }
                    }
                }).sendRequest()

    }

    /**
     * Prefers external cache storage and falls back to internal cache; a "cache" subfolder is
     * created there if absent.
     */
    fun getCacheDir(): File {
        val cacheDir = FeedbackApplication.application!!.externalCacheDir
            ?: FeedbackApplication.application!!.cacheDir
        val tempFile = File(cacheDir!!.absolutePath + File.separator + "cache")
        if (!tempFile.exists()) {
            tempFile.mkdirs()
        }
        return tempFile
    }

}
