package com.syrafen.aiclock.function.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrafen.aiclock.R;

/**
 * The listener comes in through a constructor argument. The lint check for a fragment with a
 * non-default constructor is suppressed; the no-argument one serves the fragment manager.
 */
@SuppressLint("ValidFragment")
public class UserGuideFragment extends Fragment {
    private View.OnClickListener mListener;

    /**
     * For the fragment manager, which makes the guide anew after a rotation or a restored process;
     * the caller's listener is gone then, so each item only closes the guide.
     */
    public UserGuideFragment() {
        this(new OnHandlerListener() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void onClose() {
            }
        });
    }

    public UserGuideFragment(OnHandlerListener listener) {
        // Every click reaches the caller's onClick first. Close removes the fragment at once
        // without onClose. A guide item removes it after 200 ms and then calls onClose.
        mListener = view -> {
            listener.onClick(view);
            if (view.getId() == R.id.close) {
                FragmentManager fragmentManager = getFragmentManager();
                // There is no FragmentManager once the fragment is detached, so removal is
                // skipped.
                if(fragmentManager == null) return;
                fragmentManager.beginTransaction().remove(this).commit();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    FragmentManager fragmentManager = getFragmentManager();
                    // If the fragment was detached during the delay, neither removal nor onClose
                    // happens.
                    if(fragmentManager == null) return;
                    fragmentManager.beginTransaction().remove(this).commit();
                    listener.onClose();
                }, 200);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_guide, container, false);
        rootView.findViewById(R.id.guide_clock_item).setOnClickListener(mListener);
        rootView.findViewById(R.id.guide_night_item).setOnClickListener(mListener);
        rootView.findViewById(R.id.guide_theme_item).setOnClickListener(mListener);
        rootView.findViewById(R.id.close).setOnClickListener(mListener);
        return rootView;
    }

    /**
     * onClick fires for every item, including close. onClose fires only after a guide item's
     * delayed removal.
     */
    public interface OnHandlerListener {
        void onClick(View view);

        void onClose();
    }
}
