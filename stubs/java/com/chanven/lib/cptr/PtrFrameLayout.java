package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr, not served by any
 * registry): a frame around one list (RecyclerView or AbsListView) from the layout. Pulling down at
 * the top, or autoRefresh, starts the handler's refresh until refreshComplete; scrolling to the end
 * of the list, once load-more is enabled, calls the load-more listener until loadMoreComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrDefaultHandler mPtrHandler;
    private OnLoadMoreListener mOnLoadMoreListener;
    private TextView mHeader;
    private TextView mFooter;
    private View mContent;
    private boolean mPullEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mDownY;
    private int mTouchSlop;
    private int mPullDistance;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeader = createLabel(context, Gravity.TOP);
        mFooter = createLabel(context, Gravity.BOTTOM);
    }

    private TextView createLabel(Context context, int gravity) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setBackgroundColor(0xEEFFFFFF);
        label.setVisibility(GONE);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    /** The first RecyclerView or AbsListView in the frame; the status labels go above it. */
    private View findContent() {
        if (mContent == null) {
            mContent = findList(this);
            if (mContent == null && getChildCount() > 0) {
                mContent = getChildAt(0);
            }
            if (mContent != null) {
                addView(mHeader);
                addView(mFooter);
                watchScroll(mContent);
            }
        }
        return mContent;
    }

    private View findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void watchScroll(View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (first > 0 && first + visible >= total) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mPtrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        findContent();
    }

    /** false stops the pull gesture only; autoRefresh still works. */
    public void setBarPullRefresh(boolean enabled) {
        mPullEnabled = enabled;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        findContent();
    }

    /**
     * atOnce is ignored here and onRefreshBegin runs within this call, whereas in the library
     * atOnce true starts the refresh at once and false waits until the header has scrolled into
     * place.
     */
    public void autoRefresh(boolean atOnce) {
        if (mRefreshing || mPtrHandler == null) {
            return;
        }
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        mPtrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    private void startLoadMore() {
        if (!mLoadMoreEnable || mLoadingMore || mRefreshing || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        mOnLoadMoreListener.loadMore();
    }

    /** Ends a load-more; with hasMore false no further page is asked for. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mLoadMoreEnable = hasMore;
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = findContent();
        if (!mPullEnabled || mRefreshing || mPtrHandler == null || content == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop
                && mPtrHandler.checkCanDoRefresh(this, content)) {
            mPulling = true;
        }
        return mPulling;
    }

    /**
     * Only the header label changes here while the finger moves; the list itself does not move,
     * unlike the library, which drags the header and content down with the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        boolean farEnough = ev.getY() - mDownY > mPullDistance;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mHeader.setText(farEnough ? "释放刷新" : "下拉刷新");
            mHeader.setVisibility(VISIBLE);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            mHeader.setVisibility(GONE);
            if (farEnough && ev.getAction() == MotionEvent.ACTION_UP) {
                autoRefresh(true);
            }
        }
        return true;
    }
}
