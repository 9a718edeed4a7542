// Stand-in for the User Messaging Platform (consent is not rebuilt here): consent is not required and no form is ever shown.
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
