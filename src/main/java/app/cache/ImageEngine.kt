package app.cache

/**
 * The image loader handed to the picture picker (PictureSelectionModel.imageEngine); one shared
 * instance.
 */
object ImageEngine : com.luck.picture.lib.engine.ImageEngine {
    @JvmStatic
    fun getInstance(): ImageEngine = this
}
