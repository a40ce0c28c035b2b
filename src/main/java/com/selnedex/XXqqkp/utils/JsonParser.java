package com.selnedex.XXqqkp.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonParser {

    /**
     * The map as the text of one JSON object; a null value is written as JSON null.
     */
    public static String stringMapToJson(Map<String, String> map) {
        // Key order in the text is not fixed, so readers must look keys up by name.
        return new JSONObject(map).toString();
    }
}
