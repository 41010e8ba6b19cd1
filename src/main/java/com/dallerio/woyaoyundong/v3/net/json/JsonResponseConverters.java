/*
 * Holds two stateless singleton converters. Each reads a Retrofit response body as text and parses
 * it into a JSONObject or a JSONArray.
 */
package com.dallerio.woyaoyundong.v3.net.json;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class JsonResponseConverters {
    static final class JsonObjectConverter implements Converter<ResponseBody, JSONObject> {
        static final JsonObjectConverter INSTANCE = new JsonObjectConverter();

        /**
         * body.string() reads the whole body and closes it, so the body cannot be read again.
         * JSONException is checked but is not an IOException, so it is rethrown with its message
         * as MalformedJsonException to fit the throws clause of convert.
         */
        public JSONObject convertToJsonObject(ResponseBody body) throws IOException {
            try {
                return new JSONObject(body.string());
            } catch (JSONException e) {
                throw new MalformedJsonException(e.getMessage());
            }
        }

        @Override
        public JSONObject convert(ResponseBody body) throws IOException {
            return convertToJsonObject(body);
        }
    }

    static final class JsonArrayConverter implements Converter<ResponseBody, JSONArray> {
        static final JsonArrayConverter INSTANCE = new JsonArrayConverter();

        /**
         * Follows the same read-and-rethrow rule as the object converter. A body holding a JSON
         * object instead of an array fails here.
         */
        public JSONArray convertToJsonArray(ResponseBody body) throws IOException {
            try {
                return new JSONArray(body.string());
            } catch (JSONException e) {
                throw new MalformedJsonException(e.getMessage());
            }
        }

        @Override
        public JSONArray convert(ResponseBody body) throws IOException {
            return convertToJsonArray(body);
        }
    }

}
