/*
 * Writes a stored credential as a JSON object. The access token always goes in, while the expiry,
 * refresh token, app key and app secret go in only when they are not null.
 */
package api.oauth;

import k4.Serializer;

import l4.StoredCredential;

import w4.JsonWriter;

public final class TokenSerializer extends Serializer {
    /**
     * Absent optional values are left out of the object, not written as JSON null. A credential
     * that has only an access token and a refresh token gives
     * {"access_token":…,"refresh_token":…}.
     */
    @Override
    public void write(Object value, JsonWriter jsonWriter) {
        StoredCredential credential = (StoredCredential) value;
        jsonWriter.writeStartObject();
        jsonWriter.writeStringField("access_token", credential.accessToken);
        Long expiresAt = credential.expiresAt;
        if (expiresAt != null) {
            long longValue = expiresAt.longValue();
            // The expiry is written as a JSON number, not a string, by writing the field name and
            // then the value separately.
            jsonWriter.writeFieldName("expires_at");
            jsonWriter.writeNumber(longValue);
        }
        String refreshToken = credential.refreshToken;
        if (refreshToken != null) {
            jsonWriter.writeStringField("refresh_token", refreshToken);
        }
        String appKey = credential.appKey;
        if (appKey != null) {
            jsonWriter.writeStringField("app_key", appKey);
        }
        String appSecret = credential.appSecret;
        if (appSecret != null) {
            jsonWriter.writeStringField("app_secret", appSecret);
        }
        jsonWriter.writeEndObject();
    }
}
