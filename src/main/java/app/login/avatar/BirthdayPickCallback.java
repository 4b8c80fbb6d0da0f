/*
 * Applies a date chosen in a dialog to UserBaseInfoActivity. It shows the date as yyyy-MM-dd and
 * stores it in birthday as epoch seconds. It then revalidates the input and reports a
 * change_birthday event.
 */
package app.login.avatar;

import android.widget.TextView;

import analytics.EventTracker;
import app.dialog2.LongCallback;
import app.ralmenix.ViewIds;

import com.galbeto.ralmenix.internal.activity.login.UserBaseInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BirthdayPickCallback implements LongCallback {
	public final UserBaseInfoActivity activity;

	public BirthdayPickCallback(UserBaseInfoActivity userBaseInfoActivity) {
		this.activity = userBaseInfoActivity;
	}

	@Override // app.dialog2.LongCallback
	public void onTimeSelected(long j) {
		String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(j));
		TextView textView = (TextView) this.activity.findViewCached(ViewIds.tvBirthday);
		textView.setText(format);
		UserBaseInfoActivity userBaseInfoActivity = this.activity;
		// Stays 0 if parsing fails, so birthday becomes 0 in that case.
		long j2 = 0;
		try {
			// Reparsing the formatted text cuts the time to midnight in the default time zone. A
			// pick at 15:30 stores that day's midnight, and the milliseconds divided by 1000 give
			// seconds.
			Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(format);
			// birthday is kept in seconds
			j2 = parse.getTime() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		userBaseInfoActivity.birthday = j2;
		UserBaseInfoActivity.validateInput$default(this.activity, false, 1);
		new EventTracker("change_birthday").report();
	}
}
