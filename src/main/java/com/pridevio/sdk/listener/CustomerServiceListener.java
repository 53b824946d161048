/*
 * Receives the count of unread customer-service messages.
 */
package com.pridevio.sdk.listener;

/**
 * Unread messages of the online customer service.
 */
public interface CustomerServiceListener {
    default void unreadCount(int count) {
    }
}
