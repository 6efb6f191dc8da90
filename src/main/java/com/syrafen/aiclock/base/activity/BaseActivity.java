package com.syrafen.aiclock.base.activity;

import solid.ren.skinlibrary.base.SkinBaseActivity;

/**
 * Superclass of the app's activities; skinnable through SkinBaseActivity.
 */
public class BaseActivity extends SkinBaseActivity {
}
