/*
 * Main menu screen. The constructor wires five buttons to this listener, and refresh recomputes
 * from campaign progress whether time race is open. Each click plays the button sound and forwards
 * to the navigator.
 */
package garralin.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dk.lantevik.gui.Dismissable;
import dk.lantevik.garralin.R;

public final class MainMenu implements View.OnClickListener, Dismissable {
    private final MainMenuController navigator;
    private final Button timeRaceButton;
    /**
     * Stays false until refresh runs, so time race is locked before the first refresh.
     */
    boolean timeRaceUnlocked;

    public MainMenu(MainMenuController navigator, View view) {
        this.navigator = navigator;
        view.findViewById(R.id.btnFcMainStart).setOnClickListener(this);
        view.findViewById(R.id.btnFcMainTimeRace).setOnClickListener(this);
        view.findViewById(R.id.btnFcMainHelp).setOnClickListener(this);
        view.findViewById(R.id.btnFcMainProfile).setOnClickListener(this);
        view.findViewById(R.id.btnFcMainPreferences).setOnClickListener(this);
        ViewStyler.style((ViewGroup) view);
        timeRaceButton = view.findViewById(R.id.btnFcMainTimeRace);
    }


    public final void refresh() {
        timeRaceUnlocked = LevelDefinition.isCampaignComplete();
        // Grey text marks the time race button as locked, and light blue marks it as open.
        int color = ResourceUtil.resources.getColor(timeRaceUnlocked ? R.color.lightblue : R.color.grey);
        timeRaceButton.setTextColor(color);
    }

    @Override
    public final void onClick(View view) {
        SoundEffects.playNoLoop(SoundEffects.buttonSound);
        switch (view.getId()) {
            default:
                throw new IllegalStateException("id: " + view.getId());

            case R.id.btnFcMainStart:
                navigator.showCampaignPanel();
                break;

            case R.id.btnFcMainTimeRace:
                if (timeRaceUnlocked) {
                    navigator.showPlayPanel();
                } else {
                    // While time race is locked, its button opens dialog 4 instead of the play
                    // panel.
                    navigator.activity.showDialog(4);
                }
                break;

            case R.id.btnFcMainHelp:
                navigator.showHelp();
                break;

            case R.id.btnFcMainProfile:
                navigator.openProfile();
                break;

            case R.id.btnFcMainPreferences:
                navigator.openPreferences();
                break;
        }
    }

    @Override
    public final boolean isDismissed() {
        // Back does nothing here and returns false, unlike the other panels in this package, which
        // act and return true.
        return false;
    }
}
