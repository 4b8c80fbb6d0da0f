/*
 * Redeems an exchange code through UserApi and publishes the returned value to cashResult; on any
 * exception cashResult becomes null, so observers treat null as failure.
 */
package app.viewmodel

import app.network.api.UserApi
import app.log.Logger
import service.locator.ServiceLocator

class CoinExchangeContinuation(private val viewModel: BalanceViewModel, private val exchangeCode: String) {
    suspend fun exchange() {
        try {
            val userApi = ServiceLocator.getService(UserApi::class.java, true)
            val cash = userApi.exchangeSpecies(exchangeCode)
            viewModel.cashResult.setValue(cash)

            Logger.error("MeViewModel", "exchange fail $cash")
        } catch (e: Exception) {
            viewModel.cashResult.setValue(null)
            Logger.error("MeViewModel", "exchangeFile $e")
        }
    }
}
