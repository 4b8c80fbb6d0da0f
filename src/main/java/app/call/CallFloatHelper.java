/*
 * Static state for the floating call view: a weak activity reference, its text view, a visibility
 * flag and an icon resource.
 */
package app.call;

import android.app.Activity;
import android.widget.TextView;

import com.galbeto.ralmenix.R;

import java.lang.ref.WeakReference;

public final class CallFloatHelper {
	public static WeakReference<Activity> activityRef;
	public static TextView floatText;
	public static boolean floatVisible;
	public static int iconRes = R.mipmap.bg_call_float_video;
}
