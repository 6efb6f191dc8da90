/*
 * Shows the alarm list on the home page as a RecyclerView with fixed rows around the alarms: a top
 * spacer at position 0, a next-alarm banner at 1, one row per alarm from position 2, and a bottom
 * spacer as the last row. Alarm rows are read from the list that ClockAlarmManager returns at
 * construction. The bottom spacer's height is set in two steps. When the last row first attaches,
 * its height and the scroll measurements feed adaptHeight. adaptHeight stores a fill height and
 * sends a partial rebind with NOTI_STATE_BOTTOM_HEIGHT, which the payload overload of
 * onBindViewHolder applies. updateNextAlarmTime refreshes the banner the same way, and a double
 * tap on the top spacer posts ChangeSkinOnHomeEvent.
 */
package com.syrafen.aiclock.function.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.activity.AddAlarmActivity;
import com.syrafen.aiclock.function.home.ChangeSkinOnHomeEvent;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

import f.a.a.c.h;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HomeClockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setSwitchUi applies this alpha to every part of a switched-off row except the switch image.
     */
    public static final float CLOSE_ALPHA = 0.6f;//关闭状态透明度
    private static final int ITEM_TYPE_SPACE = 10001;//最上面的空余位置
    private static final int ITEM_TYPE_NEXT_CLOCK = 20001;//第二条，显示下一次闹钟剩余时间
    private static final int ITEM_TYPE_MAIN = 30001;//常规闹钟
    private static final int ITEM_TYPE_BOTTOM_SPACE = 40001;//最下面的空余位置


    /**
     * Number of fixed rows before the first alarm: the top spacer and the banner. An alarm's index
     * in mDataList is its adapter position minus this value, and EXTRA_ITEM_END counts the bottom
     * spacer.
     */
    private static final int EXTRA_ITEM_HEAD = 2;
    private static final int EXTRA_ITEM_END = 1;

    /**
     * These are sent as notifyItemChanged payloads, so the payload overload of onBindViewHolder
     * updates only the spacer height or the banner instead of rebinding the whole row.
     */
    public static final int NOTI_STATE_UPDATE_NEXT_ALARM = 1002;
    public static final int NOTI_STATE_BOTTOM_HEIGHT = 1001;
    private Context mContext;
    private List<AlarmDataBean> mDataList;
    private ClockAlarmManager mClockAlarmManager;
    private GestureDetector mGestureDetector;//双击手势识别器
    /**
     * This is resolved once, when the class is initialised, so the application context must
     * already be available by then. It is the minimum scrollable slack that adaptHeight aims to
     * leave below the content.
     */
    public static final int HEIGHT_ITEM_0 = GOApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.clock_item_0_height);
    /**
     * One-shot guard that lets only the first attach of the last row measure and resize the
     * spacer. setFlagNeedUpdateSpace re-arms it.
     */
    private boolean mFlagNeedUpdateSpace = true;//是否需要更新底部填充长度
    /**
     * The last computed bottom spacer height, which the payload bind writes into the spacer's
     * layout params.
     */
    private int mUpdateHeightBottom = HEIGHT_ITEM_0;
    private RecyclerView mRecyclerView;
    /**
     * Banner text. It starts as the empty-state string set in the constructor and is replaced by
     * updateNextAlarmTime.
     */
    private String mStrNextAlarm= "";

    public HomeClockListAdapter(Context context) {
        mClockAlarmManager = ClockAlarmManager.getInstance();
        // mContext must be assigned before initDoubleTapListener, because the GestureDetector is
        // built with it.
        mContext = context;
        initDoubleTapListener();//双击
        // getItemCount and every alarm row bind index into this list, so it must stay in step with
        // what the manager holds.
        mDataList = mClockAlarmManager.getAlarmDataList();
        mStrNextAlarm = mContext.getString(R.string.home_clock_next_alarm_empty);
    }

    /**
     * mIvSwitch is left out, so the switch stays fully opaque while the rest of the row fades.
     */
    private void changeAlpha(ClockAlarmHolder pClockHolder,float pAlpha){
        pClockHolder.mIvIcon.setAlpha(pAlpha);
        pClockHolder.mTvTime.setAlpha(pAlpha);
        pClockHolder.mTvRemark.setAlpha(pAlpha);
        pClockHolder.mTvRepeat.setAlpha(pAlpha);
        pClockHolder.mTvName.setAlpha(pAlpha);
        pClockHolder.mLyBackground.setAlpha(pAlpha);
    }

    /**
     * 初始化双击监听
     */
    private void initDoubleTapListener() {
        // Only onDoubleTap is overridden. Returning true marks the double tap as handled after the
        // skin-change event is posted.
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //双击空余区域，通知修改皮肤。
                GOEventBus.post(new ChangeSkinOnHomeEvent());
                return true;
            }
        };
        //实例化手势检测器
        mGestureDetector = new GestureDetector(mContext, simpleOnGestureListener);
    }

    /**
     * Adapter position of the first alarm row. Subtract it from a position to get the index into
     * mDataList.
     */
    public int getFirstClockItemPosition(){
        return EXTRA_ITEM_HEAD;
    }
    /**
     * Reapplies every text, colour, drawable and alpha from the bean on each bind, so a recycled
     * row keeps no state from the alarm it showed before.
     */
    private void refreshItemUi(ClockAlarmHolder pClockHolder, AlarmDataBean item){
        setSwitchUi(pClockHolder,item.mFlagTurnOn);
        //设置标题文字
        pClockHolder.mTvName.setText(item.mStrClockName);
        pClockHolder.mTvName.setTextColor(h.getColor(R.color.home_item_clock_text_color));

        //设置重复方式
        pClockHolder.mTvRepeat.setText(item.mStrRepeat);
        pClockHolder.mTvRepeat.setTextColor(h.getColor(R.color.home_item_clock_text_color));

        pClockHolder.mLyBackground.setBackground(h.getDrawable(R.drawable.bg_home_item_selector));

        //备注文字颜色
        pClockHolder.mTvRemark.setTextColor(h.getColor(R.color.home_item_clock_text_color));

        //设置时间
        boolean isSupport24Hours = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat",true);
        if (isSupport24Hours){
            // Locale.US fixes the digits and the AM/PM marker. For example, 7:05 PM formats as
            // "19:05" here or as "07:05 PM" below.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            pClockHolder.mTvTime.setText(sdf.format(item.getNextCalendarTime()));
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            pClockHolder.mTvTime.setText(sdf.format(item.getNextCalendarTime()));
        }
        pClockHolder.mTvTime.setTextColor(h.getColor(R.color.home_item_clock_text_color));

        pClockHolder.mVLine.setBackgroundColor(h.getColor(R.color.line_item));

        mClockAlarmManager.setIconByStyle(pClockHolder.mIvIcon,item);
    }

    /**
     * Toggles one alarm through the manager, shows a toast only when it turns on, and uploads a
     * statistics event in both directions. It then redraws only the switch and alpha of this
     * holder rather than rebinding the row.
     */
    private void setSwitch(ClockAlarmHolder pClockHolder,int pDataPosition){
        AlarmDataBean item = mDataList.get(pDataPosition);
        // Captured before updateAlarmSwitch, so the branches below test the state before the
        // toggle.
        boolean flagTurnOn = item.mFlagTurnOn;
        boolean flagTurnOnAfter = !flagTurnOn;
        mClockAlarmManager.updateAlarmSwitch(pDataPosition,flagTurnOnAfter,true);
        //提示
        if (!flagTurnOn){
            //关变成开，提示开启闹钟
            Toast.makeText(mContext,mContext.getString(R.string.home_clock_tips_open),Toast.LENGTH_SHORT).show();
            StatisticsBean statistics = new StatisticsBean("clock_click_open");
            statistics.mRemark = item.mStrClockName;
            statistics.mStatisticsObject= mClockAlarmManager.getTimeString(item.mNextAlarmTime);
            StatisticsTools.uploadData(statistics);
        }else{
            //开变成关
            StatisticsBean statistics = new StatisticsBean("clock_click_close");
            statistics.mRemark = item.mStrClockName;
            statistics.mStatisticsObject= mClockAlarmManager.getTimeString(item.mNextAlarmTime);
            StatisticsTools.uploadData(statistics);
        }

        setSwitchUi(pClockHolder,flagTurnOnAfter);
    }

    /**
     * Sets the switch image and the row alpha together, so the dimming always matches the shown
     * switch state.
     */
    private void setSwitchUi(ClockAlarmHolder pClockHolder,boolean pFlagOn){
        if (pFlagOn){
            pClockHolder.mIvSwitch.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_switch_on));
            changeAlpha(pClockHolder,1.0f);

        }else{
            pClockHolder.mIvSwitch.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_switch_off));
            changeAlpha(pClockHolder,CLOSE_ALPHA);
        }
    }

    /**
     * 根据列表高度更新底部填充长度
     */
    public void adaptHeight(HeightBean pHeightBean) {

        // mHeightRangeWithoutLast is the content height without the bottom spacer, and
        // mHeightExtent is the visible height. Both branches make content plus spacer equal extent
        // plus HEIGHT_ITEM_0. With HEIGHT_ITEM_0 = 100 and extent 1000: a range of 700 gives 400,
        // since 700 + 400 = 1100. A range of 1050 gives 50, and a range of 1200 gives -100, which
        // is clamped to 0.
        int ytargetSpace ;
        if (pHeightBean.mHeightRangeWithoutLast<pHeightBean.mHeightExtent){
            //加起来的长度就是填充的长度。如果不够一个屏幕就可以
            ytargetSpace = HEIGHT_ITEM_0 + (pHeightBean.mHeightExtent - pHeightBean.mHeightRangeWithoutLast);
        }else{
            //加起来的长度就是填充的长度。如果够一个屏幕就可以
            ytargetSpace = (HEIGHT_ITEM_0 - (pHeightBean.mHeightRangeWithoutLast-pHeightBean.mHeightExtent));
            if (ytargetSpace<0){
                ytargetSpace = 0;
            }
        }
        mUpdateHeightBottom = ytargetSpace;
        //刷新底部空白长度
        notifyItemChanged(getItemCount()-1,NOTI_STATE_BOTTOM_HEIGHT);

    }
    @Override
    public int getItemCount() {
        // For example, 3 alarms give 6 rows: the spacer at 0, the banner at 1, alarms at 2 to 4,
        // and the bottom spacer at 5.
        return mDataList.size()+EXTRA_ITEM_HEAD+EXTRA_ITEM_END;//2：最上面的空格和下一个闹钟提醒
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are tested before the last position. With an empty list the count is
        // 3, so position 2 is the bottom spacer and no alarm row exists.
        if (position == 0){
            //首位是占位,真是闹钟数据从2开始。2/3/4/5……
            return ITEM_TYPE_SPACE;
        }else if (position == 1){
            return ITEM_TYPE_NEXT_CLOCK;
        }else if (position == getItemCount()-1){
            return ITEM_TYPE_BOTTOM_SPACE;
        }else{
            //首位是占位,真是闹钟数据从2开始。
            return ITEM_TYPE_MAIN;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This reference is kept for the scroll measurements in onViewAttachedToWindow, and it
        // stays null until the adapter is attached.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind. Otherwise only the first payload is examined, and it is
        // applied only when its state matches the row it targets.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            if (payloads.get(0) instanceof Integer){
                int state = (int) payloads.get(0);

                if (state == NOTI_STATE_BOTTOM_HEIGHT && position == getItemCount()-1){
                    // The last position always gets the bottom-spacer type, so its holder is a
                    // BottomSpaceHolder.
                    BottomSpaceHolder spaceHolder = (BottomSpaceHolder) holder;
                    ViewGroup.LayoutParams layoutParams = spaceHolder.mRootView.getLayoutParams();
                    layoutParams.height = mUpdateHeightBottom;
                    spaceHolder.mRootView.setLayoutParams(layoutParams);

                }else if (state == NOTI_STATE_UPDATE_NEXT_ALARM && position == EXTRA_ITEM_HEAD-1){

                    NextClockHolder nextClockHolder = (NextClockHolder) holder;
                    nextClockHolder.mTvRestTime.setText(mStrNextAlarm);
                    nextClockHolder.mTvRestTime.setTextColor(h.getColor(R.color.home_item_text_white));
                    nextClockHolder.mTvNextAlarm.setTextColor(h.getColor(R.color.home_item_text_white));
                    nextClockHolder.mIvCenterIcon.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_ring));

                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the four types returned by getItemViewType has a branch, and any other viewType
        // leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_MAIN){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_clock_main, parent, false);
            viewHolder = new ClockAlarmHolder(view);
        }else if (viewType == ITEM_TYPE_NEXT_CLOCK){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_clock_nextclock, parent, false);
            viewHolder = new NextClockHolder(view);
        }else if (viewType == ITEM_TYPE_SPACE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_clock_space, parent, false);
            viewHolder = new SpaceHolder(view);
        }else if (viewType == ITEM_TYPE_BOTTOM_SPACE){
            // Both spacers use the same layout but different holder classes. That way the
            // instanceof check in onBindViewHolder attaches the double-tap listener only to the
            // top spacer.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_clock_space, parent, false);
            viewHolder = new BottomSpaceHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // BottomSpaceHolder matches no branch, so a full bind leaves the spacer alone and its
        // height is only set through the payload path.
        if (holder instanceof SpaceHolder){
            SpaceHolder spaceHolder = (SpaceHolder) holder;
            spaceHolder.mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGestureDetector.onTouchEvent(event);//交给手势识别器做双击检测
                    // Consuming every touch lets the detector see the whole down/up sequence it
                    // needs to recognise a double tap.
                    return true;
                }
            });

        }else if (holder instanceof NextClockHolder){

            NextClockHolder nextClockHolder = (NextClockHolder) holder;
            nextClockHolder.mTvRestTime.setText(mStrNextAlarm);
            nextClockHolder.mTvRestTime.setTextColor(h.getColor(R.color.home_item_text_white));
            nextClockHolder.mTvNextAlarm.setTextColor(h.getColor(R.color.home_item_text_white));
            nextClockHolder.mIvCenterIcon.setImageDrawable(h.getDrawable(R.mipmap.icon_home_item_ring));

        }else if (holder instanceof ClockAlarmHolder){

            // Position 4 maps to index 2. Both click listeners below capture this index at bind
            // time.
            int dataPosition = (position - getFirstClockItemPosition());
            ClockAlarmHolder clockAlarmHolder = (ClockAlarmHolder) holder;
            refreshItemUi(clockAlarmHolder, mDataList.get(dataPosition));

            //进入编辑界面
            clockAlarmHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the editor in update mode with the alarm's index in the manager's
                    // list.
                    AddAlarmActivity.startActivity(mContext, AddAlarmActivity.ADD_TYPE_UPDATE,
                            AlarmDataBean.CLOCK_STYLE.CUSTOM.asInt(), dataPosition);
                }
            });

            //开关
            clockAlarmHolder.mBtnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSwitch(clockAlarmHolder,dataPosition);
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The measurement is posted to run after layout, so the row height and scroll range are
        // known when it runs.
        if (holder.getAdapterPosition() == getItemCount()-1){
            //如果第一次显示的是最下面的数据，就在这里反馈高度
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mFlagNeedUpdateSpace) {
                        mFlagNeedUpdateSpace = false;
                        int heightHolder = holder.itemView.getHeight();
                        HeightBean heightBean = new HeightBean();
                        heightBean.mHeightExtent = mRecyclerView.computeVerticalScrollExtent();
                        // Subtracts the spacer's current height so the range counts only the rows
                        // above it.
                        heightBean.mHeightRangeWithoutLast = mRecyclerView.computeVerticalScrollRange() - heightHolder;
                        adaptHeight(heightBean);
                    }
                }
            });
        }
    }

    //是否要重新设置底部填充，中途本页面又重新过来的时候就需要更新
    public void setFlagNeedUpdateSpace(boolean pFlagUpdateSpace) {
        // Re-arming takes effect the next time the last row is attached to the window.
        mFlagNeedUpdateSpace = pFlagUpdateSpace;
    }

    public void updateNextAlarmTime(String pRemark) {
        //通知刷新界面
        mStrNextAlarm = pRemark;
        // Position 1 is the banner, and the payload limits the rebind to its text, colours and
        // icon.
        notifyItemChanged(1,NOTI_STATE_UPDATE_NEXT_ALARM);
    }

    /**
     * Caches the row's views by id. mBtnSwitch receives clicks, while mIvSwitch only shows the
     * state.
     */
    class ClockAlarmHolder extends RecyclerView.ViewHolder{
        public View mRootView;
        public TextView mTvTime;//时间
        public TextView mTvRemark;//备注
        public TextView mTvRepeat;//重复
        public TextView mTvName;//闹钟名字
        public View mLyBackground;//背景
        public ImageView mIvIcon;//图标
        public View mVLine;//下方横线
        public ImageView mIvSwitch;//开关图片
        public View mBtnSwitch;//开关按钮

        public ClockAlarmHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mLyBackground = mRootView.findViewById(R.id.view_item_home_back);
            mIvIcon = mRootView.findViewById(R.id.iv_item_home_icon);

            mTvTime = mRootView.findViewById(R.id.tv_home_item_time);
            mTvName = mRootView.findViewById(R.id.tv_home_item_clock_name);
            mTvRemark = mRootView.findViewById(R.id.tv_home_item_remark);
            mTvRepeat = mRootView.findViewById(R.id.tv_home_item_repeat);

            mIvSwitch = mRootView.findViewById(R.id.iv_item_home_switch);
            mBtnSwitch = mRootView.findViewById(R.id.btn_home_item_switch);

            mVLine = mRootView.findViewById(R.id.v_line);
        }
    }

    class NextClockHolder extends RecyclerView.ViewHolder{
        public View mRootView;
        public ImageView mIvCenterIcon;
        public TextView mTvRestTime;
        public TextView mTvNextAlarm;
        public NextClockHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTvRestTime = mRootView.findViewById(R.id.tv_item_home_clock_rest_time);
            mIvCenterIcon = mRootView.findViewById(R.id.icon_item_center);
            mTvNextAlarm = mRootView.findViewById(R.id.tv_next_alarm);
        }
    }

    /**
     * This spacer has no content of its own; only its layout-param height is changed, by the
     * payload bind.
     */
    class BottomSpaceHolder extends RecyclerView.ViewHolder{
        public View mRootView;
        public BottomSpaceHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }
    }

    /**
     * The top spacer, whose root view forwards touches to the double-tap detector.
     */
    class SpaceHolder extends RecyclerView.ViewHolder{
        public View mRootView;
        public SpaceHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }
    }

}
