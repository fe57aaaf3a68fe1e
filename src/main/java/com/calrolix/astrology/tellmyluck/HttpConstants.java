/*
 * Static strings for HTTP requests: header names, the JSON media type, and an API key header name
 * with its value.
 */
package com.calrolix.astrology.tellmyluck;

public class HttpConstants {
    public static String headerContentType = "Content-Type";
    public static String headerAccept = "Accept";
    public static String mimeTypeJson = "application/json";
    public static String headerApiKey="key";
    public static String apiSecret="YOUR_API_SECRET";

}
