/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): the layout and view ids from
 * which a native ad view is built. This stand-in only uses the layout id.
 */
package c.a.b;

public class NativeAdViewConfig {

    int mLayoutViewResId;
    int mAdMediaViewResId;
    int mAdIconViewResId;
    int mAdChoiceViewResId;
    int mAdMainImageResId;
    int mAdChoiceImageResId;
    int mAdIconImageResId;
    int mAdHeadlineViewResId;
    int mAdBodyViewResId;
    int mAdCallToActionViewResId;
    int mAdCloseViewResId;

    public NativeAdViewConfig() {
    }

    public void setLayoutViewResId(int resId) {
        mLayoutViewResId = resId;
    }

    public void setAdMediaViewResId(int resId) {
        mAdMediaViewResId = resId;
    }

    public void setAdIconViewResId(int resId) {
        mAdIconViewResId = resId;
    }

    public void setAdChoiceViewResId(int resId) {
        mAdChoiceViewResId = resId;
    }

    public void setAdMainImageResId(int resId) {
        mAdMainImageResId = resId;
    }

    public void setAdChoiceImageResId(int resId) {
        mAdChoiceImageResId = resId;
    }

    public void setAdIconImageResId(int resId) {
        mAdIconImageResId = resId;
    }

    public void setAdHeadlineViewResId(int resId) {
        mAdHeadlineViewResId = resId;
    }

    public void setAdBodyViewResId(int resId) {
        mAdBodyViewResId = resId;
    }

    public void setAdCallToActionViewResId(int resId) {
        mAdCallToActionViewResId = resId;
    }

    public void setAdCloseViewResId(int resId) {
        mAdCloseViewResId = resId;
    }
}
