package com.dormetro.microvideo.network;

/**
 * Result of one RequestManager request, delivered on the main thread: the parsed reply, or the
 * error that stopped the request.
 */
public interface DataCallback {
    void loadDataSuccess(Object data);

    void loadDataError(Throwable error);
}
