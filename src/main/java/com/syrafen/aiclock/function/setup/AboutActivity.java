/*
 * Shows the app version and opens the privacy policy in an external viewer. onCreate finds the
 * views first, then initOtherEvent fills the version text and sets the policy URL, so both are
 * ready before any click.
 */
package com.syrafen.aiclock.function.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.utils.AppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBgTop;
    private ImageView mClose;

    private TextView mAboutVersion;
    private TextView mAboutPrivacyPolicy;
    private String mUrlString;

    private void initSkinView() {
    }

    private void initOtherEvent() {
        String appVersionName = AppUtils.getAppVersionName(getApplicationContext());
        // The version name from AppUtils is shown with a "V " prefix.
        mAboutVersion.setText("V " + appVersionName);
        mUrlString = "https://privacy.example/policy";
    }

    private void initView() {
        mBgTop = findViewById(R.id.top_bg);
        mClose = findViewById(R.id.top_close);
        mClose.setOnClickListener(this);

        mAboutVersion = findViewById(R.id.about_version);
        mAboutPrivacyPolicy = findViewById(R.id.about_privacy_policy);
        mAboutPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_close:
                finish();
                break;
            case R.id.about_privacy_policy:
                // An ACTION_VIEW intent carrying the stored URL lets the system pick an app
                // registered to handle it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(mUrlString));
                this.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initOtherEvent();
        initSkinView();
    }
}
