/*
 * Shows a row of age options as equal square cells with round borders that share the screen width.
 * Cell size and the two border drawables are set up once at construction from the item count. Each
 * bind then sizes its cell, picks the label from the item's isChoose flag, and lets the view's
 * selected state choose the border. Taps go to the optional listener with the item and its
 * position.
 */
package com.syrafen.aiclock.function.faceold.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.syrafen.aiclock.R
import com.syrafen.aiclock.function.faceold.face.bean.FaceAgeItem
import com.syrafen.aiclock.function.faceold.util.MachineUtil

import android.widget.TextView

/**
 * Runs findViewById on every access, so each use in onBindViewHolder repeats the lookup.
 */
private val View.tv_age: TextView get() = findViewById(R.id.tv_age)

class ChooseAgeAdapter(val mContext: Context, val mDatas: ArrayList<FaceAgeItem>?, val itemClickListener: OnItemClickListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG: String = ChooseAgeAdapter::class.java.simpleName

    //<editor-fold defaultstate="collapsed" desc="成员变量">
    private val mUnselectDrawable by lazy { //没有选中的
        val drawable = GradientDrawable()
        return@lazy drawable
    }
    private val mSelectDrawable by lazy { //选中的
        val drawable = GradientDrawable()
        return@lazy drawable
    }
    // Side length in pixels of each cell. It stays 0 when the list is null or empty, and it is not
    // recomputed if the list size changes after construction.
    private var mItemWidth = 0 //每个宽高
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="重写">
    init {
        val count = itemCount
        if (count > 0) { //避免被除数为零
            // Integer division, then a 10dp gap is subtracted. For example, a width of 1080 over 6
            // items, with dp2px(10f) giving 30, yields 180 - 30 = 150. The corner radius of 75
            // then makes each square a circle.
            mItemWidth = MachineUtil.getScreenWidth(mContext) / count - MachineUtil.dp2px(10f)
            mUnselectDrawable.cornerRadius = 1.0f * mItemWidth / 2
            mUnselectDrawable.setStroke(MachineUtil.dp2px(3f), ContextCompat.getColor(mContext, R.color.white_tran28))
            mSelectDrawable.cornerRadius = 1.0f * mItemWidth / 2
            mSelectDrawable.setStroke(MachineUtil.dp2px(3f), ContextCompat.getColor(mContext, R.color.white))
        }
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With a null list getItemCount returns 0, so this line is reached only when mDatas is
        // non-null.
        val item = mDatas!![position]
        viewHolder.itemView.tv_age.text = if (item.isChoose)
            "+" + item.age + "\n" + mContext.resources.getString(R.string.year)
        else
            "+" + item.age
        viewHolder.itemView.tv_age.width = mItemWidth
        viewHolder.itemView.tv_age.height = mItemWidth
        viewHolder.itemView.tv_age.isSelected = item.isChoose
        //设置drawable
        val recDrawable = StateListDrawable()
        // The selected state is added before the empty fallback because a StateListDrawable uses
        // the first matching entry. Reversed, the empty state would always match.
        recDrawable.addState(intArrayOf(android.R.attr.state_selected), mSelectDrawable)
        recDrawable.addState(intArrayOf(), mUnselectDrawable)
        viewHolder.itemView.tv_age.background = recDrawable
        viewHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(it, item, position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(mContext, R.layout.old_item_choose_age, null)
        return AgeHolder(view)
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="内部类">
    inner class AgeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View, item: FaceAgeItem, position: Int)
    }
    //</editor-fold>
}
