/*
 * Forwards large-ad events to the menu controller: a received ad calls
 * MainMenuController.onAdClosed, and a failed ad is ignored.
 */
package garralin.core;

import dk.lantevik.ads.AdStateListener;

final class AdCallbackHandler implements AdStateListener {
    final MainMenuController owner;

    AdCallbackHandler(MainMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdReceived(int adType) {
        owner.onAdClosed();
    }

    @Override
    public final void onAdFailed(int adType) {
    }
}
