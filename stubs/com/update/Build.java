/*
 * Stand-in for the private app-update SDK (no registry serves it): the settings of one update
 * check, made with Build.Builder.
 */
package com.update;

import android.app.Activity;

public class Build {

    private final Activity mActivity;
    private final UpdateLib.EventCallback mEventCallback;
    private final boolean mIsTest;

    private Build(Builder builder) {
        mActivity = builder.mActivity;
        mEventCallback = builder.mEventCallback;
        mIsTest = builder.mIsTest;
    }

    public static class Builder {
        private final Activity mActivity;
        private UpdateLib.EventCallback mEventCallback;
        private boolean mIsTest;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setEventCallback(UpdateLib.EventCallback eventCallback) {
            mEventCallback = eventCallback;
            return this;
        }

        public Builder isTest(boolean isTest) {
            mIsTest = isTest;
            return this;
        }

        public Build build() {
            return new Build(this);
        }
    }
}
