/*
 * Inflates a layout whose one tappable area records a statistics event and then opens the camera
 * screen for a result, passing the host activity and three fixed integers.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.faceold.camera.CameraActivity;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

import solid.ren.skinlibrary.base.a_2;

public class HomeOldFragment extends a_2 {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old, container, false);
        view.findViewById(R.id.fl_old).setOnClickListener(v -> {
            // The event is uploaded before the launch, so it is recorded even if starting the
            // camera screen fails.
            StatisticsTools.uploadData("old_entrance_click");
            CameraActivity.startActivityForResult(getActivity(), 5, 1, 100);
        });
        return view;
    }

}
