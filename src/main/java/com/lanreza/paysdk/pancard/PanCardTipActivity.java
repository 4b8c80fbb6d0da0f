package com.lanreza.paysdk.pancard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.pay.resources.PanCardCallback;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import app.ui.base.BaseActivity;

import pay.sdk.internal.common.Sdk;

public class PanCardTipActivity extends BaseActivity implements View.OnClickListener {

    public TextView uploadButton;
    public ImageView backIcon;

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.btn_go_to_upload) {
            final Intent intent = getIntent();
            PanCardUploadActivity.launch(this, intent);
            finish();
        } else if (view.getId() == ViewIds.back_ic) {
            final PanCardCallback callback = Sdk.callbacks.panCardCallback;
            if (callback != null) {
                callback.onCancelled(null);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayoutPanCard.nemo_pay_act_pan_card_upload_tip);

        uploadButton = (TextView) findViewById(ViewIds.btn_go_to_upload);
        backIcon = (ImageView) findViewById(ViewIds.back_ic);

        uploadButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }
}
