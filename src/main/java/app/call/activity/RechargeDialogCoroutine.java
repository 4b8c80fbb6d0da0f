/*
 * Coroutine body that shows a bottom-sheet reminder naming the peer. Its close button finishes the
 * call as successful, and its keep-chatting button asks the call controller to re-check the video
 * balance, which leads to AvChatCallbackAdapter. The dialog is stored on the activity's dialog
 * field, and that field is also what keeps a second reminder from opening. Both button actions are
 * inner classes, so they reach the activity through this coroutine.
 */
package app.call.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.CoroutineUtils;
import app.util.DialogFactory;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import kotlin.Unit;
import kotlin.Metadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

@Metadata
@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity$showRechargeDialog$1", f = "ServerCallActivity.kt", l = {}, m = "invokeSuspend")
public final class RechargeDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public RechargeDialogCoroutine(ServerCallActivity serverCallActivity, Continuation completion) {
        super(2, completion);
        this.activity = serverCallActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        RechargeDialogCoroutine rechargeDialogCoroutine = new RechargeDialogCoroutine(activity, completion);
        rechargeDialogCoroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) rechargeDialogCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RechargeDialogCoroutine) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before any UI work starts.
        CoroutineUtils.throwOnFailure(result);
        UserProperties userProperties = activity.userInfo;
        // Shows nothing until user info exists, and shows nothing while a dialog is already
        // stored. Because this code never clears activity.dialog, it opens at most one reminder
        // per activity unless something else resets the field.
        if (userProperties != null && activity.dialog == null) {
            String nickName = userProperties.getNickName();
            KeepChattingAction keepChatting = new KeepChattingAction();
            CloseAction onClose = new CloseAction();
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(keepChatting, "onKeepChatting");
            Intrinsics.checkNotNullParameter(onClose, "onClose");
            // Inflates with a null parent because the dialog factory supplies the container the
            // view ends up in.
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_fake_call, null);
            DialogFactory dialogFactory = DialogFactory.instance;
            Intrinsics.checkNotNullExpressionValue(view, "view");
            Dialog bottomDialog = dialogFactory.createBottomDialog(activity, view, false);
            View closeView = view.findViewById(R.id.ivClose);
            ImageView imageView = (ImageView) closeView;
            View keepChatView = view.findViewById(R.id.tvKeepChat);
            TextView textView = (TextView) keepChatView;
            View desView = view.findViewById(R.id.tvDes);
            TextView textView2 = (TextView) desView;
            ServerCallActivity serverCallActivity = activity;
            Intrinsics.checkNotNullExpressionValue(textView2, "tvDes");
            // Fills the format string with the nickname, so a null nickname is passed through as
            // the format argument.
            textView2.setText(serverCallActivity.getString(R.string.recharge_reminder_des, nickName));
            // Turning off outside-touch cancel means the user can only leave through one of the
            // two buttons.
            bottomDialog.setCanceledOnTouchOutside(false);
            // Each listener dismisses the dialog and then runs its action, so the sheet is already
            // closed when the callback fires.
            imageView.setOnClickListener(new app.dialog.DismissThenRunClickListener(null, null, 0, bottomDialog, onClose));
            textView.setOnClickListener(new app.dialog.DismissThenRunClickListener(null, null, 1, bottomDialog, keepChatting));
            // The dialog is saved before it is shown, so the null guard above blocks reentry even
            // while it is open.
            serverCallActivity.dialog = (Dialog) bottomDialog;
            Dialog dialog = activity.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
        return Unit.INSTANCE;
    }

    /* compiled from: ServerCallActivity.kt */
    public final class KeepChattingAction extends Lambda implements Function0 {
        // Lets the call callback reach the enclosing coroutine.
        public final RechargeDialogCoroutine coroutine = RechargeDialogCoroutine.this;

        /**
         * Takes no arguments and is created inside invokeSuspend, so it reads the activity through
         * the enclosing coroutine.
         */
        public KeepChattingAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            ServerCallActivity.getCallController(activity).checkReceiveBalance(activity, AVChatType.VIDEO, new AvChatCallbackAdapter(this));
            return Unit.INSTANCE;
        }
    }

    /* compiled from: ServerCallActivity.kt */
    public final class CloseAction extends Lambda implements Function0 {
        public CloseAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            ServerCallActivity.onCallSuccess(activity);
            return Unit.INSTANCE;
        }
    }

    public CoroutineScope scope;
    public final ServerCallActivity activity;
}
