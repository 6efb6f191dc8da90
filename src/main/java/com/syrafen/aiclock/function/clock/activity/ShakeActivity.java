/*
 * Counts device shakes while the screen is open and shows the running total in a toast and the
 * debug log on each shake. A SensorManagerHelper built in onCreate delivers each shake to the
 * listener, and onDestroy stops it.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.function.clock.SensorManagerHelper;

public class ShakeActivity extends BaseActivity {
    private static final String TAG = "ShakeActivity";
    private SensorManagerHelper sensorHelper;
    /**
     * Starts at 0 each time the activity is created. It is not saved, so a recreated screen counts
     * from zero again.
     */
    private int shakeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        sensorHelper = new SensorManagerHelper(this);
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {

            @Override
            public void onShake() {
                shakeCount++;
                Toast.makeText(ShakeActivity.this, "摇了" + shakeCount + "次", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onShake: 次数"+shakeCount);
            }

        });

    }
    /**
     * 开启界面
     * @param context 上下文
     * @param bundle  启动Activity需要传递的参数包
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, ShakeActivity.class);
        // A null bundle is allowed and adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorHelper.stop();
    }
}
