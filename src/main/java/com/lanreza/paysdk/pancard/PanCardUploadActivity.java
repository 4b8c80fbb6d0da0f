/*
 * Hosts the PAN card upload flow. onCreate copies the debug flag, user, merchant and token extras
 * into the arguments of a PanCardFragment shown in the info frame. A picture fragment and a state
 * fragment can sit on top; currentStep records which one is showing so that back removes it
 * instead of closing. The state fragment returns each selection through pickerListener, which
 * writes it into the info fragment's presenter and view and revalidates the form. Permission
 * results go to EasyPermissions for the listeners held in CallbackRegistry.
 */
package com.lanreza.paysdk.pancard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.pay.resources.ResDrawable;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import app.ui.base.BaseActivity;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.EasyPermissions;
import p.a.a.h.callback.CallbackRegistry;
import app.pancard.upload.ui.PanCardCallback;
import app.pancard.upload.ui.PanCardPresenter;
import app.pancard.upload.ui.PanCardFragment;
import app.pancard.pick.PanCardPicFragment;
import app.pancard.state.PanCardStateFragment;

public class PanCardUploadActivity extends BaseActivity implements PermissionCallbacks {

    public PanCardPicFragment locationFragment;
    public PanCardFragment infoFragment;
    public PanCardStateFragment datePickerFragment;

    /**
     * Value 0 means only the form shows, 1 the picture fragment and 2 the state fragment. Within
     * this class it is only ever reset to 0, by onBackPressed.
     */
    public int currentStep = 0;
    public boolean debug = false;

    public String userId;
    public String userSource;
    public String merchantId;
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayoutPanCard.nemo_pay_act_pan_card_upload);

        // 初始化参数
        final Intent intent = getIntent();
        if (intent != null) {
            debug = intent.getBooleanExtra("isDebug", false);
            userId = intent.getStringExtra("uid");
            userSource = intent.getStringExtra("user_source");
            merchantId = intent.getStringExtra("mid");
            token = intent.getStringExtra("token");
        }

        // A new activity instance starts with this field null, so it gets a fresh fragment whose
        // argument keys match the intent's extras.
        if (infoFragment == null) {
            final PanCardFragment fragment = new PanCardFragment();
            final Bundle arguments = new Bundle();
            arguments.putBoolean("isDebug", debug);
            arguments.putString("uid", userId);
            arguments.putString("mid", merchantId);
            arguments.putString("token", token);
            arguments.putString("user_source", userSource);
            fragment.setArguments(arguments);
            infoFragment = fragment;
        }

        addFragmentSafely(infoFragment, ViewIds.pan_card_info_frame);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every listener currently in the registry is passed as a receiver, so all of them see
        // this result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                CallbackRegistry.InstanceHolder.instance.listeners.toArray());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // do nothing
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial empties the registry, so those listeners receive no later results; a grant
        // leaves them registered.
        CallbackRegistry.InstanceHolder.instance.listeners.clear();
    }

    /**
     * A null intent starts nothing. Otherwise the caller's intent is retargeted in place, so its
     * extras come along.
     */
    public static void launch(Context context, Intent incoming) {
        if (incoming == null) return;

        incoming.setClass(context, PanCardUploadActivity.class);
        context.startActivity(incoming);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When locationFragment is set it alone gets the result and super is skipped; otherwise
        // the default handling runs.
        if (locationFragment != null) {
            locationFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with currentStep 1, the picture fragment is removed, the step returns to 0 and
        // the activity stays open. A second back press, now at 0, reaches super and closes it.
        // commitAllowingStateLoss lets the removal go through even after state was saved. The
        // field keeps its reference after removal.
        boolean handled = false;
        if (currentStep == 1) {
            if (locationFragment != null) {
                try {
                    final FragmentManager fm = (FragmentManager) getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(locationFragment);
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handled = true;
            currentStep = 0;
        } else if (currentStep == 2) {
            if (datePickerFragment != null) {
                try {
                    final FragmentManager fm = (FragmentManager) getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(datePickerFragment);
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handled = true;
            currentStep = 0;
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    public PanCardStateFragment.ResultListener pickerListener = new PanCardStateFragment.ResultListener() {
        @Override
        public void onResult(int type, String value) {
            // Type 1 sets stateCode and type 2 sets birthDate; any other type is ignored. An empty
            // value leaves the field and the view untouched, but the form is still revalidated.
            if (infoFragment == null) return;
            if (type == 1) {// location
                final PanCardPresenter panCardInfo = infoFragment.presenter;
                if (panCardInfo != null) {
                    if (!TextUtils.isEmpty(value)) {
                        panCardInfo.stateCode = value;

                        final PanCardCallback<PanCardPresenter> view = panCardInfo.view;
                        if (view != null) {
                            // The cast assumes the presenter's view is always the PanCardFragment;
                            // any other implementation would throw here.
                            final PanCardFragment fragment = (PanCardFragment) view;
                            fragment.selectStateText.setText(value);
                            fragment.selectStateIcon.setImageResource(ResDrawable.nemo_pay_ic_pan_card_location_valid);
                        }
                    }
                    panCardInfo.validateForm();
                }
            } else if (type == 2) {// date
                final PanCardPresenter panCardInfo = infoFragment.presenter;
                if (panCardInfo != null) {
                    if (!TextUtils.isEmpty(value)) {
                        panCardInfo.birthDate = value;

                        final PanCardCallback<PanCardPresenter> view = panCardInfo.view;
                        if (view != null) {
                            final PanCardFragment fragment = (PanCardFragment) view;
                            fragment.birthText.setText(value);
                            fragment.birthIcon.setImageResource(ResDrawable.nemo_pay_ic_pan_card_birth_valid);
                        }
                    }
                    panCardInfo.validateForm();
                }
            }
        }
    };

    /** Tells the picture picker which host, and so which info form, gets the picked image. */
    public class PickResultListener implements PanCardPicFragment.Listener {
        /**
         * Holds the enclosing activity explicitly so that code using this listener can reach the
         * host's fields.
         */
        public final PanCardUploadActivity outer = PanCardUploadActivity.this;
    }

    public PanCardPicFragment.Listener locationListener = new PickResultListener();

    /**
     * Builds the fragment only once and only stores it here, without showing it. It gets the same
     * arguments as the info fragment, plus pickerListener for returning its selection.
     */
    public final void createDatePickerFragment() {
        if (datePickerFragment == null) {
            final PanCardStateFragment fragment = new PanCardStateFragment();
            final Bundle arguments = new Bundle();
            arguments.putBoolean("isDebug", debug);
            arguments.putString("mid", merchantId);
            arguments.putString("uid", userId);
            arguments.putString("token", token);
            arguments.putString("user_source", userSource);
            fragment.setArguments(arguments);
            datePickerFragment = fragment;
            fragment.listener = pickerListener;
        }
    }
}
