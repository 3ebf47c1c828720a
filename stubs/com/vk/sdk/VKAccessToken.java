/* Stand-in for the VK Android SDK's VKAccessToken (not served by any registry); a token of the
   local account, created by VKSdk.authorize. */
package com.vk.sdk;

public class VKAccessToken {
    public final String accessToken;
    public final String userId;

    VKAccessToken(String iAccessToken, String iUserId) {
        accessToken = iAccessToken;
        userId = iUserId;
    }
}
