/* Stand-in for the InMobi SDK's IMErrorCode (not served by any registry in the form the app
   calls); written only from how the app uses it. */
package com.inmobi.monetization;

public enum IMErrorCode {
    INTERNAL_ERROR,
    NO_FILL,
    NETWORK_ERROR,
    INVALID_REQUEST
}
