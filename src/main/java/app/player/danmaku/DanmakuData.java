/*
 * Holds one danmaku entry: its text, id, start position and display type.
 */
package app.player.danmaku;

/**
 * Description  : 弹幕数据
 */

public class DanmakuData {
    public String content;
    public String danmakuId;
    public long timePos;
    public int type;
}
