/*
 * Implemented by the owner of a load, so views can ask it to retry.
 */
package com.renrolin.uix.data;

/**
 * Asked to load again after a failed load (a tap on the error view or the load-more footer).
 */
public interface DataRetryHandler {

    void doDataRetry();
}
