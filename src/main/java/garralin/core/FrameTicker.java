/*
 * Paces and times frames. tick sleeps so that frames are about 16 ms apart, measures the elapsed
 * milliseconds clamped to 1..100, and averages the last five samples in a ring buffer. When
 * shouldRender agrees for the current pause state, the shared draw queue is recycled, the average
 * goes to onFrameTime, and the draw offset is then set from the camera. setListener, pause and
 * resume change state under the lock, and resume restarts the clock.
 */
package garralin.core;

import dk.lantevik.opengl.GameState;

public final class FrameTicker
{
  // ------------------------------------------------------------------------
  // private data members
  // ------------------------------------------------------------------------

  private final int[] sampleBuffer;
  private int sampleIndex;
  private FrameCallback listener;
  /**
   * Milliseconds at the previous tick; resume resets it to now, so the first frame after a pause
   * is measured from the resume.
   */
  private volatile long lastTime;
  private final Object lock;
  private volatile boolean paused;

  // ------------------------------------------------------------------------
  // constructors
  // ------------------------------------------------------------------------
  public FrameTicker()
  {
    sampleBuffer = new int[5];
    sampleIndex = 0;
    lastTime = Long.MIN_VALUE;
    lock = new Object();
    paused = false;
  }

  // ------------------------------------------------------------------------
  // modifiers
  // ------------------------------------------------------------------------
  /**
   * Sets the FpsListener 
   */
  public final void setListener(final FrameCallback listener)
  {
    synchronized (lock)
    {
      this.listener = listener;
      this.paused = false;
    }
    FpsCounter.reset();
  }

  public final void tick()
  {
    boolean currentlyPaused;
  
    synchronized (lock)
    {
      currentlyPaused = paused;
    }
  
    if (listener != null)
    {
      FpsCounter.tick();
    
      final int minimumFrameTime = 16;
      // Example: if the last tick was 10 ms ago, diff is 6 and the thread sleeps 6 ms. After 16 ms
      // or more, diff is at most 0 and there is no sleep. diff < 16 skips the sleep when the
      // measured gap is zero or negative.
      final int diff = minimumFrameTime - (int) ((System.nanoTime() / 1000000) - lastTime);
      
      if (diff > 0 && diff < minimumFrameTime)
      {
        try
        {
          Thread.sleep(diff);
        }
        catch (InterruptedException e)
        {
          // Restores the interrupt flag so code further up can still see it.
          Thread.currentThread().interrupt();
        }
      }
    
      final long time = System.nanoTime() / 1000000;
      // A long stall reports at most 100 ms. The lower bound of 1 also guarantees that no stored
      // sample is 0, which the fill loop below relies on.
      final int frameTime = MathUtil.clampInt((int) (time - lastTime), 1, 100);
      lastTime = time;
    
      sampleBuffer[sampleIndex] = frameTime;
      sampleIndex = (sampleIndex + 1) % sampleBuffer.length;
    
      final int len = sampleBuffer.length;
      // Slots still at zero from construction are filled with the current frame time so they do
      // not pull the average down. Example: a first frame of 20 ms fills all five slots with 20,
      // and the loop stops once the index wraps back to a filled slot.
      while (sampleBuffer[sampleIndex] == 0)
      {
        sampleBuffer[sampleIndex] = frameTime;
        sampleIndex = (sampleIndex + 1) % len;
      }
      int sum = 0;
      for (int i : sampleBuffer) sum += i;

      // Integer average. Example: samples 16, 16, 17, 16 and 20 sum to 85, giving 17.
      final int wma = sum / sampleBuffer.length;
    
      // Uses the pause flag captured under the lock at the start of this tick.
      if (listener.shouldRender(currentlyPaused))
      {
        // Last frame's draw queue is recycled before the frame callback, then the camera position is
        // set after it.
        GameState.drawQueue.recycle();
        listener.onFrameTime(wma);
      
        // Offset rendering by the camera position.
        if (garralin.core.GameState.camera != null)
        {
          GameState.drawQueue.setCameraPosition(garralin.core.GameState.camera.x, garralin.core.GameState.camera.y);
        }
      }
    }
  }

  public final void resume()
  {
    synchronized (lock)
    {
      lastTime = System.nanoTime() / 1000000;
      if (listener != null && paused)
      {
        final FrameCallback current = listener;
      }
      paused = false;
    }
  }

  public final void pause()
  {
    synchronized (lock)
    {
      if (listener != null && !paused)
      {
        final FrameCallback current = listener;
      }
      paused = true;
    }
  }

  public final boolean isPaused()
  {
    synchronized (lock)
    {
      return paused;
    }
  }
}
