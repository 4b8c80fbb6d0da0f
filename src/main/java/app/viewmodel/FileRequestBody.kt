package app.viewmodel

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.File

/**
 * Streams a file as a request body (the PUT of an upload), without a content type.
 */
class FileRequestBody(private val file: File) : RequestBody() {
    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        Okio.source(file).use { sink.writeAll(it) }
    }
}
