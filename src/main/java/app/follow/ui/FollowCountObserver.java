/*
 * Routes Integer LiveData values to MeFragment views, choosing the view by the index given at
 * construction: 0 writes the value into the following-count text, 1 into the follower-count text,
 * and 2 passes it to showNewFollowCount. One class serves three observers, so MeFragment.loadData
 * registers each with just a different index.
 */
package app.follow.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ralmenix.ViewIds;

public final class FollowCountObserver<T> implements Observer {
    public final int index;
    public final Object target;

    public FollowCountObserver(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int n = this.index;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    // Any index other than 0, 1 or 2 ends in throw null, which raises a
                    // NullPointerException.
                    throw null;
                }
                int newFollowCount = ((Integer)value).intValue();
                MeFragment.access$showNewFollowCount((MeFragment)this.target, newFollowCount);
            } else {
                int followerCount = ((Integer)value).intValue();
                TextView textView = (TextView)((MeFragment)this.target).findCachedView(ViewIds.tvFollowerNum);
                textView.setText((CharSequence)String.valueOf(followerCount));
            }
        } else {
            int followingCount = ((Integer)value).intValue();
            TextView textView = (TextView)((MeFragment)this.target).findCachedView(ViewIds.tvFollowingNum);
            textView.setText((CharSequence)String.valueOf(followingCount));
        }
    }
}
