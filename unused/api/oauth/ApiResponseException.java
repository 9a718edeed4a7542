/*
 * Turns an HTTP error response into an exception by decoding its body as JSON. The exception holds
 * the decoded error value and the ApiResponse that the decoder returns with it.
 */
package api.oauth;

import a7.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import m4.JsonDeserializer;

public final class ApiResponseException extends Exception {
    public final Object errorTag;
    public final ApiResponse response;

    public ApiResponseException(ApiResponse apiResponse, Object obj, String requestId) {
        this.errorTag = obj;
        this.response = apiResponse;
    }

    public static ApiResponseException fromResponse(JsonDeserializer jsonDeserializer, HttpResponse httpResponse) throws IOException {
        // The request-id header is read from the response and passed to the constructor.
        String requestId = ApiHelper.getHeader(httpResponse, "X-Dropbox-Request-Id");
        // ResponseDecoder in mode 0 reads the whole body stream and returns the decoded value
        // together with its ApiResponse.
        ParsedResponse parsed = (ParsedResponse) new ResponseDecoder(jsonDeserializer, 0).decode((InputStream) httpResponse.body);
        Object obj = parsed.value;
        try {
            // The expected field name is the tag in lower case plus "value": a tag of PATH gives
            // "pathvalue". The loop below matches it case-insensitively, so a field named
            // pathValue is found.
            String fieldName = obj.getClass().getMethod("tag", new Class[0]).invoke(obj, new Object[0]).toString().toLowerCase() + "value";
            for (Field field : obj.getClass().getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase(fieldName)) {
                    field.setAccessible(true);
                    field.get(obj);
                    return new api.oauth.ApiResponseException(parsed.response, obj, requestId);
                }
            }
        } catch (Exception ignored) {
        }
        return new api.oauth.ApiResponseException(parsed.response, obj, requestId);
    }
}
