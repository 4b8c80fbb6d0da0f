/*
 * Reads the integer extra "notify_extra" from the launching intent. For the values 0 and 1 it
 * opens the chat with the user whose id is in "target_uid", then finishes. Only value 0 also
 * reports a click event. Any other value, or extras that are missing or unreadable, just finishes
 * without opening anything.
 */
package com.galbeto.ralmenix.internal.activity;

import android.os.Bundle;

import app.chat.enums.EntrySource;
import analytics.EventTracker;
import app.call.FeedType;
import app.login.OnlineType;

import com.galbeto.ralmenix.R;

import androidx.appcompat.app.AppCompatActivity;
import app.util2.AppUtilsKt;

import kotlin.Metadata;

/**
 * Opens the chat with the user named by a local notification, then closes itself.
 */
@Metadata
public final class NotificationTransparentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // extra stays null when there are no extras or reading them throws, so neither chat branch
        // matches and the activity simply finishes.
        Integer extra = null;
        try {
            Bundle intent = getIntent().getExtras();
            if (null != intent) {
                // Bundle.getInt returns 0 for a missing key, so extras that lack "notify_extra"
                // still take the value-0 branch below.
                extra = intent.getInt("notify_extra");
            }
        } catch (Exception e) {
            // unreadable extras leave the notification type unset
        }
        OnlineType anchorOnline = OnlineType.AnchorOnline;
        if (extra != null && extra == 0) {
            String targetUid = getIntent().getStringExtra("target_uid");
            // Without a target uid the method returns here, before finish is called.
            if (targetUid == null) {
                return;
            }

            AppUtilsKt.openChat(this, targetUid, EntrySource.Notification, FeedType.Notification);
            // Only the value-0 path reports this event. The value-1 path opens the same chat
            // without tracking.
            new EventTracker("anchor_online_local_noti_click").report();
            finish();
            return;
        }
        OnlineType moneyOnline = OnlineType.MoneyOnline;
        if (extra != null && extra == 1) {
            String targetUid = getIntent().getStringExtra("target_uid");
            if (targetUid == null) {
                return;
            }
            AppUtilsKt.openChat(this, targetUid, EntrySource.Notification, FeedType.Notification);
            finish();
            return;
        }

        finish();
    }
}
