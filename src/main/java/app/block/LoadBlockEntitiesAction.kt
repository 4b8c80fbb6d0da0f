/*
 * Loads one page of up to 20 blocked users, paging by the uid of the last entry in
 * BlockRepository.blockList. A refresh requests from the start and clears the in-memory list. A
 * later page drops entries the list already holds. The remaining entries are passed to
 * BlockInsertCoroutine on BlockRepository.scope, and failures go to notifyListeners with the
 * message.
 */
package app.block

import app.network.api.UserApi
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import com.ixnobex.library.base.entity.BaseRequestEntity
import kotlinx.coroutines.launch
import service.locator.ServiceLocator

//加载屏蔽列表
internal suspend fun loadBlockEntitiesAction(refresh: Boolean) {
    try {
        val lastUid = BlockRepository.blockList.lastOrNull()?.uid ?: ""
        val blockRes: BaseRequestEntity<List<BlockInfo>> =
            ServiceLocator.getService(UserApi::class.java, true)
                .getBlockList(
                    limit = 20,
                    offset = if (refresh) "" else lastUid
                )
        if (blockRes.isSuccess) {
            if (refresh) {
                // The list is emptied before the insert coroutine is launched, so it stays empty
                // until that coroutine adds the new page.
                BlockRepository.blockList.clear()
            } else {
                // drop entries that are already in the local block list
                val iterator = blockRes.getData().iterator() as MutableIterator<BlockInfo>
                while (iterator.hasNext()) {
                    if (BlockRepository.blockList.contains(iterator.next())) {
                        iterator.remove()
                    }
                }
            }
            val insertedBlockList: Array<BlockInfo> = blockRes.getData().toTypedArray()
            // If scope is null, nothing is inserted and no listener is notified on this success
            // path.
            BlockRepository.scope?.launch {
                BlockInsertCoroutine(
                    insertedBlockList,
                    refresh
                ).run()
            }
        } else {
            BlockRepository.notifyListeners(
                false,
                refresh,
                false,
                false,
                blockRes.getMsg() ?: ""
            )
        }
    } catch (e: Exception) {
        BlockRepository.notifyListeners(false, refresh, false, false, e.message ?: "")
    }
}
