/*
 * Decides what to do with each incoming call event from the SDK. If the phone is idle and no chat
 * id is current, it checks that no call is in progress and that neither call screen is on top. It
 * then schedules StartCallRunnable on the shared handler 200 ms later to open the call screen. If
 * the phone is busy or a chat id is current, it logs the event and rejects the call by sending a
 * control command for that call's chat id.
 */
package app.call.incoming;

import android.util.Log;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.ActivityMgr;
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver;
import com.netease.nim.base.common.framework.infra.Handlers;
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class IncomingCallObserver implements Observer {
    @Override
    public void onEvent(Object data) {
        AVChatData callData = (AVChatData) data;
        Intrinsics.checkNotNullParameter(callData, "data");
        Log.e("IncomingCallObserver", "Extra Message->" + callData.getExtra());
        // Both conditions must hold. Failing either one falls through to the rejection at the end,
        // while the early returns below drop the call without rejecting it.
        if (PhoneCallStateObserver.getInstance().getPhoneCallState() == PhoneCallStateObserver.PhoneCallStateEnum.IDLE && AVChatManager.getInstance().getCurrentChatId() == 0L) {
            AVChatProfile profile = AVChatProfile.getInstance();
            Intrinsics.checkNotNullExpressionValue(profile, "AVChatProfile.getInstance()");
            if (!profile.isAVChatting()) {
                ActivityMgr activityMgr = ActivityMgr.INST;
                Intrinsics.checkNotNullExpressionValue(activityMgr, "ActivityMgr.INST");
                if (!(activityMgr.getTopActivity() instanceof UserCallActivity)) {
                    ActivityMgr topActivityMgr = ActivityMgr.INST;
                    Intrinsics.checkNotNullExpressionValue(topActivityMgr, "ActivityMgr.INST");
                    if (topActivityMgr.getTopActivity() instanceof ServerCallActivity) {
                        return;
                    }
                    // With overlay permission, the profile is marked as chatting now, before the
                    // delayed start. A second event arriving within the delay then stops at the
                    // isAVChatting check above.
                    if (AppUtils.INSTANCE.hasOverlayPermission()) {
                        AVChatProfile chattingProfile = AVChatProfile.getInstance();
                        Intrinsics.checkNotNullExpressionValue(chattingProfile, "AVChatProfile.getInstance()");
                        chattingProfile.setAVChatting(true);
                    }
                    // Source 0 is carried through to the call screen as its source extra.
                    StartCallRunnable startCall = new StartCallRunnable(this, callData, 0);
                    Handlers.sharedHandler(AVChatKit.getContext()).postDelayed((Runnable) startCall, (long) 200);
                    return;
                }
                return;
            }
            return;
        }
        AbsNimLog.i("IncomingCallObserver", "reject incoming call data =" + callData + " as local phone is not idle");
        AVChatManager.getInstance().sendControlCommand(callData.getChatId(), (byte) 9, null);
    }
}
