/*
 * Interface a DataView's status view implements. SimpleDataView casts it to a View, switches it
 * between its loading, error and empty states, and gives it a retry handler.
 */
package com.renrolin.uix.data;

import com.renrolin.dataminer.DataMiner;

/**
 * The loading, error and empty states of a DataView; an implementation must be a View.
 */
public interface LoadingView {

    void setLoadingState();

    void setErrorState(DataMiner.DataMinerError error);

    void setEmptyState();

    /** Called when the user asks to load again from the error (or empty) state. */
    void setRetryHandler(DataRetryHandler dataRetryHandler);
}
