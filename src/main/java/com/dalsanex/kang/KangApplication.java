package com.dalsanex.kang;

import f0.b_2;

public final class KangApplication extends b_2 {
    @Override // f0.b_2
    public void onCreate() {
        // Adds nothing to f0.b_2's onCreate; keep the super call so that behavior still runs.
        super.onCreate();
    }
}
