/*
 * Stand-in for the skin library ThemeSkinning (no registry serves it): a screen that re-skins its
 * registered views when the skin changes. Registered with f.a.a.b.d_2.attach.
 */
package solid.ren.skinlibrary;

public interface ISkinUpdate {

    /**
     * Called on the main thread after a skin is loaded or the default theme is restored.
     */
    void onThemeUpdate();
}
