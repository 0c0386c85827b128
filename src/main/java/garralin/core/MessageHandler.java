/*
 * Android Handler whose dispatch receives a key and target, as DelayedDispatch calls it.
 */
package garralin.core;

import android.os.Handler;

public abstract class MessageHandler extends Handler
{
  public abstract void dispatch(int key, DispatchTarget target);
}
