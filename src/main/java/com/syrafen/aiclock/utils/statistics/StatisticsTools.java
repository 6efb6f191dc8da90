/*
 * Sends analytics events to Firebase Analytics. Both overloads copy six string fields of a
 * StatisticsBean into a Bundle under fixed parameter keys, then log the bundle with the bean's
 * operate id as the event name. The one-argument form first builds the bean from the id alone and
 * sends whatever that constructor leaves in the other fields. The Firebase instance is obtained
 * once, when the class loads.
 */
package com.syrafen.aiclock.utils.statistics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrafen.aiclock.base.application.GOApplication;

public class StatisticsTools {

    /**
     * Parameter keys that go into every logged Bundle. Renaming one moves its data to a new
     * parameter in reports.
     */
    private static final String KEY_STATISTICS_OBJECT = "statistics_object";
    private static final String KEY_ENTRANCE = "entrance";
    private static final String KEY_TAB = "tab";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_RELATIVE_OBJECT = "relative_object";
    private static final String KEY_REMARK = "remark";


    /**
     * These are read during class initialisation, so GOApplication must already hold its context
     * before any code first touches this class.
     */
    private static Context mContext = GOApplication.getAppContext();
    private static FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

    public static void uploadData(StatisticsBean statisticsBean) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATISTICS_OBJECT, statisticsBean.mStatisticsObject);
        bundle.putString(KEY_ENTRANCE, statisticsBean.mEntrance);
        bundle.putString(KEY_TAB, statisticsBean.mTab);
        bundle.putString(KEY_LOCATION, statisticsBean.mLocation);
        bundle.putString(KEY_RELATIVE_OBJECT, statisticsBean.mRelativeObject);
        bundle.putString(KEY_REMARK, statisticsBean.mRemark);
        // A null field is still put into the Bundle under its key, just with a null value.
        mFirebaseAnalytics.logEvent(statisticsBean.mOperateId, bundle);
    }

    public static void uploadData(String operateId) {
        StatisticsBean bean = new StatisticsBean(operateId);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATISTICS_OBJECT, bean.mStatisticsObject);
        bundle.putString(KEY_ENTRANCE, bean.mEntrance);
        bundle.putString(KEY_TAB, bean.mTab);
        bundle.putString(KEY_LOCATION, bean.mLocation);
        bundle.putString(KEY_RELATIVE_OBJECT, bean.mRelativeObject);
        bundle.putString(KEY_REMARK, bean.mRemark);
        mFirebaseAnalytics.logEvent(bean.mOperateId, bundle);
    }
}
