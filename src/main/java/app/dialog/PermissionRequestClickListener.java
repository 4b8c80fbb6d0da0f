package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galbeto.ralmenix.R;

/**
 * Requests camera, phone state, microphone and storage permissions with a rationale, then closes
 * the dialog.
 */
public final class PermissionRequestClickListener implements View.OnClickListener {

    public final Activity $activity;

    public final Dialog $dialog;

    public final View $view;

    public final int $requestCode;

    public PermissionRequestClickListener(Activity activity, View view, int i, Dialog dialog) {
        this.$activity = activity;
        this.$view = view;
        this.$requestCode = i;
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String string = this.$view.getContext().getString(R.string.permission_rationale);
        int requestCode = this.$requestCode;
        // All five permissions go into one request under the single request code.
        String[] permissions = {"android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // The helper type depends on whether the activity is an n.b.k.i; other activities get
        // y.a.a.j.a.
        y.a.a.j.d helper = this.$activity instanceof n.b.k.i ? new y.a.a.j.b((n.b.k.i) this.$activity) : new y.a.a.j.a(this.$activity);
        // A null app rationale falls back to the library's rationale_ask text.
        String rationale = string == null ? helper.a().getString(y.a.a.e.rationale_ask) : string;
        String positiveText = helper.a().getString(android.R.string.ok);
        String negativeText = helper.a().getString(android.R.string.cancel);
        // The request is issued before dismiss, so the dialog is still showing when it starts.
        t.q.f.a(new y.a.a.d(helper, permissions, requestCode, rationale, positiveText, negativeText, -1, null));
        this.$dialog.dismiss();
    }
}
