/*
 * Maps message codes from the scroll code to WheelView actions on the thread this handler is bound
 * to. 1000 redraws the wheel, 2000 starts a FLING smooth scroll, and 3000 schedules the selection
 * callback. Other codes are ignored.
 */
package wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

import wheel.refresh.WheelSelectRunnable;

/**
 * 滚动handler
 */
public final class WheelScrollHandler extends Handler {

    public final WheelView wheelView;

    public WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            //重绘消息
            case 1000:
                wheelView.invalidate();
                break;
            //惯性滚动
            case 2000:
                wheelView.smoothScroll(WheelView.Action.FLING);
                break;
            //选中数据
            case 3000:
                // WheelSelectRunnable calls the listener without a check, so it is posted only
                // when a listener exists. It runs after 200 ms.
                if (null != wheelView.onItemSelectedListener) {
                    wheelView.postDelayed(new WheelSelectRunnable(wheelView), 200L);
                }
                break;
            default:
                break;
        }
    }
}
