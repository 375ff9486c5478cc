package com.dalsanex.kang;

import androidx.multidex.MultiDexApplication;

public final class KangApplication extends MultiDexApplication {
    @Override // MultiDexApplication
    public void onCreate() {
        // Adds nothing to MultiDexApplication's onCreate; keep the super call so that behavior
        // still runs.
        super.onCreate();
    }
}
