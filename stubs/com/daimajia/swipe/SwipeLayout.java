// Stand-in for the swipe library's SwipeLayout, which no registry serves: a plain FrameLayout that
// holds the card over its bottom view, without the swipe gesture.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
