package app.network.translate.process

import app.network.translate.TranslateResult

interface ResultParser {
    /** Reads the service's response body [data] into [result]. */
    fun parse(data: String, result: TranslateResult)
}
