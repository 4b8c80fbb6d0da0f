// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.base.common.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.base.common.util.ScreenUtil;

/** Base of the holders that show an image thumbnail. */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Longest edge of a thumbnail in pixels: half the screen width, at least 120. */
    public static int getImageMaxEdge() {
        return Math.max(ScreenUtil.screenWidth / 2, 120);
    }
}
