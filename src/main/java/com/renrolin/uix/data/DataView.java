/*
 * startLoad begins a load, and getData returns the data the view currently holds.
 */
package com.renrolin.uix.data;

/**
 * A view that loads its data itself and shows it, or a loading, error or empty state.
 */
public interface DataView<Data> {

    Data getData();

    void startLoad();

    void setOnDataListener(OnDataListener<Data> onDataListener);
}
