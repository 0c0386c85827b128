package garralin.core;

public final class ResolutionEntry {

    final int screenSize;
    final int textureSize;

    public ResolutionEntry(int screenSize, int textureSize) {
        this.screenSize = screenSize;
        this.textureSize = textureSize;
    }

}
