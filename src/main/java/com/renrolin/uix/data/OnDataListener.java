/*
 * Callbacks that SimpleDataView posts on the UI thread once a load's result or its error has been
 * shown.
 */
package com.renrolin.uix.data;

import com.renrolin.dataminer.DataMiner;

/**
 * Told on the UI thread after a DataView's load has been shown.
 */
public interface OnDataListener<Data> {

    void onDataSuccess(Data data);

    void onDataError(DataMiner.DataMinerError error);
}
