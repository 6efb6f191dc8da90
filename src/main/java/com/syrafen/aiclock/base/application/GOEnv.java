/*
 * Holds the app's process name, read on first GOEnv use; needs GOApplication.getAppContext() ready
 * by then.
 */
package com.syrafen.aiclock.base.application;

public class GOEnv {
    public static final String PACKAGE_NAME = GOApplication.getAppContext().getApplicationInfo().processName;
}
