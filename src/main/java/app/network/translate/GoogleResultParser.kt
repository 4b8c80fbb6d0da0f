/*
 * Parses a JSON array response: from its first object it copies the first translations entry's
 * text into result.errorMessage and detectedLanguage.language into result.sourceLanguage. Any
 * exception is printed and swallowed, so fields set before the failure stay set.
 */
package app.network.translate

import app.network.translate.process.ResultParser
import org.json.JSONArray
import org.json.JSONObject

class GoogleResultParser : ResultParser {
    override fun parse(data: String, result: TranslateResult) {
        try {
            val jsonArray = JSONArray(data)
            val value = jsonArray.get(0) as JSONObject
            val jArr = value.getJSONArray("translations")
            val jb = jArr.get(0) as JSONObject
            result.errorMessage = jb.getString("text")
            val jObj = value.getJSONObject("detectedLanguage")
            result.sourceLanguage = jObj.getString("language")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
