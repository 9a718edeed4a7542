/*
 * An exception that carries a message plus the ErrorDetails describing the failed request.
 */
package api.oauth;

import p4.ErrorDetails;

public final class ApiRequestException extends ApiException {
    public final ErrorDetails cause;

    public ApiRequestException(String message, ErrorDetails errorDetails) {
        super(message);
        this.cause = errorDetails;
    }
}
