/*
 * Applies the outcome of the report dialogs. reportUser tracks a user_report event with the uid,
 * reason and block flag, then blocks if that flag is set. blockUser starts blockUserAction only
 * when the uid has no block info, and removes the P2P recent contact on every call.
 */
package app.dialog

import analytics.EventTracker
import app.block.blockUserAction
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.coroutines.launch

object ReportDialogRepository {

    /**
     * Report：
     * - 需要时同时拉黑
     *
     * @param uid 被举报用户UID
     * @param reason 选中的举报原因
     * @param blockAfterReport 是否同时拉黑
     */
    suspend fun reportUser(uid: String, reason: String, blockAfterReport: Boolean) {
        EventTracker("user_report").addParam("target_uid", uid).addParam("reason", reason)
            .addParam("block", blockAfterReport.toString()).report()
        if (blockAfterReport) {
            blockUser(uid)
        }
    }

    /**
     * 拉黑：
     * - 尚无拉黑记录时异步执行拉黑
     * - 删除最近联系人记录
     *
     * @param uid 被拉黑用户UID
     */
    suspend fun blockUser(uid: String) {
        if (BlockRepository.getBlockInfo(uid) == null) {
            // When scope is null nothing is launched, but the recent contact is still deleted.
            BlockRepository.scope?.launch { blockUserAction(uid) }
        }
        // 删除最近联系人记录
        NIMClient.getService(MsgService::class.java)
            .deleteRecentContact2(uid, SessionTypeEnum.P2P)
    }
}
