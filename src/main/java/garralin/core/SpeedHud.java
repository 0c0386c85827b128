/*
 * Draws the per-frame HUD, working leftward from the right edge: the race clock or, in
 * BoarderCross mode, the rider's rank, then the semi-transparent time label beside it. It can also
 * show a frame-rate readout through HudLayout, a speed readout at the left, and a centred message
 * for a limited time. Display options are read from preferences once, in the constructor.
 * showMessage stores a message that later update calls draw and count down, and twoDigitSeconds is
 * the one layout choice that carries over between frames.
 */
package garralin.core;

import dk.lantevik.opengl.HudTextures;
import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.DrawableBitmap;
import dk.lantevik.garralin.R;

public final class SpeedHud extends Actor {
    HudLayout layout = new HudLayout();

    private float distance;
    private Texture message;
    /**
     * Remaining display time for the message: showMessage sets it to 1500 and each update
     * subtracts its delta.
     */
    private int messageTimer;
    public HudTextures renderer;

    private final Texture timeLabel;
    private Texture unitTexture;
    float digitY = 3f;
    private final float digitWidth, dotWidth, colonWidth;
    private final boolean showFps, showSpeed, useKmh;
    private boolean twoDigitSeconds;

    private final boolean isBoarderCross;

    public SpeedHud(GameMode mode) {
        isBoarderCross = mode == GameMode.BoarderCross;

        timeLabel = DrawableRegistry.getTexture(DrawableId.hudtime);

        renderer = dk.lantevik.opengl.GameState.hudTextures;

        digitWidth = renderer.getDigitWidth();
        dotWidth = renderer.dot.widthInModel;
        colonWidth = renderer.colon.widthInModel;

        // The preference string "1" selects km/h; any other value selects mph.
        useKmh = AppPrefs.getStringRes(R.string.prefKeyMphOrKmh).equals("1");
        if (useKmh)
            unitTexture = renderer.speedKmh;
        else
            unitTexture = renderer.speedMph;

        twoDigitSeconds = false;

        showFps = AppPrefs.getBooleanRes(R.string.prefKeyShowFPS);
        showSpeed = AppPrefs.getBooleanRes(R.string.prefKeyShowSpeed);
        messageTimer = 0;
    }

    @Override public final void update() {}

    @Override
    public final void update(float delta, Actor parent) {
        float x = dk.lantevik.opengl.GameState.screenInfo.viewWidth - digitWidth;
        final float y = digitY;

        if (isBoarderCross) {
            renderer.drawNumberSpaced(GameState.raceState.rank, 1, x, y);
        } else {
            int time = GameState.raceState.elapsedTime;
            // elapsedTime is split into minutes, seconds and tenths, so 75,340 gives 1, 15 and 3,
            // drawn as 1:15.3.
            int realMinutes = time / 60000;
            int realSeconds = (time - realMinutes * 60000) / 1000;
            int tenthSeconds = (((time - realMinutes * 60000) - realSeconds * 1000) / 100);

            // The tenths digit always takes the rightmost slot. Each later item moves x left by
            // its own width before it is drawn.
            renderer.drawNumberSpaced(tenthSeconds, 1, x, y);

            // Once set, twoDigitSeconds stays set. From then on seconds are always drawn, in a
            // two-digit width, even when they are 0.
            if (realSeconds > 0 || twoDigitSeconds) {
                x -= dotWidth;
                HudTextures.drawTexture(renderer.dot, x, y);
                if (realSeconds >= 10 || twoDigitSeconds) {
                    twoDigitSeconds = true;
                    x -= digitWidth * 2;
                    renderer.drawNumberSpaced(realSeconds, 2, x, y);
                } else {
                    x -= digitWidth;
                    renderer.drawNumberSpaced(realSeconds, 1, x, y);
                }
            }

            if (realMinutes > 0) {
                x -= colonWidth;
                HudTextures.drawTexture(renderer.colon, x, y);
                if (realMinutes < 10) {
                    x -= digitWidth;
                    renderer.drawNumberSpaced(realMinutes, 1, x, y);
                } else {
                    x -= digitWidth * 2;
                    renderer.drawNumberSpaced(realMinutes, 2, x, y);
                }
            }
        }

        // The flipped label sits half a digit left of whatever was drawn last, either the rank or
        // the leftmost part of the time.
        drawTimeLabel(x - digitWidth * 0.5f, true);

        if (showFps) {
            layout.layout();
        }

        if (showSpeed) {
            int mi, nu;
            if (useKmh) {
                // mi is the whole part and nu the tenths digit of the displayed speed. In km/h,
                // with speed / speedScale at 0.25, mi is 27 and nu is 5, shown as 27.5.
                mi = (int) (1.10f * 100f * GameState.skier.speed / Config.speedScale);
                nu = (int) (1.10f * 1000f * GameState.skier.speed / Config.speedScale) % 10;
            } else {
                mi = (int) (0.6835083f * 100f * GameState.skier.speed / Config.speedScale);
                nu = (int) (0.6835083f * 1000f * GameState.skier.speed / Config.speedScale) % 10;
            }

            float start;
            // Below 100 the number is right-aligned to end at 2 * digitWidth + 1, so one- and
            // two-digit speeds line up. Three or more digits start at x = 1 and extend further
            // right.
            if (mi >= 100) {
                start = 1f;
                renderer.drawNumber(mi, start, y);
            } else if (mi >= 10) {
                start = 2 * digitWidth - renderer.measureNumber(mi) + 1f;
                renderer.drawNumber(mi, start, y);
            } else {
                start = 2 * digitWidth - renderer.measureNumber(mi) + 1f;
                renderer.drawNumber(mi, start, y);
            }

            start += renderer.measureNumber(mi);
            HudTextures.drawTexture(renderer.dot, start, y);
            start += dotWidth;
            renderer.drawNumberSpaced(nu, 1, start, y);
            start += digitWidth;
            HudTextures.drawTexture(unitTexture, start, y);
            // The second, unflipped label is placed so its right edge lies half a digit past the
            // unit texture.
            drawTimeLabel(start + unitTexture.widthInModel + digitWidth * .5f - timeLabel.widthInModel, false);
        }

        if (messageTimer > 0) {
            // The compound assignment casts the result back to int, so 1500 - 16.7 leaves 1483.
            messageTimer -= delta;
            HudTextures.drawTexture(message, dk.lantevik.opengl.GameState.screenInfo.viewWidth / 2 - message.widthInModel / 2f, 1f);
        }
    }

    public final void setDistance(float dist) {
        distance = dist;
    }

    public final void showMessage(Texture tex) {
        message = tex;
        messageTimer = 1500;
    }

    private void drawTimeLabel(float x, boolean flipX) {
        DrawableBitmap drawable = (DrawableBitmap) (dk.lantevik.opengl.GameState.pools.spritePool.acquire());
        drawable.setTexture(timeLabel);
        drawable.setOpacity(0.5f);
        drawable.setFlips(flipX, false);
        dk.lantevik.opengl.GameState.drawQueue.add(drawable, x, 0, 9998, false);
    }
}
