/*
 * Exchanges an OAuth authorization code for tokens with a form-encoded POST that carries a PKCE
 * code verifier.
 */
package api.oauth;

import java.security.SecureRandom;
import java.util.HashMap;

import w6.ApiSession;

public final class TokenExchanger {
    /**
     * A single SecureRandom shared by every instance.
     */
    public static final SecureRandom RANDOM = new SecureRandom();
    public String codeVerifier;
    public String mAuthCode;

    /**
     * Set codeVerifier before calling this method, because its value is sent as code_verifier.
     */
    public final TokenResponse exchangeAuthCode(ApiSession apiSession, String code, String clientId, RequestConfig requestConfig) throws ApiException {
        HashMap hashMap = new HashMap();
        hashMap.put("grant_type", "authorization_code");
        hashMap.put("code", code);
        hashMap.put("locale", (String) apiSession.locale);
        hashMap.put("client_id", clientId);
        hashMap.put("code_verifier", this.codeVerifier);
        // ResponseParser(0) decodes a 200 reply as a TokenResponse and throws for any other
        // status.
        return (TokenResponse) ApiHelper.doPost(apiSession, requestConfig.host, ApiHelper.encodeParams(hashMap), null, new ResponseParser(0));
    }
}
