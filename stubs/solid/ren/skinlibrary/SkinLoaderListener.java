/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): the outcome of
 * f.a.a.b.d_2.loadSkin. The calls come on the caller's thread, before loadSkin returns.
 */
package solid.ren.skinlibrary;

public interface SkinLoaderListener {

    void onStart();

    void onSuccess();

    void onFailed(String errMsg);
}
