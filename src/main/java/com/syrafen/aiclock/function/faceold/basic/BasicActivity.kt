/*
 * Base activity that wires a title bar into the screen after any setContentView call. It finds the
 * view with id R.id.title_bar, then colours the status bar to match it through an h-based builder
 * kept in mImmersionBar. It also routes clicks on the bar's text, back and setting views to
 * onToobarClick. mTitlebar is looked up once and cached, while mImmersionBar is rebuilt whenever
 * the status bar is reconfigured and is destroyed in onDestroy. The title-bar setters only have an
 * effect after setContentView has run and found a bar; otherwise they silently do nothing.
 */
package com.syrafen.aiclock.function.faceold.basic

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.gyf.barlibrary.h
import com.syrafen.aiclock.R
import com.syrafen.aiclock.function.faceold.view.LeTitlebar

abstract class BasicActivity : AppCompatActivity() {
    @JvmField
    var mTitlebar: LeTitlebar? = null
    var mImmersionBar: h? = null

    open val backAnalyticsKey: String?
        get() = null

    open val isImmersionBarEnabled: Boolean
        get() = true

    /**
     * Searches the whole activity by R.id.title_bar, not the passed view. Once a bar is cached,
     * later setContentView calls keep the old reference. A found view that is not a LeTitlebar
     * makes the cast throw.
     */
    private fun findTitlebar(v: View) {
        if (mTitlebar == null) {
            mTitlebar = findViewById<View>(R.id.title_bar) as LeTitlebar?
        }
    }

    /**
     * Runs only when enabled and a title bar exists. Each call builds a fresh configuration, so
     * calling it again after a colour change replaces the earlier one.
     */
    private fun initImmersionBarIfNeeded() {
        if (isImmersionBarEnabled && mTitlebar != null) {
            mImmersionBar = h.with(this)
                .titleBar(mTitlebar, true)
                .fitsSystemWindows(true)
            // On the single device matched below, the status bar always uses colorPrimaryDark
            // instead of copying the bar's colour.
            if (isBadDeviceAboutStatusBar) {
                mImmersionBar?.statusBarColor(R.color.colorPrimaryDark)
            } else {
                val background = mTitlebar!!.background
                // Only a ColorDrawable background exposes one colour to copy. Gradient, image or
                // null backgrounds fall back to colorPrimaryDark.
                if (background is ColorDrawable) {
                    mImmersionBar?.statusBarColorInt(background.color)
                } else {
                    mImmersionBar?.statusBarColor(R.color.colorPrimaryDark)
                }
            }
            // The chained calls above only configure the builder; init applies them.
            mImmersionBar?.init()
        }
    }

    private fun initToobar() {
        // On API 21 and above, clears translucent bars and asks the window to draw bar
        // backgrounds, so a solid status bar colour can show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        val view = findViewById<View>(Window.ID_ANDROID_CONTENT)
        findTitlebar(view)
        // Order matters: the bar must be found before the status bar and listeners can use it.
        initImmersionBarIfNeeded()
        initToobarListener()
    }

    private fun initToobarListener() {
        if (mTitlebar != null) {
            // One listener serves all three views; onToobarClick tells them apart by view id.
            val clickListener = View.OnClickListener { onToobarClick(it) }
            mTitlebar?.mTextView?.setOnClickListener(clickListener)
            mTitlebar?.mBackView?.setOnClickListener(clickListener)
            mTitlebar?.mSettingView?.setOnClickListener(clickListener)
        }
    }

    /**
     * True only for brand "lge" together with model "LGM-G600K", compared case-insensitively.
     */
    private val isBadDeviceAboutStatusBar: Boolean
        get() = "lge".equals(Build.BRAND, ignoreCase =true) && "LGM-G600K".equals(
            Build.MODEL,
            ignoreCase =true
        )

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The action-bar home item closes the activity; other items go to the default handling.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Override point for subclasses. The base version only handles iv_back, by calling
     * onBackPressed, and returns true for every view.
     */
    open fun onToobarClick(view: View): Boolean {
        if (view.id == R.id.iv_back) {
            onBackPressed()
            return true
        }
        return true
    }

    fun setBackDrable(@DrawableRes drawable: Int) {
        if (mTitlebar != null) {
            mTitlebar!!.setBackDrawble(drawable)
        }
    }

    /**
     * The bar is looked up after super.setContentView so the layout is already in the window. The
     * same holds for the other two overloads below.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToobar()
    }

    fun setSettingDrable(@DrawableRes drawable: Int) {
        if (mTitlebar != null) {
            mTitlebar!!.setSettingDrawble(drawable)
        }
    }

    /**
     * Does not call super, so the title goes only to the title bar. Without a bar, nothing
     * changes.
     */
    override fun setTitle(@StringRes titleId: Int) {
        if (mTitlebar != null) {
            mTitlebar!!.setTitle(titleId)
        }
    }

    /**
     * After recolouring, the status bar is recomputed so it copies the new ColorDrawable colour.
     */
    fun setTitleBackground(@ColorRes color: Int) {
        if (mTitlebar != null) {
            mTitlebar!!.setBackgroundColor(resources.getColor(color))
        }
        initImmersionBarIfNeeded()
    }

    fun setTitleSize(size: Float) {
        if (mTitlebar != null) {
            mTitlebar!!.mTextView?.textSize = size
        }
    }

    fun setVip(isVip: Boolean) {
        if (mTitlebar != null) {
            mTitlebar!!.setVip(isVip)
        }
    }

    fun showBack(show: Boolean) {
        if (mTitlebar != null) {
            mTitlebar!!.showBack(show)
        }
    }

    fun showSetting(show: Boolean) {
        if (mTitlebar != null) {
            mTitlebar!!.showSetting(show)
        }
    }

    override fun setTitle(title: CharSequence?) {
        if (mTitlebar != null) {
            mTitlebar!!.setTitle(title)
        }
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initToobar()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        initToobar()
    }

}
