/*
 * Stand-in for an outside SDK that is not served by any registry. MainActivity calls it; the
 * stand-in does nothing.
 */
package com.nanco;

import android.content.Context;

public class A {
    public static void f(Context context) {
    }
}
