/*
 * Back-key handler for a running level: dismissing it opens the in-game menu through the navigator
 * and returns true.
 */
package garralin.core;

import dk.lantevik.gui.Dismissable;

public final class BackKeyHandler implements Dismissable {
    private final MainMenuController navigator;

    public BackKeyHandler(MainMenuController navigator) {
        this.navigator = navigator;
    }

    @Override
    public final boolean isDismissed() {
        navigator.showIngameMenu();
        return true;
    }
}
