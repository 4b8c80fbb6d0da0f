/*
 * Builds the notification text and payload for IM messages by msgType ordinal. Ordinal 1 uses the
 * message content, and ordinal 11 uses a TranslateAttachment's digest. Every other case falls back
 * to a generic hidden-content string. The payload title is the signed-in user's displayName,
 * falling back to the sender account.
 */
package app.push

import app.account.repository.AccountRepository
import app.avchat.attachment.TranslateAttachment
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.R
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider
import com.netease.nimlib.sdk.msg.model.IMMessage

class PushContentProvider : CustomPushContentProvider {
    override fun getPushContent(message: IMMessage?): String? {
        // MsgTypeEnum ordinals of the bundled SDK
        return when (message?.msgType?.ordinal) {
            1 -> message?.content
            // Under ordinal 11, attachments other than TranslateAttachment also get the generic
            // string.
            11 -> {
                if (message?.attachment is TranslateAttachment) {
                    (message?.attachment as TranslateAttachment).digest
                } else {
                    RalmenixApplication.getInstance().getString(R.string.nim_status_bar_hidden_msg_content)
                }
            }

            else -> RalmenixApplication.getInstance().getString(R.string.nim_status_bar_hidden_msg_content)
        }
    }

    override fun getPushPayload(message: IMMessage?): Map<String, Any> {
        val userProperties = AccountRepository.getUserInfo2()
        // A null message or sender leaves account empty, and that empty value becomes the title
        // too when no display name exists.
        val account = message?.fromAccount ?: ""
        val username = userProperties?.displayName ?: account
        return mapOf("pushTitle" to username, "account" to account)
    }
}
