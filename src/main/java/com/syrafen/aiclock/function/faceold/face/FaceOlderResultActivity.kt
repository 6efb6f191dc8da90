/*
 * Shows the face-aging result as a square, round-cornered image loaded from the stored crop path
 * and sized from the screen width. Layout, binding, share data and the retest and done buttons
 * come from the base class. Its setup runs inside super.onCreate, before this class reads the
 * intent and sizes the image.
 */
package com.syrafen.aiclock.function.faceold.face

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import butterknife.BindView

import com.syrafen.aiclock.R
import com.syrafen.aiclock.function.faceold.util.FileUtil
import com.syrafen.aiclock.function.faceold.util.MachineUtil
import com.syrafen.aiclock.utils.glide.GlideUtil

import kotlin.jvm.JvmField

/**
 * 人脸衰老结果界面
 */
class FaceOlderResultActivity : BaseFaceResultActivity() {

    //<editor-fold defaultstate="collapsed" desc="成员变量">
    @BindView(R.id.iv_avatar_1)
    @JvmField
    var mAvatar1: ImageView? = null

    var mIntent: Intent? = null
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="重写">
    override val isImmersionBarEnabled: Boolean = true

    override fun getLayoutId() = R.layout.activity_face_older_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initView()
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="方法">
    fun initIntent() {
        mIntent = intent
        val intent = mIntent
        if (intent != null) {

        }
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        mAvatar1 = findViewById(R.id.iv_avatar_1)
        // Screen width minus 18dp and 15dp of margin. For example, if dp2px gives 54 and 45 on a
        // 1080px screen, the side is 1080 - 54 - 45 = 981px.
        val avatarWidth =
                MachineUtil.getScreenWidth(this) - MachineUtil.dp2px(18f) -
                        MachineUtil.dp2px(15f)
        // Width and height take the same value so the image stays square.
        mAvatar1?.layoutParams?.width = avatarWidth
        mAvatar1?.layoutParams?.height = avatarWidth
        GlideUtil.displayRoundNoCache(this, mAvatar1, FileUtil.getCropImage1Path(this),
                MachineUtil.dp2px(5f))
    }
    //</editor-fold>
}
