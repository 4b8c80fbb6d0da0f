/*
 * Handles a tap on the floating call view. It acts only when the activity stack has a top
 * activity. It logs and reports the tap, then reopens UserCallActivity if a call is still active.
 * Otherwise it drops the shared float text and detaches the floating view from the activity held
 * in CallFloatHelper's weak reference.
 */
package app.call;

import android.app.Activity;
import android.content.Intent;

import analytics.EventTracker;
import app.util.ActivityStack;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.netease.nim.avchatkit.AVChatProfile;

import java.lang.ref.WeakReference;

import app.log.Logger;

public final class CallFloatResumeListener implements MagnetViewListener {
	@Override
	public void onClick(FloatingMagnetView magnetView) {
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity != null) {
			Logger.log("CallFloatHelper", "click resume call", new Object[0]);
			new EventTracker("call_float_resume").report();
			AVChatProfile instance = AVChatProfile.getInstance();
			// During an ongoing call, the tap returns to the call screen and leaves the float
			// state untouched.
			if (instance.isAVChatting()) {
				activity.startActivity(new Intent(activity, UserCallActivity.class));
				return;
			}
			CallFloatHelper.floatText = null;
			// The reference may be unset or its activity already collected; either case skips the
			// detach.
			WeakReference<Activity> activityRef = CallFloatHelper.activityRef;
			if (activityRef != null) {
				Activity activity2 = activityRef.get();
				if (activity2 != null) {
					FloatingView.get().detach(activity2);
				}
			}
		}
	}
}
