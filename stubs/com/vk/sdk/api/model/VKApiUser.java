/* Stand-in for the VK Android SDK's VKApiUser (not served by any registry); written only from how
   the app calls it. */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUser {
    public String first_name;

    public VKApiUser(JSONObject from) {
        first_name = from.optString("first_name");
    }
}
