/*
 * Runs a request through an ordered list of Translators, starting from a stored index. If the
 * translator at that index rejects the language pair, the index moves to the first
 * GoogleTranslator, or to 0 if there is none, and stays there for later calls. Each accepting
 * translator from there on is called in turn, and the optional filter decides when to stop.
 */
package app.network.translate

import app.network.model.TranslateParams
import app.network.translate.process.ResultFilter
import app.network.translate.process.Translator

class TranslateProcessChain(
    private val chains: List<Translator>,
    private var index: Int,
    private val filter: ResultFilter?
) {
    suspend fun process(request: TranslateParams): TranslateResult {
        var result: TranslateResult? = null

        // 如果总是找不到对应的处理者，则使用谷歌翻译
        if (index in chains.indices && !chains[index].accepts(
                request.fromLanguage,
                request.toLanguage
            )
        ) {
            var googleIndex = 0
            for (i in chains.indices) {
                if (chains[i] is GoogleTranslator) {
                    googleIndex = i
                    break
                }
            }
            index = googleIndex
        }
        // Without a filter, every accepting translator runs and the last result wins. For example,
        // with [A, Google, B] and index 0 where A rejects, the loop starts at 1 and Google
        // translates. If handleResult returns true, B is never tried.
        for (i in index until chains.size) {
            val chain = chains[i]
            var next: Translator? = null
            if (i + 1 < chains.size) {
                next = chains[i + 1]
            }
            if (chain.accepts(request.fromLanguage, request.toLanguage)) {
                result = chain.translate(request)
                if (this.filter != null) {
                    if (this.filter.handleResult(result)) break
                    if (!this.filter.moveNext(result, next)) break
                }
            }
        }
        // If index is out of range or no translator accepted the pair, no result exists and a -200
        // status marks that nothing ran.
        if (result != null) {
            return result
        }
        val fallback = TranslateResult(
            1,
            request.fromLanguage,
            request.toLanguage
        )
        fallback.statusCode = -200
        return fallback
    }
}
