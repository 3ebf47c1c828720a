/* Stand-in for the VK Android SDK's VKRequest (not served by any registry); with no VK service
   behind it, "account.getProfileInfo" is answered from the local account, whose first name is the
   system property "vk.first_name" (default "Пользователь"). */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;

import org.json.JSONObject;

public class VKRequest {
    private String methodName;

    public VKRequest(String iMethodName) {
        methodName = iMethodName;
    }

    /**
     * The answer is posted to the main looper, as a network answer would arrive.
     */
    public void executeWithListener(final VKRequestListener listener) {
        final VKResponse response;
        final VKError error;
        if (!VKSdk.isLoggedIn()) {
            response = null;
            error = new VKError("Not signed in");
        } else if ("account.getProfileInfo".equals(methodName)) {
            response = new VKResponse();
            String firstName = System.getProperty("vk.first_name", "Пользователь");
            response.responseString = "{\"response\":{\"first_name\":" + JSONObject.quote(firstName) + "}}";
            error = null;
        } else {
            response = null;
            error = new VKError("Unknown method: " + methodName);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
