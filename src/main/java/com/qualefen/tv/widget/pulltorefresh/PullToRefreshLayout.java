/*
 * A frame that wraps one Pullable child between an inflated head above and a foot below it. It
 * turns finger moves into pullDownY or pullUpY and lays out all three views shifted by their sum.
 * It moves between states as the pull crosses the head or foot height, calls the listener on
 * release and animates back with a self-reposting runnable. Callers end a refresh or load with
 * refreshFinish or loadmoreFinish.
 */
package com.qualefen.tv.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualefen.tv.R;

/**
 * Pull down to refresh, pull up to load more. In XML it holds one child, a Pullable view; the
 * refresh head above it and the load-more foot below it are added here.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * INIT is idle; DONE holds the result text while the head or foot slides back, until INIT is
     * set again.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private int state = INIT;
    private OnPullListener listener;
    /**
     * Y of the previous event; each move adds the difference to the pull.
     */
    private float lastY;
    /** how far the head is pulled down (>= 0) */
    private float pullDownY;
    /** how far the foot is pulled up (<= 0) */
    private float pullUpY;
    /** resistance of the pull, growing with its distance */
    private float ratio = 2;
    /** -1 skips the move that follows a second finger */
    private int events;
    /** the finger is on the view while refreshing or loading */
    private boolean isTouch;
    private boolean canPullUp = true;
    /** false once this gesture moved up from the top, so a short list can be pulled up */
    private boolean pullDownFirst = true;

    private View headView, pullableView, loadmoreView;
    private View headProgress, loadProgress;
    private TextView headText, loadText;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullUpEnable(boolean enable) {
        canPullUp = enable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 must be read before the head is inserted at index 0, which moves the content to
        // index 1.
        pullableView = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headView = inflater.inflate(R.layout.widget_ptr_head, this, false);
        loadmoreView = inflater.inflate(R.layout.widget_ptr_foot, this, false);
        // The child order becomes head, content, foot, so the head is drawn first.
        addView(headView, 0);
        addView(loadmoreView);
        headProgress = headView.findViewById(R.id.ptr_head_progress);
        headText = (TextView) headView.findViewById(R.id.ptr_head_text);
        loadProgress = loadmoreView.findViewById(R.id.ptr_foot_progress);
        loadText = (TextView) loadmoreView.findViewById(R.id.ptr_foot_text);
        // Needs the four progress and text views found above, since it sets their text.
        changeState(INIT);
    }

    /**
     * Shows the refreshing head and calls onRefresh once the view is up, so it may be called
     * before setOnPullListener.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the head has been measured; otherwise its height would still be 0 and
                // the head would not show.
                pullDownY = headView.getMeasuredHeight();
                changeState(REFRESHING);
                requestLayout();
                if (listener != null) {
                    listener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * @param refreshResult 0 refreshed, 1 failed
     */
    public void refreshFinish(int refreshResult) {
        headProgress.setVisibility(View.GONE);
        headText.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
        // If the head is in view, the result stays up for a second; if it is already gone, the
        // state ends at once.
        finish(pullDownY > 0);
    }

    /**
     * @param loadmoreResult 0 loaded, 1 failed, 2 no more data
     */
    public void loadmoreFinish(int loadmoreResult) {
        loadProgress.setVisibility(View.GONE);
        if (loadmoreResult == 0) {
            loadText.setText("加载成功");
        } else if (loadmoreResult == 1) {
            loadText.setText("加载失败");
        } else {
            loadText.setText("没有更多数据了");
        }
        // pullUpY is negative while the foot shows.
        finish(pullUpY < 0);
    }

    /**
     * The result stays in view for a second, then the head or foot goes back.
     */
    private void finish(boolean shown) {
        if (shown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeState(DONE);
                    hide();
                }
            }, 1000);
        } else {
            changeState(DONE);
            hide();
        }
    }

    /**
     * Only INIT hides the progress views again. The release states change text only, and DONE has
     * no case, so the result text stays until INIT.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headProgress.setVisibility(View.GONE);
                headText.setText("下拉刷新");
                loadProgress.setVisibility(View.GONE);
                loadText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headProgress.setVisibility(View.VISIBLE);
                headText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadText.setText("释放立即加载");
                break;
            case LOADING:
                loadProgress.setVisibility(View.VISIBLE);
                loadText.setText("正在加载...");
                break;
        }
    }

    private void hide() {
        // Removing a pending run first keeps a single back animation going.
        removeCallbacks(backRunnable);
        post(backRunnable);
    }

    /**
     * Moves the head or foot back a step every 10 ms: to its own height while refreshing or
     * loading, else out of view.
     */
    private final Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTouch) {
                // While refreshing, a head pulled past its height slides back to exactly that
                // height, then stops reposting, so it stays until refreshFinish. For example, with
                // a head of 100 a pull of 150 shrinks step by step and snaps to 100. These holds
                // are skipped while isTouch is set.
                if (state == REFRESHING && pullDownY <= headView.getMeasuredHeight()) {
                    pullDownY = headView.getMeasuredHeight();
                    requestLayout();
                    return;
                }
                if (state == LOADING && -pullUpY <= loadmoreView.getMeasuredHeight()) {
                    pullUpY = -loadmoreView.getMeasuredHeight();
                    requestLayout();
                    return;
                }
            }
            // The step grows with the distance d out of the layout height H as 8 + 5·tan(π/2·d/H).
            // For H 1000, d 0 gives 8 px and d 500 gives 13 px, rising steeply as d nears H.
            float speed = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                    * (pullDownY + Math.abs(pullUpY))));
            // The head is moved back before the foot; only one of them moves per run.
            if (pullDownY > 0) {
                pullDownY = Math.max(0, pullDownY - speed);
            } else if (pullUpY < 0) {
                pullUpY = Math.min(0, pullUpY + speed);
            }
            requestLayout();
            // At rest, INIT comes back unless a refresh or load is still running.
            if (pullDownY == 0 && pullUpY == 0) {
                if (state != REFRESHING && state != LOADING) {
                    changeState(INIT);
                }
            } else {
                // The next step follows 10 ms later, until both distances are 0.
                postDelayed(this, 10);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The layout acts at dispatch, so it sees every move even when the content consumes it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new finger stops the back animation, so the head is held where it is.
                removeCallbacks(backRunnable);
                events = 0;
                pullDownFirst = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The next move then only resets lastY (see the else branch below), so a jump in
                // getY() when fingers change does not count as pull.
                events = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (events == 0) {
                    // The content must implement Pullable, or this cast throws.
                    Pullable pullable = (Pullable) pullableView;
                    // The head takes the move if it is already out, or if the content is at its
                    // top, this gesture has not turned into a pull-up, and nothing is loading.
                    if (pullDownY > 0 || (pullable.canPullDown() && pullDownFirst && state != LOADING)) {
                        // A finger move of 20 px with ratio 2 moves the head 10 px.
                        pullDownY += (ev.getY() - lastY) / ratio;
                        // With a negative value the head would hide behind the top, so it is cut
                        // to 0.
                        if (pullDownY < 0) {
                            // moving up at the top of a short list: the pull-up gets its turn
                            pullDownY = 0;
                            pullDownFirst = false;
                        }
                        pullDownY = Math.min(pullDownY, getMeasuredHeight());
                        if (state == REFRESHING) {
                            isTouch = true;
                        }
                    } else if (pullUpY < 0 || (canPullUp && pullable.canPullUp() && state != REFRESHING)) {
                        pullUpY += (ev.getY() - lastY) / ratio;
                        if (pullUpY > 0) {
                            pullUpY = 0;
                            // Once the foot is back, the head may take the next move.
                            pullDownFirst = true;
                        }
                        pullUpY = Math.max(pullUpY, -getMeasuredHeight());
                        if (state == LOADING) {
                            isTouch = true;
                        }
                    } else {
                        // With neither pull possible, the head gets the first chance again on the
                        // next move.
                        pullDownFirst = true;
                    }
                } else {
                    events = 0;
                }
                lastY = ev.getY();
                // The resistance is worked out after each move and used on the next one: 2 +
                // 2·tan(π/2·d/H), so 2 at rest and 4 at half the layout height.
                ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
                        * (pullDownY + Math.abs(pullUpY))));
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                }
                if (pullDownY > 0) {
                    // The head height is the threshold. With a head of 100, a pull to 120 from
                    // INIT arms the refresh, and going back to 90 disarms it. REFRESHING and
                    // LOADING are left alone, so pulling during one does not start another.
                    if (pullDownY <= headView.getMeasuredHeight()
                            && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        changeState(INIT);
                    }
                    if (pullDownY >= headView.getMeasuredHeight() && state == INIT) {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpY < 0) {
                    if (-pullUpY <= loadmoreView.getMeasuredHeight()
                            && (state == RELEASE_TO_LOAD || state == DONE)) {
                        changeState(INIT);
                    }
                    if (-pullUpY >= loadmoreView.getMeasuredHeight() && state == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                // once pulled, the content gets no click or long press from this gesture
                if (pullDownY + Math.abs(pullUpY) > 8) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release starts the refresh or load only from an armed state. hide then slides
                // the head or foot back to its own height, if that is running, or out of view.
                isTouch = false;
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                hide();
                break;
        }
        // The children always get the event, possibly turned into a cancel. Returning true keeps
        // the whole gesture here even when no child took it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // At rest, the head sits just above the top and the foot just below the content. With a
        // head of 100 and pullDownY 40, the head spans -60 to 40 and the content starts at 40.
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = pullableView.getMeasuredHeight();
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        pullableView.layout(0, offset, width, offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, width,
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }
}
