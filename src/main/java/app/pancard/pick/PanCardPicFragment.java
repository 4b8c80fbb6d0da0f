/*
 * Lets the user supply a card photo from the camera or a gallery app, has it cropped, and hands
 * the cropped file's path to a background task. A button click calls choosePicture, which makes
 * sure both storage permissions are held before launchSource starts a camera or picker activity on
 * the host Activity with a presenter request code. onActivityResult passes the picked Uri to the
 * capture's callback, which starts the crop. When the crop result returns, it resolves the cropped
 * Uri to a path and submits a PanCardImageTask. The fragment and PanCardPicPresenter share the
 * CameraCapture instance, its output file and the activity reference.
 */
package app.pancard.pick;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.ui.base.BaseFragment;

import common.android.app.util.pkg.PackageUtils;

import com.theartofdev.edmodo.cropper.CropImage;



import java.util.concurrent.ExecutorService;


import pay.sdk.core.common.AppLog;
import app.pay.sdk.core.ExecutorHolder;
import app.pay.sdk.util.AppUtils;
import p.a.a.h.callback.CallbackRegistry;
import p.a.a.h.callback.OneShotCallback;
import p.a.a.h.image.CameraCapture;
import pub.devrel.easypermissions.helper.PermissionHelper;
import pub.devrel.easypermissions.EasyPermissions;
import app.pancard.upload.ui.PanCardCallback;

public class PanCardPicFragment extends BaseFragment implements View.OnClickListener, PanCardCallback<PanCardPicPresenter> {

    /** Request code of the storage permission prompt. */
    private static final int REQ_STORAGE_PERMISSION = 10015;

    /**
     * Created in onActivityCreated, and the presenter's constructor also assigns itself here;
     * every flow in this fragment returns early while it is null.
     */
    public PanCardPicPresenter presenter;
    public Listener listener;

    /**
     * Bound in onViewCreated; this fragment is their click listener and tells them apart by view
     * id in onClick.
     */
    public LinearLayout cameraButton;
    public LinearLayout galleryButton;
    public TextView cancelButton;

    public PanCardPicFragment() {
    }

    @Override
    public void onClick(View v) {

        // The source codes passed on are -1 for the camera and -2 for the gallery; launchSource
        // ignores any other value.
        final int id = v.getId();
        if (id == ViewIds.pan_card_pic_camera) {
            choosePicture(-1);
        } else if (id == ViewIds.pan_card_pic_gallery) {
            choosePicture(-2);
        } else if (id == ViewIds.pan_card_pic_cancel) {
            // Cancel closes the screen through the host's back handling; nothing happens while the
            // fragment has no activity.
            if (this.activity == null) return;
            this.activity.onBackPressed();
        }
    }

    /**
     * Entry point for both picture buttons. With both storage permissions held it launches the
     * source at once. Otherwise it registers what to run after the prompt and asks, so the launch
     * happens later, driven by the permission result for REQ_STORAGE_PERMISSION.
     */
    public final void choosePicture(final int source) {

        // Both write and read storage are checked together; holding only one of them counts as not
        // granted.
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(activity, permissions))
            launchSource(source);
        else {
            // The first Runnable launches the same source once access is given; the second opens
            // this app's system details page so the user can grant storage there. Both go, with
            // the request code, into a OneShotCallback that is added to the shared registry.
            final CallbackRegistry registry = CallbackRegistry.InstanceHolder.instance;
            final OneShotCallback callback = new OneShotCallback(REQ_STORAGE_PERMISSION, new Runnable() {
                @Override
                public void run() {
                    launchSource(source);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // activity is read again when the Runnable runs, because the fragment may be
                    // detached by then; with no activity the settings page is not opened.
                    final Activity currentActivity = activity;
                    if (currentActivity != null) {
                        try {
                            Intent myAppSettings = new Intent();
                            // NEW_TASK lets the settings screen start as its own task; any failure
                            // to start it is only printed.
                            myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            myAppSettings.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));
                            currentActivity.startActivity(myAppSettings);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            });
            // Skipped when the registry already holds an equal callback, so repeated taps do not
            // stack entries; whether two callbacks count as equal depends on OneShotCallback.
            if (!registry.listeners.contains(callback)) {
                registry.listeners.add(callback);
            }

            final Activity currentActivity = activity;
            String message = currentActivity.getString(ResourceIds.storage_permission_msg);
            PermissionHelper<? extends Activity> delegate = PermissionHelper.newInstance(currentActivity);
            // The screen-specific storage message is preferred; the generic rationale text is used
            // only when that lookup gives null.
            String rationale = message == null ? delegate.getContext().getString(ResourceIds.rationale_ask) : message;
            String positiveText = delegate.getContext().getString(android.R.string.ok);
            String negativeText = delegate.getContext().getString(android.R.string.cancel);
            // A copy, so the array handed to the permission helper is separate from the local
            // permissions array.
            String[] requested = permissions.clone();

            if (!EasyPermissions.hasPermissions(delegate.getContext(), requested.clone())) {
                // The rationale dialog is shown when at least one of the two permissions asks for
                // one; it carries the same request code, so its outcome reaches the same callback.
                boolean showRationale = false;
                for (String permission : requested) {
                    if (delegate.shouldShowRequestPermissionRationale(permission)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    delegate.showRequestPermissionRationale(rationale, positiveText, negativeText, 0, REQ_STORAGE_PERMISSION, requested);
                    return;
                }
                // With no rationale needed the system prompt is shown directly. In both cases the
                // method returns and waits for the permission result.
                delegate.directRequestPermissions(REQ_STORAGE_PERMISSION, requested);
                return;
            }

            // already granted: report every permission as granted
            int[] grantResults = new int[requested.length];
            for (int i = 0; i < requested.length; i++) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                grantResults[i] = 0;
            }
            // The all-granted answer is routed through EasyPermissions to the helper's host, the
            // same way a real prompt result would be.
            EasyPermissions.onRequestPermissionsResult(REQ_STORAGE_PERMISSION, requested, grantResults, delegate.getHost());
        }


    }

    /**
     * Starts the picker for a source code. The CameraCapture is created lazily and wired to the
     * presenter's crop callback, so camera and gallery results both end in the same crop step.
     * Nothing starts without a presenter, or when the capture's activity is missing or finishing.
     */
    public final void launchSource(int source) {

        if (this.presenter == null) return;
        if (this.presenter.cropper == null) {
            if (activity == null) return;
            // Created once per presenter and then reused; later calls keep the existing callback.
            this.presenter.cropper = new CameraCapture(activity);
            this.presenter.cropper.callback = this.presenter.cropCallback;
        }

        if (this.presenter.cropper.activity == null || this.presenter.cropper.activity.isFinishing())
            return;

        //camera
        if (source == -1 && this.presenter.cropper.activity != null) {
            //create file
            this.presenter.cropper.outputFile = AppUtils.createImageFile(this.presenter.cropper.activity);
            final Activity currentActivity = this.presenter.cropper.activity;
            if (currentActivity != null) {
                // The camera is told to write into a MediaStore row created for the output file's
                // path. EXTRA_OUTPUT receives that content Uri, and from API 24 the read grant is
                // added so the camera app may use it.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                String filePath = this.presenter.cropper.outputFile.getAbsolutePath();
                ContentValues values = new ContentValues(1);
                Uri contentUri = null;
                // With an empty path no row is inserted and no EXTRA_OUTPUT is set, so the camera
                // app chooses where the photo goes.
                if (!TextUtils.isEmpty(filePath)) {
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    contentUri = currentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                }

                // The intent is pinned to the platform camera package when it is installed;
                // otherwise the system resolves any capture app.
                if (PackageUtils.isPackageInstalled(currentActivity, "com.android.camera")) {
                    String pkn = "com.android.camera";
                    intent.setPackage(pkn);
                }
                try {
                    // The result comes back as REQ_CAMERA, and onActivityResult then reads the
                    // photo from outputFile, not from the inserted content Uri. If no app handles
                    // the intent, the exception is only printed and no picture is taken.
                    currentActivity.startActivityForResult(intent, PanCardPicPresenter.REQ_CAMERA);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                }
            }
        }
        //gallery
        else if (source == -2 && this.presenter.cropper.activity != null) {
            final Activity currentActivity = this.presenter.cropper.activity;
            if (currentActivity != null) {
                // Images are picked through ACTION_PICK. The intent is pinned to the first
                // installed of three gallery packages, checked in a fixed order. The flags are
                // kept so the fallback below tries the same package first.
                Intent gLe = new android.content.Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                boolean hasMiui = PackageUtils.isPackageInstalled(currentActivity, "com.miui.gallery");
                // Later packages are checked only when earlier ones are absent, so each of these
                // flags stays false for a package that was never checked.
                boolean majorPkn = false;
                boolean hasGoogle = false;

                if (hasMiui)
                    gLe.setPackage("com.miui.gallery");
                else {
                    majorPkn = PackageUtils.isPackageInstalled(currentActivity, "com.android.gallery3d");

                    if (majorPkn)
                        gLe.setPackage("com.android.gallery3d");
                    else {
                        hasGoogle = PackageUtils.isPackageInstalled(currentActivity, "com.google.android.apps.photos");
                        if (hasGoogle)
                            gLe.setPackage("com.google.android.apps.photos");
                    }
                }

                try {
                    currentActivity.startActivityForResult(gLe, PanCardPicPresenter.REQ_GALLERY);

                } catch (Exception erex) {
                    erex.printStackTrace();
                    // When the pinned pick cannot start, an ACTION_OPEN_DOCUMENT request for any
                    // image type is built instead, with read and write grants on the returned Uri.
                    gLe = new Intent();
                    gLe.addCategory(Intent.CATEGORY_OPENABLE);
                    gLe.setType("image/*");
                    gLe.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    gLe.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    gLe.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                    if (hasMiui)
                        gLe.setPackage("com.miui.gallery");
                    else if (majorPkn)
                        gLe.setPackage("com.android.gallery3d");
                    else if (hasGoogle)
                        gLe.setPackage("com.google.android.apps.photos");


                    try {
                        currentActivity.startActivityForResult(gLe, PanCardPicPresenter.REQ_GALLERY);
                    } catch (Exception emfex) {
                        emfex.printStackTrace();
                        // Last try: the same document request with no package, so the system
                        // chooses; if this fails too, the error is printed and no picker opens.
                        gLe.setPackage(null);
                        try {
                            currentActivity.startActivityForResult(gLe, PanCardPicPresenter.REQ_GALLERY);
                        } catch (Exception anyEx) {
                            anyEx.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles three kinds of result. Camera and gallery picks go to the capture's callback,
     * normally the presenter's crop callback, which starts the crop; the crop result is turned
     * into a file path. The requests are started on the host Activity, so this runs only when that
     * Activity forwards its results here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final PanCardPicPresenter presenter = this.presenter;
        if (presenter == null) return;

        AppLog.debug(PanCardPicPresenter.LOG, "request code:" + requestCode + ", result code:" + resultCode + ", data:" + data);

        final CameraCapture cropper = presenter.cropper;
        // Pick results count only with RESULT_OK; a cancelled camera or gallery screen does
        // nothing.
        if (cropper != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == PanCardPicPresenter.REQ_CAMERA) {
                try {
                    // The camera branch ignores data and uses the file created in launchSource;
                    // exceptions while starting the crop are only printed.
                    if (cropper.callback != null)
                        cropper.callback.onResult(Uri.fromFile(cropper.outputFile));
                } catch (Exception exea) {
                    exea.printStackTrace();
                }
            } else if (requestCode == PanCardPicPresenter.REQ_GALLERY && data != null && cropper.activity != null) {

                // For the gallery, the picked item's Uri comes from the returned Intent; a null
                // Uri is passed on and the crop callback drops it.
                final Uri contentUri = data.getData();
                if (cropper.callback != null)
                    cropper.callback.onResult(contentUri);
            }
        }

        // Checked even when no capture exists, since reading the crop result does not depend on
        // it.
        if (requestCode == PanCardPicPresenter.REQ_CROP) {
            CropImage.ActivityResult result = null;

            if (data != null) {
                // The crop result is read from the returned Intent under this key; with no data or
                // no such extra, nothing else runs.
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");

            }

            if (result != null) {
                AppLog.debug(PanCardPicPresenter.LOG, "data:" + result.toString());

                AppLog.debug(PanCardPicPresenter.LOG, "bitmaP:" + result.getBitmap());
                AppLog.debug(PanCardPicPresenter.LOG, "origin bitmapt:" + result.getOriginalBitmap());

                AppLog.debug(PanCardPicPresenter.LOG, "oriign uri:" + result.getOriginalUri());

                AppLog.debug(PanCardPicPresenter.LOG, "sample size:" + result.getSampleSize());
                AppLog.debug(PanCardPicPresenter.LOG, "uri:" + result.getUri());
                AppLog.debug(PanCardPicPresenter.LOG, "is suc:" + (result.getError() == null));

                // Only RESULT_OK leads to processing; RESULT_CROP_ERROR is logged, and other codes
                // are ignored.
                if (resultCode == Activity.RESULT_OK) {

                    AppLog.info(PanCardPicPresenter.LOG, "Cropping successful, Sample: " + result.getSampleSize());

                    if (presenter.view != null) {
                        // The presenter's activity may have been cleared by onComplete or
                        // onDestroy, so it is refilled from the fragment; the cast requires the
                        // view to be this fragment.
                        if (presenter.activity == null)
                            presenter.activity = ((PanCardPicFragment) presenter.view).getActivity();

                        final Context context = presenter.activity;
                        final Uri uri = result.getUri();
                        String filePath = null;

                        // resolve the cropped image Uri to a file system path
                        resolvePath:
                        {
                            // Each branch that finds a path leaves the labeled block with break.
                            // Branches that find none fall through to the generic content and file
                            // checks, and filePath stays null if nothing matches.
                            if (context == null) {
                                Log.e("FileUtil", "getFileRealPath current activity is null.");
                            } else if (uri != null) {
                                if (DocumentsContract.isDocumentUri(context, uri)) {
                                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                        // Example: a document id of "primary:DCIM/card.jpg" splits
                                        // into "primary" and "DCIM/card.jpg", giving the external
                                        // storage directory plus "/DCIM/card.jpg". Ids for other
                                        // volumes skip this branch.
                                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                                        if ("primary".equalsIgnoreCase(split[0])) {
                                            filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                                            break resolvePath;
                                        }
                                    } else {
                                        if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                            // The downloads document id is read as a number and
                                            // appended to the public downloads Uri, and the _data
                                            // column of that row gives the path.
                                            String documentId = DocumentsContract.getDocumentId(uri);
                                            filePath = AppUtils.getDataColumn(context,
                                                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                                            Long.valueOf(documentId)), null, null);
                                            break resolvePath;
                                        }
                                        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                            // Example: "image:42" selects the images table and
                                            // reads the row whose _id is 42; types other than
                                            // image, video and audio use the generic files table.
                                            String[] split = DocumentsContract.getDocumentId(uri).split(":");
                                            String type = split[0];
                                            Uri contentUri;
                                            if ("image".equals(type)) {
                                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                            } else if ("video".equals(type)) {
                                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                            } else if ("audio".equals(type)) {
                                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                            } else {
                                                contentUri = MediaStore.Files.getContentUri("external");
                                            }
                                            filePath = AppUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                                            break resolvePath;
                                        }
                                    }
                                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                                    filePath = uri.getPath();
                                    break resolvePath;
                                }
                                // Any content Uri not resolved above is queried directly for its
                                // _data column. Only the first row is read, and the cursor is
                                // closed afterwards.
                                if ("content".equalsIgnoreCase(uri.getScheme())) {
                                    Cursor cursor = context.getContentResolver()
                                            .query(uri, new String[]{"_data"}, null, null, null);
                                    if (cursor != null) {
                                        if (cursor.moveToFirst()) {
                                            filePath = cursor.getString(cursor.getColumnIndex("_data"));
                                        }
                                        cursor.close();
                                    }
                                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                                    filePath = uri.getPath();
                                }
                            } else {
                                Log.e("FileUtil", "getFileRealPath uri is null.");
                            }
                        }

                        // The task is built even when filePath is null. It is submitted only if
                        // the shared executor exists; otherwise the cropped image is not
                        // processed.
                        PanCardImageTask task = new PanCardImageTask(presenter, filePath);
                        ExecutorService threadPool = ExecutorHolder.executor;
                        if (threadPool != null)
                            threadPool.submit(task);
                    }

                }//result_ok
                else if (resultCode == PanCardPicPresenter.RESULT_CROP_ERROR) {
                    AppLog.debug(PanCardPicPresenter.LOG, "Cropping failed: " + result.getError());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the presenter's reference so it no longer points at the Activity being destroyed.
        if (this.presenter != null)
            this.presenter.activity = null;

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(ResLayoutPanCard.nemo_pay_pan_card_pic_select_frm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.cameraButton = view.findViewById(ViewIds.pan_card_pic_camera);
        this.galleryButton = view.findViewById(ViewIds.pan_card_pic_gallery);
        this.cancelButton = view.findViewById(ViewIds.pan_card_pic_cancel);

        ImageView smapleIv = view.findViewById(ViewIds.pan_card_pic_sample_im);

        // One listener serves all three views; onClick tells them apart by id.
        this.cameraButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created once with this activity; its constructor also stores itself in
        // this.presenter.
        this.activity = getActivity();

        if (this.presenter == null)
            this.presenter = new PanCardPicPresenter(this.activity, this);
    }

    public interface Listener {

    }
}
