/*
 * Stand-in for the legacy Firebase Remote Config settings, FirebaseRemoteConfigSettings (the
 * registry does not serve Firebase), made with the builder c_2.a_2.
 */
package com.google.firebase.remoteconfig;

public class c_2 {

    private final boolean mDeveloperModeEnabled;

    private c_2(a_2 builder) {
        mDeveloperModeEnabled = builder.mDeveloperModeEnabled;
    }

    public static class a_2 {
        private boolean mDeveloperModeEnabled;

        public a_2() {
        }

        public a_2 setDeveloperModeEnabled(boolean enabled) {
            mDeveloperModeEnabled = enabled;
            return this;
        }

        public c_2 build() {
            return new c_2(this);
        }
    }
}
