package app.player.danmaku;

import java.util.HashMap;

/**
 * Description  : 弹幕请求到的数据
 */

public class DanmakuDataSet {
    public int count; //总数量
    public long endTime; //结束时间
    public long startTime; //开始时间
    public int status; //状态
    /**
     * Only the values are read when building view items.
     */
    public HashMap<String, DanmakuData> danmakus;
}
