/*
 * Serialises a string map to JSON with one shared Gson. HTML escaping is off, so characters such
 * as <, >, = and & appear as they are rather than as unicode escapes.
 */
package com.pridevio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Request parameters as one JSON object.
 */
public class ParamsFormatter {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Map<String, String> params) {
        return GSON.toJson(params);
    }
}
