/*
 * Stand-in for the private app-update SDK (no registry serves it). There is no update server
 * here: check always finds no update, so no dialog is shown and no callback is called.
 */
package com.update;

public class UpdateLib {

    private UpdateLib() {
    }

    /**
     * Callbacks of the update dialog.
     */
    public interface EventCallback {

        void onShowed();

        void onUpdateClicked();

        void onExitClicked();

        void onLaterClicked();
    }

    /**
     * Looks for a newer version; the dialog and its callbacks follow only when one exists.
     */
    public static void check(Build build) {
        // No update source: nothing newer is ever found.
    }
}
