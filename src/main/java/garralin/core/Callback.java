/*
 * Hooks for start, general errors, level-load errors and restoring Bundle state.
 */
package garralin.core;

import android.os.Bundle;

public interface Callback
{
  public void onStart();
  public void onError(GameError e);
  public void onLevelLoadError(LevelLoadException ex);
  public void restoreState(Bundle state);
}
