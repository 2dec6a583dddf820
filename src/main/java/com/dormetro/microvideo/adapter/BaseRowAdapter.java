/*
 * Row adapter that adds prependRow, which inserts at index 0 and leaves the refresh to the caller.
 */
package com.dormetro.microvideo.adapter;

public abstract class BaseRowAdapter<T> extends RowAdapter<T> {

    public BaseRowAdapter() {
    }

    public void prependRow(RowView row) {
        insertRow(row, 0);
    }
}
