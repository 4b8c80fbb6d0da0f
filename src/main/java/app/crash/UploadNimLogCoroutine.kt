package app.crash

import app.util2.uploadFile

/**
 * Coroutine: Upload网易云IM日志
 * @param nimLogPath Nim log存储路径
 */
class UploadNimLogCoroutine(private val nimLogPath: String) {
     suspend fun run() {
         // Passes the path unchanged and leaves uploadFile's second argument at its default.
         uploadFile(nimLogPath)
     }
}
