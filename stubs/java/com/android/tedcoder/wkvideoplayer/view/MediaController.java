package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the WkVideoPlayer library (com.android.tedcoder.wkvideoplayer, not served by any
 * registry): the player's control bar, a full-screen switch and a close button.
 */
public class MediaController extends LinearLayout {

    public enum PageType {
        EXPAND, SHRINK
    }

    Button expandButton;
    Button closeButton;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END);
        closeButton = new Button(context);
        closeButton.setText("关闭");
        addView(closeButton);
        expandButton = new Button(context);
        addView(expandButton);
        setPageType(PageType.SHRINK);
    }

    public void setPageType(PageType pageType) {
        expandButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }
}
