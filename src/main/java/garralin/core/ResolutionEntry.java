/*
 * Pairs a screen size with the resource id chosen for that size.
 */
package garralin.core;

public final class ResolutionEntry {

    final int screenSize;
    final int resId;

    public ResolutionEntry(int screenSize, int resId) {
        this.screenSize = screenSize;
        this.resId = resId;
    }

}
