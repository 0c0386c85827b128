/*
 * FrameCallback whose tick, frame time and reset do nothing; shouldRender returns the negation of
 * lastTime.
 */
package garralin.core;

public final class NoOpListener implements FrameCallback {

    @Override
    public boolean shouldRender(boolean lastTime) {
        return !lastTime;
    }

    @Override
    public void onTick() {
    }

    @Override
    public void onFrameTime(int millis) {
    }

    @Override
    public void onReset() {
    }
}
