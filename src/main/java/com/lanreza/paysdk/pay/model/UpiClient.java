package com.lanreza.paysdk.pay.model;

import android.graphics.drawable.Drawable;

/**
 * An installed UPI app: its package (the app the UPI pay task opens), its label and its icon.
 */
public class UpiClient extends HeaderListData {
    public String mPackageName;
    public Drawable mIcon;

    public UpiClient(String packageName, String label, Drawable logo) {
        super(label);
        this.mPackageName = packageName;
        this.mIcon = logo;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public Drawable getIcon() {
        return this.mIcon;
    }
}
