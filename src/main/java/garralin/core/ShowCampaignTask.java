/*
 * Opens the campaign panel when run; showLoadingScreen hands it to the current view switch.
 */
package garralin.core;

final class ShowCampaignTask implements Runnable {
    final MainMenuController owner;

    ShowCampaignTask(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showCampaignPanel();
    }
}
