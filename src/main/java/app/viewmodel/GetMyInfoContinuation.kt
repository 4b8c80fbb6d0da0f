/*
 * Refreshes the account's user details and pushes them into liveData. When the repository returns
 * null, liveData keeps its old value.
 */
package app.viewmodel

import app.account.repository.AccountRepository

/**
 * Continuation of [BalanceViewModel.getMyInfo].
 */
internal suspend fun BalanceViewModel.getMyInfo() {



    val userData = AccountRepository.updateUserDetail("")
    userData?.let {
        liveData.value=it
    }
}
