package app.network.translate.process

import app.network.model.TranslateParams
import app.network.translate.TranslateResult

interface Translator {
    /** Lower runs first; used when the chain switches translators. */
    fun getPriority(): Int

    /** Whether this translator can translate from [source] to [target]. */
    fun accepts(source: String, target: String): Boolean

    suspend fun translate(params: TranslateParams): TranslateResult
}
