/*
 * Represents a call record as custom attachment type 1, keeping the call type, duration, record
 * state and optional extension text under the JSON keys calltype, duration, state_local and ext.
 * unpackData fills the fields and falls back to defaults when the data is null. packData writes
 * the fields back, and getDigest returns a bracketed call label. CallRecordInfo exposes the same
 * fields through the SDK's AVChatAttachment interface.
 */
package app.avchat.attachment;

import com.alibaba.fastjson.JSONObject;
import com.galbeto.ralmenix.RalmenixApplication;
import com.galbeto.ralmenix.R;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import app.push.DigestCustomization;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CallRecordAttachment extends CustomAttachment {

    /**
     * Reads the outer fields on every call, so it reflects later unpackData results instead of
     * holding a snapshot.
     */
    public final CallRecordInfo callInfo = new CallRecordInfo();

    public AVChatType callType;

    public int duration;

    public AVChatRecordState state;

    public String extendMessage;

    @Override
    public void unpackData(JSONObject data) {
        // Null data falls back to UNKNOWN's value, but data without the key gives getIntValue's 0
        // instead.
        int type = data != null ? data.getIntValue("calltype") : AVChatType.UNKNOWN.getValue();

        AVChatType chatType = AVChatType.typeOfValue(type);
        Intrinsics.checkNotNullExpressionValue(chatType, "AVChatType.typeOfValue(type)");
        this.callType = chatType;

        this.duration = data != null ? data.getIntValue("duration") : 0;

        // Null data falls back to the value of NetCallBill, a notification type, read here as a
        // record state; a missing key gives 0.
        int state = data != null ? data.getIntValue("state_local") : NotificationType.NetCallBill.getValue();

        AVChatRecordState recordState = AVChatRecordState.stateOfValue(state);
        Intrinsics.checkNotNullExpressionValue(recordState, "AVChatRecordState.stateOfValue(state)");
        this.state = recordState;

        this.extendMessage = data != null ? data.getString("ext") : null;

    }

    @Override
    public String getDigest() {
        String digest = RalmenixApplication.getInstance().getString(R.string.msg_type_avchat);
        Intrinsics.checkNotNullExpressionValue(digest, "context.getString(R.string.msg_type_avchat)");
        return DigestCustomization.bracket(digest);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("calltype", this.callType.getValue());
        data.put("duration", this.duration);
        data.put("state_local", this.state.getValue());
        CharSequence it = (CharSequence) this.extendMessage;
        boolean empty;
        // ext is written only when non-empty, so null and an empty string both drop the key and
        // read back as null.
        if (it != null && it.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        if (!empty) {
            data.put("ext", this.extendMessage);
        }
        return data;
    }

    public CallRecordAttachment() {
        // Tag 1 is the value CustomAttachmentParser maps back to this class.
        super(1);
        this.callType = AVChatType.UNKNOWN;
        this.state = AVChatRecordState.Success;
    }

    public final class CallRecordInfo implements AVChatAttachment {

        @Override
        public AVChatType getType() {
            return CallRecordAttachment.this.callType;
        }

        @Override
        public int getDuration() {
            return CallRecordAttachment.this.duration;
        }

        @Override
        public AVChatRecordState getState() {
            return CallRecordAttachment.this.state;
        }

        @Override
        public boolean isMultiUser() {
            return false;
        }

        @Override
        public String getExtendMessage() {
            return CallRecordAttachment.this.extendMessage;
        }

        @Override
        public String toJson(boolean b) {
            // Returns the bare data object, without the type envelope that the outer toJson adds.
            String json = CallRecordAttachment.this.packData().toJSONString();
            Intrinsics.checkNotNullExpressionValue(json, "packData().toString()");
            return json;
        }

        public CallRecordInfo() {
        }
    }
}
