/*
 * Calls the wheel's item-selected listener with the wheel's current item. WheelScrollHandler posts
 * it only when that listener is non-null.
 */
package wheel.refresh;

import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

public class WheelSelectRunnable implements Runnable {

    public final WheelView wheelView;

    public WheelSelectRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
