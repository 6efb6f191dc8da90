/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): the init settings (keys of
 * the SDK and of the ad networks it mediates, and the entrance id), made with the builder e_2.a_2.
 * This stand-in keeps them and uses none.
 */
package c.a.b;

public class e_2 {

    private final String mAppKey;
    private final String mTcashKey;
    private final String mVungleKey;
    private final String mMopubKey;
    private final String mIronSourceKey;
    private final String mHillsmobiKey;
    private final int mEntranceId;

    private e_2(a_2 builder) {
        mAppKey = builder.mAppKey;
        mTcashKey = builder.mTcashKey;
        mVungleKey = builder.mVungleKey;
        mMopubKey = builder.mMopubKey;
        mIronSourceKey = builder.mIronSourceKey;
        mHillsmobiKey = builder.mHillsmobiKey;
        mEntranceId = builder.mEntranceId;
    }

    /**
     * Builder of the init settings.
     */
    public static class a_2 {
        private String mAppKey;
        private String mTcashKey;
        private String mVungleKey;
        private String mMopubKey;
        private String mIronSourceKey;
        private String mHillsmobiKey;
        private int mEntranceId;

        public a_2() {
        }

        public a_2 setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public a_2 setTcashKey(String tcashKey) {
            mTcashKey = tcashKey;
            return this;
        }

        public a_2 setVungleKey(String vungleKey) {
            mVungleKey = vungleKey;
            return this;
        }

        public a_2 setMopubKey(String mopubKey) {
            mMopubKey = mopubKey;
            return this;
        }

        public a_2 setIronSourceKey(String ironSourceKey) {
            mIronSourceKey = ironSourceKey;
            return this;
        }

        public a_2 setHillsmobiKey(String hillsmobiKey) {
            mHillsmobiKey = hillsmobiKey;
            return this;
        }

        public a_2 setEntranceId(int entranceId) {
            mEntranceId = entranceId;
            return this;
        }

        public e_2 build() {
            return new e_2(this);
        }
    }
}
