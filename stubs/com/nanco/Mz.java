/*
 * Stand-in for an outside SDK that is not served by any registry. MainActivity starts it; the
 * stand-in does nothing.
 */
package com.nanco;

import android.content.Context;

public class Mz {
    public static void init(Context context) {
    }
}
