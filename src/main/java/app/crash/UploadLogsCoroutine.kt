package app.crash

import app.util2.uploadFile
import java.io.File

/**
 * Coroutine: Upload日志文件
 * @param logsFile 日志文件
 */
class UploadLogsCoroutine(private val logsFile: File) {
     /**
      * Uploads by absolute path and passes true, unlike the Nim log upload.
      */
     suspend fun run() {
         uploadFile(logsFile.absolutePath, true)
     }
}
