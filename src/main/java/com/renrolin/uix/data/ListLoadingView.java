/*
 * Adds one switch: whether pull-to-refresh stays active while the list is empty.
 */
package com.renrolin.uix.data;

/**
 * The loading view of a pull-to-refresh list: its empty state may itself be pulled to reload.
 */
public interface ListLoadingView extends LoadingView {

    void setCanPTRWhenEmpty(boolean canPTRWhenEmpty);
}
