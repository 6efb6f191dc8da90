/*
 * Shows the launch layout, starts the calendar event manager, and hands off to the home screen
 * once the alarm list has loaded. If loading is already done, the hand-off happens at once in
 * onCreate. Otherwise it waits for AlarmListLoadingDoneEvent, delivered on the main thread. Push
 * data carried as launch-intent extras is turned into a FirebasePushExtra through a JSON round
 * trip and forwarded to the home screen in its start bundle.
 */
package com.syrafen.aiclock.function.launch;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.bean.FirebasePushExtra;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.event.AlarmListLoadingDoneEvent;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {

    /**
     * 获取Bundle中的字段
     *
     * @param bundle 传输过来的信息
     * @return bundle中的内容
     */
    private FirebasePushExtra getBundleExtras(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Each non-null extra is copied into a JSONObject, and Gson then fills the
        // FirebasePushExtra fields whose names match the keys. Any exception in either step is
        // printed and null is returned. An empty bundle becomes "{}" and gives an object whose
        // fields all keep their defaults.
        JSONObject jsonObject = new JSONObject();
        FirebasePushExtra pushExtra = null;
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    jsonObject.put(key, value);
                }
            }
            pushExtra = new Gson().fromJson(jsonObject.toString(), FirebasePushExtra.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pushExtra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Registering before the loading check means a completion that happens after the check
        // still reaches onEventMainThread; the unregister in onDestroy pairs with this call.
        GOEventBus.register(this);

        CalendarEventManager.getInstance().init();

        boolean isDataLoadingDone = ClockAlarmManager.getInstance().isDataLoadingDone();
        if (isDataLoadingDone) {
            HomeActivity.startActivity(this, getHomeBundle());
            finish();
        }
    }

    private Bundle getHomeBundle() {
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            FirebasePushExtra pushExtra = getBundleExtras(getIntent().getExtras());
            // Both keys are added only when the push type is non-empty, so a normal launch passes
            // an empty bundle to the home screen.
            if (pushExtra != null && !TextUtils.isEmpty(pushExtra.getType())) {
                bundle.putBoolean("has_data", true);
                bundle.putSerializable("push_data", pushExtra);
            }
        }
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmListLoadingDoneEvent event) {
        HomeActivity.startActivity(this, getHomeBundle());
        finish();
    }
}
