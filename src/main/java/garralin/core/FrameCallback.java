/*
 * Per-frame hooks: averaged frame time, reset, tick and a render gate.
 */
package garralin.core;

public interface FrameCallback
{
  void onFrameTime(int frameTime);

  void onReset();

  void onTick();

  boolean shouldRender(boolean paused);
}
