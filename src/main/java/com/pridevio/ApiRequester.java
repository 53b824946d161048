package com.pridevio;

/**
 * Every method takes a LogCallback as its last parameter and returns nothing, so results come only
 * through that callback.
 */
public interface ApiRequester {
    void fetchConfig(String param, LogCallback callback);
    void uploadRequest(String param, String value, LogCallback callback);
    void fetchWithFlag(String param, String value, boolean flag, LogCallback callback);
    void fetchWithArgs(String param, String value, LogCallback callback);
    void postData(String param, String value, String extra, LogCallback callback);
    void performAction(AccountType accountType, ExtraParams extraParams, String param, LogCallback callback);
    void cancelRequest(String param, String value, LogCallback callback);
    void sendRequest(String param, String value, LogCallback callback);
    void submitRequest(String param, String value, LogCallback callback);
}
