/*
 * Asks the host activity for camera, phone-state, audio-recording and external-storage read and
 * write permissions through EasyPermissions, then closes the dialog. The rationale and button
 * texts are resolved before the request is built.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galbeto.ralmenix.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

public final class PermissionRequestClickListener implements View.OnClickListener {

    public final Activity $activity;

    public final Dialog $dialog;

    public final View $view;

    /**
     * Request code that the activity receives with the permission results, used to tell this
     * request apart from others.
     */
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
        String[] permissions = {"android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // The helper type depends on whether the activity is an AppCompatActivity; other activities get
        // ActivityPermissionHelper.
        PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this.$activity);
        // Falls back to the library's own rationale text only when the app string comes back null.
        String rationale = string == null ? helper.getContext().getString(pub.devrel.easypermissions.R.string.rationale_ask) : string;
        String positiveText = helper.getContext().getString(android.R.string.ok);
        String negativeText = helper.getContext().getString(android.R.string.cancel);
        // The request is only started here; grants or denials arrive later at the activity, after
        // this dialog has already been dismissed.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this.$activity, requestCode, permissions).setRationale(rationale).setPositiveButtonText(positiveText).setNegativeButtonText(negativeText).setTheme(-1).build());
        this.$dialog.dismiss();
    }
}
