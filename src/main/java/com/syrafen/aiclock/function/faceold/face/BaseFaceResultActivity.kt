/*
 * Base screen for face test results that shares a snapshot of the content_view layout, lets the
 * user retest, or finishes. onCreate inflates the subclass's layout and binds views, then deletes
 * any cached share image. As a result, the first share in each screen instance renders a fresh
 * bitmap, and later shares reuse the saved file. The retest, done and back actions all return
 * RESULT_OK, and retest adds a flag extra.
 */
package com.syrafen.aiclock.function.faceold.face

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.syrafen.aiclock.R
import com.syrafen.aiclock.function.faceold.basic.BasicActivity
import com.syrafen.aiclock.function.faceold.share.ShareDialog
import com.syrafen.aiclock.function.faceold.util.FileUtil
import com.syrafen.aiclock.function.faceold.util.ShareUtil

import java.io.File

import kotlin.jvm.JvmField

/**
 * 人脸检测结果基类 包含分享和保存图片
 */
abstract class BaseFaceResultActivity : BasicActivity(), View.OnClickListener {

    //<editor-fold defaultstate="collapsed" desc="重写">
    val TAG = javaClass.simpleName

    @BindView(R.id.content_view)
    @JvmField
    var mContentLayout: ViewGroup? = null //要生成分享图片的布局

    var mShareImagePath: String? = null //图片存储地址

    var mShareImageName: String? = null //要分享的图片存储名称

    var mShareDialog: ShareDialog? = null //分享弹窗
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ButterKnife.bind(this)
        initTitlebar()
        initShareData()
        showSetting(false)
        findViewById<View>(R.id.tv_retest).setOnClickListener {
            val intent = Intent()
            // This boolean extra is what tells the caller a retest was chosen. Done and back
            // return RESULT_OK with no data.
            intent.putExtra(getString(R.string.extra_key_choose_first), true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<View>(R.id.tv_accomplish).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {
        //默认空实现
    }

    override fun onToobarClick(view: View): Boolean {
        // Shares first, then still passes the click to the superclass so its own toolbar handling
        // runs.
        if (view.id == R.id.title_settings) {
            //分享
            share()
        }
        return super.onToobarClick(view)
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="抽象函数">
    abstract fun getLayoutId(): Int
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="父类函数">
    fun initTitlebar() {
        showSetting(false)
    }

    @OnClick(R.id.tv_retest)
    fun retest() {
        //重新测试
        val intent = Intent()
        intent.putExtra(getString(R.string.extra_key_choose_first), true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @OnClick(R.id.tv_accomplish)
    fun accomplish() {//完成
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun share() {
        mContentLayout = findViewById(R.id.content_view) //要转换为bitmap的view
        val shareFile = File(mShareImagePath)
        // initShareData deletes this file at creation, so it is rendered from the current layout
        // on the first share and reused afterwards.
        if (!shareFile.exists()) {//图片如果不存在就重新创建一个
            FileUtil.saveBitmapToCacheFile(ShareUtil.getShareBitmap(this, mContentLayout, Color.parseColor("#383570")),
                    mShareImageName)
        }
        // The dialog is built once per activity and gets its image only here. The path set in
        // initShareData is the one shown on every later share.
        if (mShareDialog == null) {
            mShareDialog = ShareDialog(this, object : ShareDialog.DialogClickListener {
                override fun share() {
                    ShareUtil.shareDefault(this@BaseFaceResultActivity, mShareImagePath)
                }
            })
            mShareDialog?.setImage(mShareImagePath)
        }
        mShareDialog?.show()
    }

    /**
     * 初始化分享图片的名称和路径，并删除旧图片
     */
    fun initShareData() {
        mShareImageName = getString(R.string.share_image)
        mShareImagePath = FileUtil.getCacheFilePath(mShareImageName)
        val shareFile = File(mShareImagePath)
        if (shareFile.exists()) {
            shareFile.delete()//删除旧图片，分享时重新生成
        }
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, because a result set after
        // finishing is not delivered.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
    //</editor-fold>
}
