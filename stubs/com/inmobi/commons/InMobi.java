/* Stand-in for the InMobi SDK's InMobi (not served by any registry in the form the app calls);
   with no ad service behind it, initialize has nothing to set up. */
package com.inmobi.commons;

import android.content.Context;

public class InMobi {
    public static void initialize(Context context, String iPropertyId) {
    }
}
