// Stand-in for the cp SDK's asset reader (com.cp.sdk.common.utils; not served here): the app's own assets.
package com.cp.sdk.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsWrapper {
    private final Context context;

    private AssetsWrapper(Context context) {
        this.context = context;
    }

    public static AssetsWrapper getInstance(Context context) {
        return new AssetsWrapper(context);
    }

    public InputStream open(String name) throws IOException {
        return context.getAssets().open(name);
    }
}
