/*
 * Fetches the price list for one content id and pushes it into the given UserContentModel's
 * priceList; failed requests and exceptions are only logged.
 */
package app.viewmodel

import com.galbeto.ralmenix.lib_commons.model.ContentPrices
import app.network.api.ContentApi
import app.log.Logger
import service.locator.ServiceLocator

/**
 * 获取价格列表
 */
class PriceListLoader(
    private val userContentModel: UserContentModel,
    private val contentId: String
) {
    suspend fun load() {
        try {
            val result = ServiceLocator.getService(ContentApi::class.java, true)
                .getPriceList(contentId)
            // A null list is skipped by let, so observers keep the previous prices.
            if (result.isSuccess()) {
                (result.data as ContentPrices).list?.let { userContentModel.priceList.value = it }
            }
        } catch (e: Exception) {
            Logger.error("UserContentModel", "getPriceList error: $e")
        }
    }
}
