/*
 * A RelativeLayout that inflates a title layout into itself, keeps its title, back and settings
 * views, and offers setters for them. Every constructor runs init, so the children exist before
 * any setter runs. Setters use safe calls, so a missing child id turns them into no-ops. setVip
 * flips the selected state of all three children together.
 */
package com.syrafen.aiclock.function.faceold.view

import android.content.Context
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.RequiresApi
import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.syrafen.aiclock.R

/**
 * Title bar with a back button, a title text and a settings button.
 */
class LeTitlebar : RelativeLayout {
    /**
     * Filled by init; stays null if the layout lacks the matching id.
     */
    var mBackView: AppCompatImageView? = null
    var mSettingView: AppCompatImageView? = null
    var mTextView: TextView? = null
    constructor(context: Context?) : super(context) {
        init()
    }

    /**
     * Android uses this two-argument form when inflating the bar from XML.
     */
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // With this as the root, the inflated views are attached to the bar and the returned view
        // is the bar itself, so the lookups search its children.
        val layout = View.inflate(context, R.layout.old_layout_title, this)
        mTextView = layout.findViewById<View>(R.id.title_text) as TextView?
        mBackView = layout.findViewById<View>(R.id.iv_back) as AppCompatImageView?
        mSettingView = layout.findViewById<View>(R.id.title_settings) as AppCompatImageView?
    }

    /**
     * 设置返回按钮展示图片
     */
    fun setBackDrawble(@DrawableRes resId: Int) {
        // Setting an image also makes the button visible, undoing an earlier showBack(false).
        mBackView?.visibility = View.VISIBLE
        mBackView?.setImageDrawable(resources.getDrawable(resId))
    }
    /**
     * 设置设置按钮展示图片
     */
    fun setSettingDrawble(@DrawableRes resId: Int) {
        mSettingView?.visibility = View.VISIBLE
        mSettingView?.setImageDrawable(resources.getDrawable(resId))
    }

    fun setTitle(title: CharSequence?) {
        mTextView?.text = if(null == title) "" else title
    }

    fun setTitleInCenter() {
        // Replaces the layout params outright, so rules and margins from the inflated layout are
        // lost.
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTextView?.layoutParams = layoutParams
    }

    fun setTitleSize(value: Float) {
        mTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    }

    fun setVip(isVip: Boolean) {
        // Selected state lets state-list resources in the layout switch to a VIP look.
        mSettingView?.setSelected(isVip)
        mTextView?.setSelected(isVip)
        mBackView?.setSelected(isVip)
    }

    fun showBack(show: Boolean) {
        if (show) {
            mBackView?.visibility = View.VISIBLE
        } else {
            mBackView?.visibility = View.GONE
        }
    }

    fun showSetting(show: Boolean) {
        if (show) {
            mSettingView?.visibility = View.VISIBLE
        } else {
            mSettingView?.visibility = View.GONE
        }
    }

    /**
     * Kotlin picks this overload for an Int argument and the CharSequence one otherwise.
     */
    fun setTitle(@StringRes resId: Int) {
        mTextView?.setText(resId)
    }
}
