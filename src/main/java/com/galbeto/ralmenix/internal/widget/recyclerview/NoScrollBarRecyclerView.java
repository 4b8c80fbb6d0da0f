/*
 * RecyclerView whose two constructors turn off the overscroll edge effect and both scrollbars.
 */
package com.galbeto.ralmenix.internal.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollBarRecyclerView extends RecyclerView {

    public NoScrollBarRecyclerView(Context context) {
        super(context);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public NoScrollBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs after super has applied the XML attributes, so these calls override any scrollbar
        // or overscroll setting given in layout XML.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }
}
