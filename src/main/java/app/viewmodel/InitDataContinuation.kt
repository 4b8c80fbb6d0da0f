/*
 * Asks AccountRepository to refresh user detail with "background"; any failure propagates to the
 * caller.
 */
package app.viewmodel

import app.account.repository.AccountRepository

class InitDataContinuation {
    suspend fun initData() {
        AccountRepository.updateUserDetail("background")
    }
}
