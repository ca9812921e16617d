package com.sellalin.kidsphotosuiteditor.utility;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

    /**
     * GETs the url and parses the body. Returns null on a non-200 answer or any IO or parse error.
     */
    public JSONObject doCallApiForData(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                return new JSONObject(scanner.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
