/*
 * Each state call switches the footer, and after onError the retry handler is asked to load again.
 */
package com.renrolin.uix.data;

/**
 * The footer of a paged list: loading the next page, failed (tap to retry), or no more pages.
 */
public interface LoadMoreView {

    void onLoading();

    void onError();

    void onEnd();

    void setOnLoadMoreRetryHandler(DataRetryHandler handler);
}
