/*
 * Implemented by views that show whatever item is passed to bind.
 */
package com.renrolin.uix.data;

/**
 * A view that shows one data item.
 */
public interface Bindable<Data> {

    void bind(Data data);
}
