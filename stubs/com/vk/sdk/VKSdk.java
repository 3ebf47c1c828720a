/* Stand-in for the VK Android SDK's VKSdk (not served by any registry); with no VK service behind
   it, sign-in at once signs in a local account. Written only from how the app calls it. */
package com.vk.sdk;

public class VKSdk {
    private static VKSdkListener listener;
    private static VKAccessToken accessToken;

    /**
     * Keeps the listener that is told about new tokens.
     */
    public static void initialize(VKSdkListener iListener, String iAppId) {
        listener = iListener;
    }

    public static boolean isLoggedIn() {
        return accessToken != null;
    }

    /**
     * Signs in the local account at once and hands the kept listener the new token.
     */
    public static void authorize(String... scope) {
        accessToken = new VKAccessToken("local-token-" + System.currentTimeMillis(), "1");
        if (listener != null) {
            listener.onReceiveNewToken(accessToken);
        }
    }
}
