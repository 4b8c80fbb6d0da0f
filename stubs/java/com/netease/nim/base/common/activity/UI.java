// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the UIKit screens; the app's call screens extend it. It adds nothing to
 * {@link AppCompatActivity} that the app uses.
 */
public abstract class UI extends AppCompatActivity {
}
