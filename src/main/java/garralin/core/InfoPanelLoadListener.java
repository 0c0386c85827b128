/*
 * Passes a finished level load back to InfoPanel, filling its fields and telling the navigator to
 * start or prepare the level.
 */
package garralin.core;

final class InfoPanelLoadListener implements LevelLoadListener {
    final InfoPanel panel;
    boolean loaded;
    boolean startRequested;

    InfoPanelLoadListener(InfoPanel infoPanel) {
        panel = infoPanel;
    }

    @Override
    public final void onLevelLoaded(Slope slope, LevelDefinition level) {
        if (slope != null) {
            panel.gatesValue.setText(slope.gateCount + "");
            PlayPanel.setDistanceText(slope, panel.lengthValue);
            panel.navigator.startCampaignLevel(slope, level, startRequested);
            loaded = true;
        }
        else {
            // On a failed load, signalled by a null slope, the skin is reset to the first catalog
            // map and the main menu is shown.
            GameViewManager.defaultSkin = MapCatalog.maps.get(0);
            panel.navigator.showMainMenu();
        }
    }
}
