/*
 * Shows a tip screen before PAN card upload, with two exits. The upload button sends this
 * activity's own intent, with all its extras, on to PanCardUploadActivity and closes the tip. The
 * back icon first passes null to the registered PanCardService, if there is one, then closes.
 */
package com.lanreza.paysdk.pancard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.paysdk.api.PanCardService;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import app.ui.base.BaseActivity;

import app.pay.sdk.data.service.PayServiceHolder;

public class PanCardTipActivity extends BaseActivity implements View.OnClickListener {

    public TextView uploadButton;
    public ImageView backIcon;

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.btn_go_to_upload) {
            final Intent intent = getIntent();
            // The same Intent object is retargeted, so uid, mid, token and the other extras reach
            // the upload screen unchanged.
            PanCardUploadActivity.launch(this, intent);
            finish();
        } else if (view.getId() == ViewIds.back_ic) {
            final PanCardService callback = PayServiceHolder.panCardService;
            if (callback != null) {
                // Skipped when no service is registered; the screen still closes either way.
                callback.save(null);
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
