/*
 * Lets the user pick an alarm background theme from a three-column grid. initData seeds the list
 * with the bundled default page, then a background thread loads theme JSON from
 * ClockAlarmManager's cache or, when the cache is empty, from DATA_URL, marks the entry matching
 * the "theme" extra and merges the entries in on the UI thread, sorted by index. Tapping a
 * downloaded theme moves the selection and posts AlarmThemeUpdateEvent. Tapping one not yet
 * downloaded saves its video into app storage, shows progress, then points both the bean and the
 * cached JSON at the local file.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.bean.ThemeBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.adapter.ThemeAdapter;
import com.syrafen.aiclock.function.clock.event.AlarmThemeUpdateEvent;
import com.syrafen.aiclock.utils.DensityUtil;
import com.syrafen.aiclock.utils.DownloadManager;
import com.syrafen.aiclock.utils.HttpUtil;
import com.syrafen.aiclock.view.GridLayoutDivider;

import d.g.a.a_2;
import d.g.a.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAlarmBackgroundActivity extends BaseActivity {

    /**
     * Read once at class load; the system property, when set, replaces the built-in address.
     */
    private static final String DATA_URL = System.getProperty("aiclock.background.url", "https://goo.gl/iighfH");
    private static final String TAG = SelectAlarmBackgroundActivity.class.getSimpleName();
    private List<ThemeBean> themeBeans;
    private RecyclerView themeList;
    private ThemeAdapter adapter;
    ClockAlarmManager clockAlarmManager;
    /**
     * Video URL or local path of the current selection, compared case-insensitively against each
     * entry.
     */
    private String theme = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_alarm_background);
        clockAlarmManager = ClockAlarmManager.getInstance();
        initData();
        initTitle();
        initThemeList();
    }

    private void initData() {
        // Only a list holding the default plus loaded themes is kept; otherwise it is rebuilt.
        if(themeBeans != null && themeBeans.size() > 1){
            return;
        }
        themeBeans = new ArrayList<>();
        if(getIntent() != null){
            theme = getIntent().getStringExtra("theme");
            // A missing extra falls back to the bundled page, so the default entry shows as
            // selected.
            if(theme == null){
                theme = "file:///android_asset/html/shape.html";
            }
        }
        boolean selected = false;
        if("file:///android_asset/html/shape.html".equalsIgnoreCase(theme)) {
            selected = true;
        }
        // The default entry goes in first, synchronously, so the grid is never empty while the
        // network load runs.
        themeBeans.add(new ThemeBean("Default","file:///android_asset/html/shape.html",
                "",0,0,true, selected));

        // 访问网络，获取主题
        new Thread(() -> {
            // The cache wins; the network is hit only when it is empty, and the reply is cached
            // for later launches.
            String json = ClockAlarmManager.getInstance().getAlarmJson();
            if(TextUtils.isEmpty(json)) {
                json = HttpUtil.requestGet(DATA_URL);
                ClockAlarmManager.getInstance().saveAlarmJson(json);
            }

            List<ThemeBean> beans = ThemeBean.parseThemeBean(this, json);
            // Unparsable or empty JSON leaves the grid with the default entry only.
            if(beans == null || beans.size() == 0){
                return;
            }
            for(int i = 0; i < beans.size(); i++){
                ThemeBean bean = beans.get(i);
                // After a download the cached JSON holds local paths, so a local path passed as
                // "theme" still matches here.
                if(bean.getVideoUrl().equalsIgnoreCase(theme)){
                    bean.setSelected(true);
                }
            }
            // The adapter's list is filled on the UI thread, where the grid reads it.
            runOnUiThread(() -> {
                this.themeBeans.addAll(beans);
                // Sorted by ascending index, so the default entry's place depends on its index
                // like any other.
                Collections.sort(this.themeBeans, (o1, o2) -> o1.getIndex() - o2.getIndex());
                // adapter is set in onCreate, and this runnable is posted to the UI thread, which
                // is busy with onCreate until it returns, so adapter is set by the time this runs.
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void initThemeList(){
        themeList = findViewById(R.id.themeList);
        themeList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThemeAdapter(this, themeBeans);
        themeList.setAdapter(adapter);
        themeList.addItemDecoration(new GridLayoutDivider(DensityUtil.dip2px(this, 6f), Color.WHITE));
        adapter.setListener(new ThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ThemeBean themeBean, int position) {
                if(themeBean.isDownloaded()){
                    // 下载过了
                    if(themeBean.isSelected()){
                        return;
                    }
                    // Clears the first selected entry only, as at most one is marked at a time;
                    // the non-null payload asks RecyclerView for a partial rebind instead of a
                    // full change animation.
                    for(int i = 0; i < themeBeans.size(); i++){
                        if(themeBeans.get(i).isSelected()){
                            themeBeans.get(i).setSelected(false);
                            adapter.notifyItemChanged(i, new Object());
                            break;
                        }
                    }
                    themeBean.setSelected(true);
                    AlarmThemeUpdateEvent event = new AlarmThemeUpdateEvent(themeBean.getImageUrl(), themeBean.getVideoUrl());
                    // The position in this list, which is sorted as AddAlarmActivity's list is.
                    event.index = position;
                    GOEventBus.post(event);
                    adapter.notifyItemChanged(position, new Object());
                    return;
                }

                // 开始下载
                String root;
                // External app files dir when storage is mounted and the dir exists, otherwise
                // internal files dir.
                if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
                    File cacheFile = getExternalFilesDir(null);
                    if(cacheFile != null) {
                        root = cacheFile.getAbsolutePath();
                    } else {
                        root = getFilesDir().getAbsolutePath();
                    }
                }else {
                    root = getFilesDir().getAbsolutePath();
                }
                String videoUrl = themeBean.getVideoUrl();
                // Keeps the URL's last segment, slash included: root "/files" and ".../v/clip.mp4"
                // give "/files/clip.mp4".
                String path = root + videoUrl.substring(videoUrl.lastIndexOf('/'));

                // Progress 1 is set before any callback so the cell shows the download as started.
                themeBean.setProgress(1);
                adapter.notifyItemChanged(position, new Object());
                DownloadManager.getInstance().download(themeBean.getVideoUrl(), path, new x() {
                    @Override
                    protected void progress(a_2 task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Long math avoids int overflow on large files; 512 of 1024 bytes gives 50
                        // + 1 = 51, and a full file gives 101.
                        int progress = (int) (soFarBytes * 100L / totalBytes) + 1;
                        themeBean.setProgress(progress);
                        adapter.notifyItemChanged(position, new Object());
                    }

                    @Override
                    protected void completed(a_2 task) {
                        super.completed(task);
                        // The remote URL is kept before the bean is repointed, since the JSON
                        // entry is found by it.
                        String remoteUrl = themeBean.getVideoUrl();
                        themeBean.setDownloaded(true);
                        themeBean.setVideoUrl(path);
                        // Full rebind without payload, as the bean now reads as downloaded with a
                        // local path.
                        adapter.notifyItemChanged(position);

                        // 更新本地Json文件
                        String json = ClockAlarmManager.getInstance().getAlarmJson();
                        if(TextUtils.isEmpty(json)) {
                            return;
                        }

                        List<ThemeBean> beans = ThemeBean.parseThemeBean(SelectAlarmBackgroundActivity.this, json);
                        if(beans == null || beans.size() == 0){
                            return;
                        }
                        for(int i = 0; i < beans.size(); i++){
                            ThemeBean bean = beans.get(i);
                            if(bean.getVideoUrl().equalsIgnoreCase(remoteUrl)){
                                bean.setVideoUrl(path);
                            }
                        }
                        // Serialising and saving run on a new thread, apart from the download
                        // callback.
                        new Thread(()->{
                            String finalJson = ThemeBean.toJson(beans);
                            ClockAlarmManager.getInstance().saveAlarmJson(finalJson);
                        }).start();
                    }
                });

            }
        });
    }


    private void initTitle() {
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText(getResources().getString(R.string.add_alarm_clock_select_bg_title));
        findViewById(R.id.top_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void onBack() {
        // Calls the superclass directly, so any override of onBackPressed is bypassed.
        super.onBackPressed();
    }

    /**
     * theme is the current selection's video URL or path, used to mark the matching cell.
     */
    public static void start(Context context, String theme) {
        Intent starter = new Intent(context, SelectAlarmBackgroundActivity.class);
        starter.putExtra("theme", theme);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and removes all DownloadManager tasks, not just this
        // screen's.
        DownloadManager.getInstance().removeAll();
    }
}
