/*
 * Each run, repeated by the wheel's executor, moves totalScrollY by a hundredth of the current
 * velocity, slows the velocity by 20 toward zero and asks the wheel's handler to redraw with
 * message 1000. Once the speed is within 20, the task cancels itself and sends 2000 so the wheel
 * settles. On a non-looping wheel, reaching either end snaps the scroll back and reverses the
 * velocity to ±40.
 */
package wheel.scroll;

import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

import java.util.TimerTask;

/**
 * 惯性滚动
 */
public final class SmoothScrollTask extends TimerTask {

    public final WheelView wheelView;

    public final float velocity;

    public float currentVelocity;

    public SmoothScrollTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
        // Integer.MAX_VALUE as a float is 2.14748365E9, the sentinel run() tests for. The first
        // run replaces it with the fling velocity clamped to ±2000, so a fling of 3500 starts at
        // 2000.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        //滑动速度
        if (this.currentVelocity == 2.14748365E9F) {
            if (velocity > 2000.0F) {
                this.currentVelocity = 2000.0F;
            } else if (velocity < -2000.0F) {
                this.currentVelocity = -2000.0F;
            } else {
                this.currentVelocity = velocity;
            }
        }

        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20.0F) {
            //停止滚动,取消定时任务
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // Truncating division: 2000 moves 20 px and 150 moves 1 px. Anything below 100 moves
            // nothing but still decays.
            int velocityY = (int) (this.currentVelocity / 100.0F);
            WheelView view = this.wheelView;
            view.setTotalScrollY(view.getTotalScrollY() - velocityY);
            //当不循环滚动
            if (!this.wheelView.loop) {
                float itemHeight = this.wheelView.getItemHeight();
                // With initPosition 3 and itemHeight 50, top is -150 and bottom is (itemsCount -
                // 4) * 50.
                float top = (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;

                // Within a quarter item of an end, that end bound becomes the position before this
                // step's move, so the check below snaps the scroll back there.
                if (this.wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                    top = this.wheelView.getTotalScrollY() + velocityY;
                } else if (this.wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                    bottom = this.wheelView.getTotalScrollY() + velocityY;
                }

                if (this.wheelView.getTotalScrollY() <= top) {
                    // 40 drops to 20 in this same run, so the next run stops the task and sends
                    // 2000.
                    this.currentVelocity = 40.0F;
                    this.wheelView.setTotalScrollY((int) top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int) bottom);
                    this.currentVelocity = -40.0F;
                }
            }

            //每次向0减少20
            if (this.currentVelocity < 0.0F) {
                this.currentVelocity += 20.0F;
            } else {
                this.currentVelocity -= 20.0F;
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
