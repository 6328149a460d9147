package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;

import java.util.ArrayList;

/**
 * Stand-in for the WkVideoPlayer library (com.android.tedcoder.wkvideoplayer, not served by any
 * registry): no video is decoded or played. It shows the loaded video's name, format and address
 * with a control bar whose buttons report onSwitchPageType and onCloseVideo.
 */
public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        /**
         * Nothing in this stub ever calls onPlayFinish, unlike the library, which calls it when a
         * video plays to its end.
         */
        void onPlayFinish();
    }

    private TextView mTitle;
    private MediaController mController;
    private VideoPlayCallbackImpl mCallback;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFFFFFFFF);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController = new MediaController(context);
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mController.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCloseVideo();
                }
            }
        });
        mController.expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSwitchPageType();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    public void setPageType(MediaController.PageType pageType) {
        mController.setPageType(pageType);
    }

    /** Shows the first video of the list. */
    public void loadMultipleVideo(ArrayList<Video> videos) {
        if (videos == null || videos.isEmpty()) {
            mTitle.setText("");
            return;
        }
        Video video = videos.get(0);
        StringBuilder text = new StringBuilder(video.getVideoName() == null ? "" : video.getVideoName());
        if (video.getVideoUrl() != null && !video.getVideoUrl().isEmpty()) {
            VideoUrl url = video.getVideoUrl().get(0);
            text.append(" (").append(url.getFormatName()).append(")\n").append(url.getFormatUrl());
        }
        mTitle.setText(text);
    }

    public void stopPlay() {
        mTitle.setText("");
    }
}
