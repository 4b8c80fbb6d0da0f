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

import l.a.e0;

import t.o_2;
import t.u.b.p_2;

@t.g
@t.r.k.a.e(c = "com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity$showRechargeDialog$1", f = "ServerCallActivity.kt", l = {}, m = "invokeSuspend")
public final class RechargeDialogCoroutine extends t.r.k.a.h implements p_2 {
    public RechargeDialogCoroutine(ServerCallActivity serverCallActivity, t.r.d completion) {
        super(2, completion);
        this.activity = serverCallActivity;
    }

    @Override
    public final t.r.d<o_2> create(Object value, t.r.d<?> completion) {
        t.u.c.h.c(completion, "completion");
        RechargeDialogCoroutine rechargeDialogCoroutine = new RechargeDialogCoroutine(activity, completion);
        rechargeDialogCoroutine.scope = (e0) value;
        return (t.r.d<o_2>) (t.r.d) rechargeDialogCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RechargeDialogCoroutine) create(value, (t.r.d) completion)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t.r.j.a suspended = t.r.j.a.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        UserProperties userProperties = activity.userInfo;
        // Both checks are required: the text needs the nickname, and an existing dialog blocks a
        // second one.
        if (userProperties != null && activity.dialog == null) {
            String nickName = userProperties.getNickName();
            KeepChattingAction keepChatting = new KeepChattingAction();
            CloseAction onClose = new CloseAction();
            t.u.c.h.c(activity, "context");
            t.u.c.h.c(keepChatting, "onKeepChatting");
            t.u.c.h.c(onClose, "onClose");
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_fake_call, null);
            DialogFactory dialogFactory = DialogFactory.instance;
            t.u.c.h.b(view, "view");
            Dialog bottomDialog = dialogFactory.createBottomDialog(activity, view, false);
            View closeView = view.findViewById(R.id.ivClose);
            ImageView imageView = (ImageView) closeView;
            View keepChatView = view.findViewById(R.id.tvKeepChat);
            TextView textView = (TextView) keepChatView;
            View desView = view.findViewById(R.id.tvDes);
            TextView textView2 = (TextView) desView;
            ServerCallActivity serverCallActivity = activity;
            t.u.c.h.b(textView2, "tvDes");
            // A null nickname is formatted as the text "null".
            textView2.setText(serverCallActivity.getString(R.string.recharge_reminder_des, nickName));
            // With outside taps ignored, the dialog closes only through its close icon or the
            // keep-chat text.
            bottomDialog.setCanceledOnTouchOutside(false);
            // The close icon is wired to onClose and the keep-chat text to keepChatting, each with
            // the dialog.
            imageView.setOnClickListener(new unnamed.i(0, bottomDialog, onClose));
            textView.setOnClickListener(new unnamed.i(1, bottomDialog, keepChatting));
            // The dialog is stored before showing because that field is what the guard above
            // checks.
            serverCallActivity.dialog = (Dialog) bottomDialog;
            Dialog dialog = activity.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
        return o_2.a;
    }

    /* compiled from: ServerCallActivity.kt */
    public final class KeepChattingAction extends t.u.c.i implements t.u.b.a {
        // Lets the call callback reach the enclosing coroutine.
        public final RechargeDialogCoroutine coroutine = RechargeDialogCoroutine.this;

        public KeepChattingAction() {
            super(0);
        }

        @Override
        public Object a() {
            ServerCallActivity.getCallController(activity).a(activity, AVChatType.VIDEO, new AvChatCallbackAdapter(this));
            return o_2.a;
        }
    }

    /* compiled from: ServerCallActivity.kt */
    public final class CloseAction extends t.u.c.i implements t.u.b.a {
        public CloseAction() {
            super(0);
        }

        @Override
        public Object a() {
            ServerCallActivity.onCallSuccess(activity);
            return o_2.a;
        }
    }

    public e0 scope;
    public final ServerCallActivity activity;
}
