/*
 * Converts an HTTP response into a result object, with the kind fixed at construction choosing
 * what to expect. A status of 200 is decoded as JSON into the chosen type; any other status is
 * thrown as an exception.
 */
package api.oauth;

import a7.HttpResponse;

import com.google.android.gms.internal.measurement.x3_2;

public final class ResponseParser extends x3_2 {
    /**
     * 0 selects the token response; every other value selects account info.
     */
    public final int kind;

    public ResponseParser(int i) {
        this.kind = i;
    }

    @Override
    public final Object t(HttpResponse httpResponse) throws ApiException {
        switch (this.kind) {
            case 0:
                if (httpResponse.statusCode == 200) {
                    return (TokenResponse) ApiHelper.readJson(TokenResponse.DESERIALIZER, httpResponse);
                }
                // For a token request, any status other than 200 becomes the generic
                // unexpected-status exception, and the body is not decoded.
                throw ApiHelper.unexpectedStatus(httpResponse);
            default:
                if (httpResponse.statusCode == 200) {
                    return (l4.AccountInfo) ApiHelper.readJson(l4.AccountInfo.DESERIALIZER, httpResponse);
                }
                ApiHelper.getHeader(httpResponse, "X-Dropbox-Request-Id");
                // For account info, a status other than 200 has its body decoded as an
                // ErrorResponse, which is then thrown.
                throw new l4.ErrorResponseException((l4.ErrorResponse) ApiHelper.readJson(l4.ErrorResponse.DESERIALIZER, httpResponse));
        }
    }
}
