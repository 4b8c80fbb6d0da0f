/*
 * Holds the state behind the picker screen: the caller's arguments, loaded areas, the host
 * activity and the last confirmed date, and formats dates for display. Its constructor links
 * itself into the view, so the view must be a PanCardStateFragment.
 */
package app.pancard.state;

import android.app.Activity;

import app.net.model.ConfigEntry;
import app.ui.base.FinishListener;

import java.util.List;

public class PanCardStatePresenter implements FinishListener {

    public SelectView<PanCardStatePresenter> view;


    public String partner;
    public String uid;
    public boolean debug;

    public List<ConfigEntry> areas;

    public Activity activity;

    public int year;
    public int month;
    public int day;

    public PanCardStatePresenter(SelectView<PanCardStatePresenter> view) {
        this.view = view;

        PanCardStateFragment fragment = (PanCardStateFragment) view;
        fragment.presenter = this;
    }

    /**
     * Called from the fragment's onDestroy; only the activity reference is cleared.
     */
    @Override
    public void onComplete() {
        activity = null;
    }


    /**
     * Pads day and month to two digits and appends the year unpadded, e.g. day 7 and month 3
     * become "07-03-" followed by the year.
     */
    public String formatDate(int year, int month, int dayOfMonth) {
        StringBuilder sb = new StringBuilder();

        String day = String.valueOf(dayOfMonth);
        if (day.length() <= 1) {
            day = "0" + day;
        }
        String mon = String.valueOf(month);
        if (mon.length() <= 1) {
            mon = "0" + mon;
        }
        sb.append(day).append("-").append(mon).append("-").append(year);

        return sb.toString();
    }
}
