/* Stand-in for the VK Android SDK's VKError (not served by any registry); written only from how
   the app calls it. */
package com.vk.sdk.api;

public class VKError {
    public String errorMessage;

    VKError(String iErrorMessage) {
        errorMessage = iErrorMessage;
    }
}
