/*
 * Gives share and sign-in calls fixed outcomes with no network and no installed app. Results reach
 * the listener only when a test runs the main looper, and nothing is reported if no listener was
 * set before the post runs.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any registry). share() reports
 * onComplete on the main looper when the params hold a title, text or image, onError when they hold
 * none; authorize() (third-party sign-in) is always refused with onError.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.text)
                        && TextUtils.isEmpty(params.imageUrl)) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("Nothing to share"));
                } else {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("platform", name);
                    listener.onComplete(Platform.this, ACTION_SHARE, res);
                }
            }
        });
    }

    public void authorize() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING,
                            new UnsupportedOperationException("Sign-in with " + name + " is not available"));
                }
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
