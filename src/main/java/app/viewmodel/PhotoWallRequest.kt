/*
 * Captures one photo-wall page's arguments and, on load, passes them unchanged to
 * ImageViewModel.requestPhotoWall.
 */
package app.viewmodel

/**
 * 照片墙请求包装
 */
class PhotoWallRequest(
    private val imageViewModel: ImageViewModel,
    private val page: Int,
    private val pageSize: Int,
    private val type: String
) {
    suspend fun load() {
        imageViewModel.requestPhotoWall(page, pageSize, type)
    }
}
