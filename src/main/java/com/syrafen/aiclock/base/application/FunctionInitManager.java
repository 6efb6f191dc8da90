/*
 * Enum singleton that holds back start-up work until global data loading has finished. init()
 * stores the Application and subscribes to GOEventBus. The first GlobalDataLoadingDoneEvent,
 * delivered on the main thread, marks loading as done, runs the important start-up steps, and then
 * unsubscribes, so later events are ignored. Those steps save the first-launch time, create
 * ClockAlarmManager early and run initCommclzSdk, which also registers a listener that forwards
 * RemoteMessage payloads.
 */
package com.syrafen.aiclock.base.application;

import android.app.Application;

import c.a.b.e_2;
import c.a.b.h;
import c.a.b.i;

import com.google.firebase.messaging.RemoteMessage;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.base.preferences.SharedPreferencesManager;
import com.syrafen.aiclock.base.service.SyrafenFirebaseServiceUtils;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public enum FunctionInitManager {
    INSTANCE;

    private boolean mIsGlobalDataLoadingDone = false; //数据及线程池准备是否准备ok,全局Application常驻，所以无需reset
    private Application mContext;
    private boolean mIsAgreePrivacy = false;

    /**
    * 初始化算计SDK
    */
    private void initCommclzSdk() {
        // Reads mContext, which init() has set, because only init() subscribes this instance to
        // the event that leads here.
        h.getInstance().init(mContext, new e_2.a_2()
                .setAppKey("YOUR_APP_KEY") // 初始化算计SDK using AppKey
                .setTcashKey("YOUR_TCASH_KEY") // TCASH广告SDK 初始化
                .setVungleKey("YOUR_VUNGLE_KEY") // Vungle广告SDK 初始化
                .setMopubKey("YOUR_MOPUB_KEY") // Mopub广告SDK 初始化
                .setIronSourceKey("YOUR_IRONSOURCE_KEY")
                .setHillsmobiKey("YOUR_HILLSMOBI_KEY") // Hillsmobi广告SDK 初始化
                .setEntranceId(1) // 入口ID
                .build(),
                null,
                false
        );
        h.getInstance().setFCMServiceListener(new i() {
            @Override
            public void onNewToken(String deviceToken) {
                Loger.d("FirbeId:", deviceToken);
            }

            @Override
            public void onMessageSent(String s) {
                //do nothing
            }

            @Override
            public void onSendError(String s, Exception e) {
                //do nothing
            }

            @Override
            public void onDeletedMessages() {
                //do nothing
            }

            /**
             * @param messageInfo 库中的bean对象
             */
            @Override
            public void onMessageReceived(Object messageInfo) {
                // Payloads arrive as Object; anything that is not a RemoteMessage is ignored.
                if (messageInfo instanceof RemoteMessage) {
                    SyrafenFirebaseServiceUtils.parseRemoteMessage((RemoteMessage)messageInfo);
                }
            }
        });
    }

    private void startImportantBusiness() {
        //初始化第一次开app的时间
        SharedPreferencesManager preferencesManager =
                LauncherModel.getInstance().getSharedPreferencesManager();
        // Written only when the key is absent, so the stored time stays that of the very first
        // launch.
        if (!preferencesManager.contains("key_first_start_app_time")) {
            preferencesManager.commitLong("key_first_start_app_time", System.currentTimeMillis());
        }

        //时钟/闹铃管理器实例化, 提前注册必要事件
        ClockAlarmManager.getInstance();

        //其他初始化
        initCommclzSdk(); // 算计广告
    }

    private void startNormalBusiness() {

    }

    public void init(Application application) {
        // This registration is the only way onEvent is reached; without init() the start-up steps
        // never run.
        GOEventBus.register(this);
        mContext = application;
    }

    //监听全局数据及线程池准备ok之后，可以使用数据及线程池的时机
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalDataLoadingDoneEvent event) {
        mIsGlobalDataLoadingDone = true;
        // Runs on the main thread because of ThreadMode.MAIN, so the preference write and the SDK
        // setup happen there.
        startImportantBusiness();

        //确保只使用一次
        GOEventBus.unregister(this);
    }

}
