/*
 * Turns a fling on a WheelView into inertial scrolling. It cancels any running scroll task, then
 * schedules a SmoothScrollTask on the wheel's executor with the fling's vertical velocity, running
 * at once and then every 5 ms.
 */
package wheel.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

import java.util.concurrent.TimeUnit;

import wheel.scroll.SmoothScrollTask;

/**
 * 手势监听
 */
public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WheelView wheelView = this.wheelView;
        wheelView.cancelFuture();
        wheelView.future = wheelView.executor.scheduleWithFixedDelay(new SmoothScrollTask(wheelView, velocityY), 0L, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
