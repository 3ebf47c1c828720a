/* Stand-in for the VK Android SDK's VKResponse (not served by any registry); written only from how
   the app calls it. */
package com.vk.sdk.api;

public class VKResponse {
    public String responseString;
}
