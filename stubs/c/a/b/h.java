/*
 * Stand-in for the private ad/commerce SDK's core singleton (no registry serves it). init keeps
 * the settings and starts nothing (no network, no messaging service). The FCM listener set with
 * setFCMServiceListener is handed back by getFCMServiceListener, which is how a test delivers a
 * push: h.getInstance().getFCMServiceListener().onMessageReceived(new RemoteMessage(data)).
 */
package c.a.b;

import android.app.Application;

public class h {

    private static final h sInstance = new h();

    private Application mApplication;
    private e_2 mSettings;
    private boolean mDebug;
    private volatile i mFCMServiceListener;

    private h() {
    }

    public static h getInstance() {
        return sInstance;
    }

    /**
     * @param application the app
     * @param settings    keys and entrance id
     * @param extra       not read by this stand-in (the app passes null)
     * @param debug       the SDK's test switch (the app passes false)
     */
    public void init(Application application, e_2 settings, Object extra, boolean debug) {
        mApplication = application;
        mSettings = settings;
        mDebug = debug;
    }

    public void setFCMServiceListener(i listener) {
        mFCMServiceListener = listener;
    }

    public i getFCMServiceListener() {
        return mFCMServiceListener;
    }
}
