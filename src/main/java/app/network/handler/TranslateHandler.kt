package app.network.handler

import app.network.model.TranslateParams
import app.network.translate.BingTranslator
import app.network.translate.GoogleResultParser
import app.network.translate.GoogleTranslator
import app.network.translate.JsonResultParser
import app.network.translate.TranslateProcessChain
import app.network.translate.TranslateResult

object TranslateHandler {
    // Google answers in the nested-array format (JsonResultParser), Bing in the
    // translations/detectedLanguage format (GoogleResultParser); Google is tried first.
    private val translators = listOf(
        GoogleTranslator(parser = JsonResultParser()),
        BingTranslator("", GoogleResultParser(), 1)
    ).sortedBy { it.getPriority() }

    private val retryHandler = RetryHandler()

    suspend fun doTranslate(params: TranslateParams): TranslateResult {
        return TranslateProcessChain(translators, 0, retryHandler).process(params)
    }
}
