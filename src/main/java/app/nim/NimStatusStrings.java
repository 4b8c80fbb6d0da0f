/*
 * Keeps the NIM SDK's status bar notification strings in the current language. updateStatusStrings
 * fills each status bar field it sets with the same hidden-content text and passes the set to
 * NIMClient. localeReceiver repeats this when it gets a locale change broadcast, but only after
 * something registers it. The single instance lives in InstanceHolder and is created the first
 * time that class is loaded.
 */
package app.nim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.AppUtilsKt;
import com.galbeto.ralmenix.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;

public class NimStatusStrings {

    public BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_LOCALE_CHANGED triggers a refresh; any other action delivered to this
            // receiver is ignored.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateStatusStrings();
            }
        }
    };

    public static class InstanceHolder {
        public static NimStatusStrings INSTANCE = new NimStatusStrings();
    }

    /**
     * The constructor is private, so InstanceHolder.INSTANCE is the only way to get an object.
     */
    private NimStatusStrings() {
    }

    /**
     * Reads AppUtilsKt.appContext, so that must be set before this is called. Strings are looked up
     * on each call and match the current locale.
     */
    public final void updateStatusStrings() {
        Context context = AppUtilsKt.appContext;
        NimStrings strings = new NimStrings();
        // All eleven fields read the same resource, so notifications show one generic text
        // whatever the message type, and message content stays hidden.
        strings.status_bar_multi_messages_incoming = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_image_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_audio_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_custom_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_file_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_location_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_notification_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_ticker_text = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_unsupported_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_video_message = context.getString(R.string.nim_status_bar_hidden_msg_content);
        strings.status_bar_hidden_message_content = context.getString(R.string.nim_status_bar_hidden_msg_content);
        NIMClient.updateStrings(strings);
    }

}
