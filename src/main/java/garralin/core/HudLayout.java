package garralin.core;

import dk.lantevik.opengl.HudTextures;

/**
 * Draws the FPS label and the current frame rate on the HUD.
 */
public final class HudLayout {

    // One (x, y) pair per character of the FPS text.
    float[] positions = computeColumns(FpsCounter.getText());

    /**
     * Both items sit at viewHeight minus the label height. The label is flush with the right
     * edge, and the number starts two digit widths to its left.
     */
    private final float topY = dk.lantevik.opengl.GameState.screenInfo.viewHeight - dk.lantevik.opengl.GameState.hudTextures.fps.heightInModel;

    private final float innerWidth = dk.lantevik.opengl.GameState.screenInfo.viewWidth -
            dk.lantevik.opengl.GameState.hudTextures.fps.widthInModel - dk.lantevik.opengl.GameState.hudTextures.getDigitWidth() * 2;
    private final float rightX = dk.lantevik.opengl.GameState.screenInfo.viewWidth - dk.lantevik.opengl.GameState.hudTextures.fps.widthInModel;

    public final void layout() {
        HudTextures.drawTexture(dk.lantevik.opengl.GameState.hudTextures.fps, rightX, topY);
        dk.lantevik.opengl.GameState.hudTextures.drawNumber(FpsCounter.getFps(), innerWidth, topY);
    }

    /**
     * Places the characters on one row, 8 units apart starting at x = 50, at y = 310.
     *
     * @param chars The formatted FPS string characters
     * @return float array with (x, y) pairs for each character
     */
    private static float[] computeColumns(char[] chars) {
        final float[] out = new float[chars.length * 2];
        float x = 50f;
        // Steps by 2 because out interleaves x and y. For example, 3 characters give x values 50,
        // 58 and 66, each with y 310.
        for (int i = 0; i < chars.length * 2; i += 2) {
            out[i] = x;
            out[i + 1] = 310f;
            x += 8f;
        }
        return out;
    }
}
