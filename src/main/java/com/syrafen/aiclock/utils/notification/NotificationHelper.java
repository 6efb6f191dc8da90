/*
 * A lazily created singleton owns the NotificationManager and two notification templates, one for
 * a timer and one for an alarm, that share one custom layout. Its constructor creates a channel on
 * Android O and later, keyed by the package name that both builders also use. It then builds both
 * templates and registers a receiver for the timer button. notifyTimer and notifyAlarm rebuild
 * their template, fill in the text and post an ongoing notification under a fixed id, so each call
 * replaces the last. A tap on the timer button comes back as a broadcast, and the receiver turns
 * it into a NotificationOnClickEvent on GOEventBus.
 */
package com.syrafen.aiclock.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.clock.activity.AlarmPopActivity;
import com.syrafen.aiclock.function.home.HomeActivity;

/**
 * 通知栏工具类
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    /**
     * These type codes travel in the KEY_NOTI_RECEIVER_TYPE extra. notifyTimer also uses them as
     * the broadcast PendingIntent's request code.
     */
    public static final int NOTI_TYPE_TIMER_TICKING = 10001;
    public static final int NOTI_TYPE_TIMER_DONE = 20001;
    public static final int NOTI_TYPE_ALARM = 30001;

    /**
     * Serves as both the extra key and the broadcast action that the receiver filters on.
     */
    public static final String KEY_NOTI_RECEIVER_TYPE = "KEY_NOTI_RECEIVER_TYPE";
    private Context mContext;
    private NotificationManager mNotificationManager;

    private NotificationCompat.Builder mTimerBuilder;
    private RemoteViews mTimerViews;

    private NotificationCompat.Builder mAlarmBuilder;
    private RemoteViews mAlarmViews;

    /**
     * Fixed ids: posting again under one replaces the shown notification, and the cancel methods
     * remove it by this id.
     */
    public static final int NOTI_ID_TIMER = 11111;
    public static final int NOTI_ID_ALARM_POP = 22222;

    /**
     * volatile lets the double-checked locking in getInstance give other threads a fully built
     * instance.
     */
    private static volatile NotificationHelper mInstance;

    public static NotificationHelper getInstance(){
        if (mInstance == null){
            synchronized (NotificationHelper.class){
                if (mInstance == null){
                    mInstance = new NotificationHelper();
                }
            }
        }
        return mInstance;
    }

    private NotificationHelper(){
        // The application context means the singleton holds no Activity.
        mContext = GOApplication.getAppContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, the same id both builders pass, so their
            // notifications land on this channel.
            NotificationChannel channel = new NotificationChannel(mContext.getPackageName(),
                    mContext.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        this.init();

        // 广播接收点击事件
        NotificationClickReceiver clickReceiver = new NotificationClickReceiver();
        // Registered on the application context for the singleton's whole life; its action matches
        // the Intent built in notifyTimer.
        mContext.registerReceiver(clickReceiver, new IntentFilter(KEY_NOTI_RECEIVER_TYPE));
    }

    private void init(){
        initTimer();
        initAlarmPop();
    }

    private void initTimer(){
        mTimerBuilder = new NotificationCompat.Builder(mContext, mContext.getPackageName());
        mTimerBuilder.setSmallIcon(com.syrafen.aiclock.R.mipmap.ic_launcher);

        mTimerViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_noti_common);
        mTimerViews.setImageViewBitmap(R.id.iv_noti_left, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));

        mTimerBuilder.setCustomContentView(mTimerViews);
        // The same views serve the collapsed and the expanded form.
        mTimerBuilder.setCustomBigContentView(mTimerViews);

        //点击的意图ACTION是跳转到Intent
        Intent resultIntent = new Intent(mContext, HomeActivity.class);
        resultIntent.putExtra(KEY_NOTI_RECEIVER_TYPE, NOTI_TYPE_TIMER_TICKING);
        // Both templates use request code 0, but they target different activities, so their
        // PendingIntents stay separate; FLAG_UPDATE_CURRENT refreshes the extras on each rebuild.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mTimerBuilder.setContentIntent(resultPendingIntent);
    }

    private void initAlarmPop() {
        mAlarmBuilder = new NotificationCompat.Builder(mContext, mContext.getPackageName());
        mAlarmBuilder.setSmallIcon(com.syrafen.aiclock.R.mipmap.ic_launcher);

        mAlarmViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_noti_common);
        mAlarmViews.setImageViewBitmap(R.id.iv_noti_left, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        // INVISIBLE hides the alarm's button but keeps its space in the layout.
        mAlarmViews.setViewVisibility(R.id.btn_noti_stop, View.INVISIBLE);

        mAlarmBuilder.setCustomContentView(mAlarmViews);
        mAlarmBuilder.setCustomBigContentView(mAlarmViews);

        //点击的意图ACTION是跳转到Intent
        Intent resultIntent = new Intent(mContext, AlarmPopActivity.class);
        resultIntent.putExtra(KEY_NOTI_RECEIVER_TYPE, NOTI_TYPE_ALARM);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmBuilder.setContentIntent(resultPendingIntent);
    }

    public void cancelTimerNoti() {
        mNotificationManager.cancel(NOTI_ID_TIMER);
    }

    public void cancelAlarmNoti() {
        mNotificationManager.cancel(NOTI_ID_ALARM_POP);
    }

    /**
     * 通知，图标的下面可文字
     * @param title
     * @param desc
     */
    public void notifyTimer(String title, String desc, String btnName, int type) {
        // Fresh views each time: RemoteViews keep every action set on them.
        initTimer();
        mTimerViews.setTextViewText(R.id.tv_noti_title, title);
        mTimerViews.setTextViewText(R.id.tv_noti_desc, desc);
        mTimerViews.setTextViewText(R.id.btn_noti_stop, btnName);
        mTimerBuilder.setWhen(System.currentTimeMillis());
        Notification notification = mTimerBuilder.build();
        // Ongoing and no-clear, so the user cannot swipe it away and only cancelTimerNoti removes
        // it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        //获取一个发送广播的PendingIntent
        Intent sendByBroadCast = new Intent(KEY_NOTI_RECEIVER_TYPE);
        //把值类型放进去
        sendByBroadCast.putExtra(KEY_NOTI_RECEIVER_TYPE, type);
        // The request code is the type, so each type keeps its own broadcast PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extra.
        PendingIntent broadCastPendingIntent = PendingIntent.getBroadcast(mContext, type, sendByBroadCast, PendingIntent.FLAG_UPDATE_CURRENT);
        // 为按钮添加发送广播的点击事件
        mTimerViews.setOnClickPendingIntent(R.id.btn_noti_stop, broadCastPendingIntent);

        mNotificationManager.notify(NOTI_ID_TIMER, notification);
    }

    // 不能手动删除
    public void notifyAlarm(String title,String desc) {
        // Each call replaces the previous alarm notification under NOTI_ID_ALARM_POP, with fresh
        // views, since RemoteViews keep every action set on them.
        initAlarmPop();
        mAlarmViews.setTextViewText(R.id.tv_noti_title, title);
        mAlarmViews.setTextViewText(R.id.tv_noti_desc, desc);
        mAlarmBuilder.setWhen(System.currentTimeMillis());
        Notification notification = mAlarmBuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Not clearable by the user; only cancelAlarmNoti removes it.
        mNotificationManager.notify(NOTI_ID_ALARM_POP, notification);
    }

    class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The containsKey check drops broadcasts that have no type extra.
            if (bundle != null && bundle.containsKey(KEY_NOTI_RECEIVER_TYPE)){
                // Falls back to -1, the same value NotificationOnClickEvent starts with.
                int type = intent.getIntExtra(KEY_NOTI_RECEIVER_TYPE, -1);
                NotificationOnClickEvent event = new NotificationOnClickEvent(type);
                GOEventBus.post(event);
            }
        }
    }
}
