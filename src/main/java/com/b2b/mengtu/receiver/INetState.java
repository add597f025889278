package com.b2b.mengtu.receiver;

/**
 * Connectivity change callback.
 */
public interface INetState {
    /**
     * @param netWorkState the ConnectivityManager network type, or -1 when there is no network
     */
    void onNetChange(int netWorkState);
}
