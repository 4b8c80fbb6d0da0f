/*
 * Makes sure each recent contact's user is cached by starting a network load in the caller's scope
 * for any contact not cached yet; invoke returns without waiting for those loads.
 */
package app.block

import com.galbeto.ralmenix.internal.repository.UserRepository
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RecentContactObserver(private val recentContacts:List<RecentContact>) {
    suspend operator fun invoke(scope: CoroutineScope){
        recentContacts.toMutableList().forEach { recentContact ->
            recentContact.run {
                // Load the user from the network when it is not cached yet
                if(UserRepository.getCacheUser(contactId) == null){
                    // Each uncached contact gets its own launched load, so the loads run
                    // concurrently.
                    scope.launch {
                        UserRepository.getNetWorkUser(recentContact.contactId)
                    }
                }
            }
        }
    }
}
