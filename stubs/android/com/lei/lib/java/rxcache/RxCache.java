// Stand-in for the RxCache library's RxCache: the app initialises it and never reads the cache,
// so init has nothing to set up.
package com.lei.lib.java.rxcache;

import android.content.Context;

public class RxCache {

    public static void init(Context context) {
    }
}
