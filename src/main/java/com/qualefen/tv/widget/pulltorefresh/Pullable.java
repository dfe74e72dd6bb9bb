package com.qualefen.tv.widget.pulltorefresh;

/**
 * The content of a PullToRefreshLayout tells it when it may be pulled.
 */
public interface Pullable {
    /**
     * true when the content is at its top, so pulling down refreshes
     */
    boolean canPullDown();

    /**
     * true when the content is at its end, so pulling up loads more
     */
    boolean canPullUp();
}
