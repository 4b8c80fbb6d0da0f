package app.network.translate.process

import app.network.translate.TranslateResult

interface ResultFilter {
    /** True when [result] is final and the chain stops. */
    fun handleResult(result: TranslateResult): Boolean

    /** True when the chain goes on to [nextTranslator] (null at the end). */
    fun moveNext(result: TranslateResult, nextTranslator: Translator?): Boolean
}
