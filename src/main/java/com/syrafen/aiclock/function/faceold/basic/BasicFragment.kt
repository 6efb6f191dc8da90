/*
 * Base fragment that guards calls to its host activity and reports visibility through one hook.
 * Every host call goes through getAvailableActivity, which returns the activity only when
 * ActivityUtil.isAvailable accepts it. Otherwise finish, setResult and setTitle do nothing, and
 * the startActivity variants log a warning and return. onVisibilityChanged is fed from
 * setUserVisibleHint, and from onResume and onStop while userVisibleHint is true.
 */
package com.syrafen.aiclock.function.faceold.basic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.syrafen.aiclock.base.log.Loger
import com.syrafen.aiclock.function.faceold.util.ActivityUtil

/**
 * Fragment基类
 */
abstract class BasicFragment : Fragment() {
    private var firstTimeSetUserVisibleHint = false
    /**
     * Uses the runtime subclass's simple name, so logs show the concrete fragment.
     */
    protected val TAG = this.javaClass.simpleName

    fun finish() {

        val activity = getAvailableActivity()
        if (activity != null) {
            activity.finish()
        }
    }

    fun getAvailableActivity(): Activity? {
        return if (ActivityUtil.isAvailable(activity)) activity else null
    }

    override fun onResume() {
        super.onResume()
        firstTimeSetUserVisibleHint = false
        // A resumed fragment whose hint is false is not reported as visible.
        if(userVisibleHint) onVisibilityChanged(true)
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onResume: false is reported only when the hint is true.
        if(userVisibleHint) onVisibilityChanged(false)
        Loger.d(TAG, "onStop--------")
    }

    /**
     * Can receive the same value twice. For example, setUserVisibleHint(true) followed by onResume
     * reports true both times.
     */
    open fun onVisibilityChanged(visiable: Boolean) {
        Loger.v(TAG, "onVisibilityChanged: $visiable")
    }

    fun setResult(resultCode: Int) {
        val activity = getAvailableActivity()
        if (activity != null) {
            activity.setResult(resultCode)
        }
    }

    fun setTitle(title: CharSequence) {
        val activity = getAvailableActivity()
        // Only a BasicActivity host receives the title, where it goes to that activity's title
        // bar.
        if (activity is BasicActivity) {
            activity.title = title
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(firstTimeSetUserVisibleHint) return
        // Reported whether or not the fragment is resumed.
        onVisibilityChanged(isVisibleToUser)
        Loger.d(TAG, "setUserVisibleHint--------$isVisibleToUser")
    }

    override fun startActivity(intent: Intent?) {
        // With no available activity, the intent is dropped rather than started, and no exception
        // is thrown.
        if (getAvailableActivity() == null) {
            Loger.w(TAG, "startActivity: activity is null")
            return
        }
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        if (getAvailableActivity() == null) {
            Loger.w(TAG, "startActivityForResult: activity is null")
            return
        }
        super.startActivityForResult(intent, requestCode)
    }

    fun setResult(resultCode: Int, intent: Intent?) {
        val activity = getAvailableActivity()
        if (activity != null) {
            activity.setResult(resultCode, intent)
        }
    }

    fun setTitle(@StringRes title: Int) {
        val activity = getAvailableActivity()
        if (activity is BasicActivity) {
            activity.title = getString(title)
        }
    }


    override fun startActivity(intent: Intent?, options: Bundle?) {
        if (getAvailableActivity() == null) {
            Loger.w(TAG, "startActivity: activity is null")
            return
        }
        super.startActivity(intent, options)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        if (getAvailableActivity() == null) {
            Loger.w(TAG, "startActivityForResult: activity is null")
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }
}
