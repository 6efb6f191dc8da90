/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): the result of an ad load,
 * given to the load listeners. This stand-in's ads are placeholders: no network, no real ad.
 */
package c.a.b;

import android.content.Context;
import android.view.View;

/**
 * One placeholder ad: the unit it was loaded for, the listener of its load, and the plain view
 * that stands for it on screen.
 */
public class AdResult implements c_2 {

    final Context mContext;
    final String mUnitId;
    final Object mListener;
    View mView;
    private boolean mShown;

    AdResult(Context context, String unitId, Object listener) {
        mContext = context;
        mUnitId = unitId;
        mListener = listener;
    }

    @Override
    public boolean isValid() {
        return !mShown;
    }

    void setShown() {
        mShown = true;
    }
}
