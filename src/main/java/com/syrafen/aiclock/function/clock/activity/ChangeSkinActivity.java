package com.syrafen.aiclock.function.clock.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.function.clock.adapter.SkinAdapter;
import com.syrafen.aiclock.function.clock.event.ChangeSkinEvent;
import com.syrafen.aiclock.function.clock.event.DownSkinEvent;
import com.syrafen.aiclock.utils.SkinMainManager;
import com.syrafen.aiclock.utils.ThreadUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of the skins SkinMainManager knows, the current one checked. A tapped skin opens
 * SelectSkinActivity; once a skin is applied there, this screen closes too. Opening it clears the
 * "new skins" red point.
 */
public class ChangeSkinActivity extends BaseActivity {

    private SkinAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_skin);
        GOEventBus.register(this);
        initView();
        ThreadUtil.async(() -> {
            LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_SHOW_SKIN_CHANGE_RED_IN", false);
        });
    }

    private void initView() {
        findViewById(R.id.top_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_change_skin);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter reads SkinMainManager's own list, which a skin download fills later.
        mAdapter = new SkinAdapter(this, SkinMainManager.getInstance().getSkinBeanList());
        mAdapter.setListener(new SkinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SkinBean skinBean, int position) {
                SelectSkinActivity.startActivity(ChangeSkinActivity.this, skinBean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        refreshSkins();
    }

    /**
     * Marks the skin in use as selected and shows the list again.
     */
    private void refreshSkins() {
        SkinMainManager manager = SkinMainManager.getInstance();
        manager.setSelected(manager.getCurrentSkinKey());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GOEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownSkinEvent event) {
        refreshSkins();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeSkinEvent event) {
        finish();
    }
}
