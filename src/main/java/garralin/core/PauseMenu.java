/*
 * In-game pause menu: each of its four buttons plays the button sound and hands off to the
 * navigator, to resume through leaveLevel, restart, open help or return to the main menu. The back
 * key opens a confirmation dialog instead of leaving directly.
 */
package garralin.core;

import android.view.View;
import android.view.ViewGroup;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.R;

public final class PauseMenu implements View.OnClickListener, Dismissable {
    private final MainMenuController navigator;
    private final View root;

    public PauseMenu(MainMenuController navigator, View root) {
        this.navigator = navigator;
        this.root = root;
        this.root.findViewById(R.id.btnIngameResume).setOnClickListener(this);
        this.root.findViewById(R.id.btnInGameRestart).setOnClickListener(this);
        this.root.findViewById(R.id.btnInGameHelp).setOnClickListener(this);
        this.root.findViewById(R.id.btnInGameMainMenu).setOnClickListener(this);
        ViewStyler.style((ViewGroup) root);
    }

    @Override
    public final void onClick(View view) {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        switch (view.getId()) {
            default:
                // Only the four wired buttons reach this listener; any other id throws.
                throw new IllegalStateException("id: " + view.getId());

            case R.id.btnIngameResume:
                // Resume maps to the navigator's leaveLevel, not to a separate resume call.
                navigator.leaveLevel();
                break;

            case R.id.btnInGameRestart:
                navigator.restartRun();
                break;

            case R.id.btnInGameHelp:
                navigator.showHelp();
                break;

            case R.id.btnInGameMainMenu:
                navigator.returnFromRun();
                break;
        }
    }

    public static void noOp() {
    }

    @Override
    public final boolean isDismissed() {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        // Back here opens dialog 2, which asks whether to go to the main menu.
        navigator.activity.showDialog(2);
        return true;
    }
}
