/*
 * Receives the DataMiner error, so the view can show what went wrong.
 */
package com.renrolin.uix.data;

import com.renrolin.dataminer.DataMiner;

/**
 * An error state view that shows what failed.
 */
public interface ErrorView {

    void onError(DataMiner.DataMinerError error);
}
