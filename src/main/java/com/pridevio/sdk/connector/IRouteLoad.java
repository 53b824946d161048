/*
 * Loader a plugin package implements; each module registration calls the matching method with that
 * module's map.
 */
package com.pridevio.sdk.connector;

import java.util.HashMap;

/**
 * A plugin package's loader: PluginFactory.registerPlugin asks it to put its plugins, by name, into
 * the map of the module being registered.
 */
public interface IRouteLoad {
    default void onInitStatistics(HashMap<String, Object> plugins) {
    }

    default void onInitADs(HashMap<String, Object> plugins) {
    }

    default void onInitChannels(HashMap<String, Object> plugins) {
    }
}
