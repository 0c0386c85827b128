/*
 * Adapts AsyncTask to BackgroundTask: the worker thread runs the owner's doInBackground and
 * returns null, and the pre- and post-execute hooks are passed on to the owner.
 */
package garralin.core;

import android.os.AsyncTask;

final class BackgroundTaskRunner extends AsyncTask<Object, Void, Object>
{
  final BackgroundTask owner;

  BackgroundTaskRunner(final BackgroundTask owner)
  {
    this.owner = owner;
  }

  @Override
  protected final Object doInBackground(final Object... params)
  {
    owner.doInBackground();
    return null;
  }

  @Override
  protected final void onPostExecute(final Object result)
  {
    owner.onPostExecute();
  }
  
  @Override
  protected final void onPreExecute()
  {
    owner.onPreExecute();
  }
  
  /**
   * After cancel, AsyncTask calls this instead of onPostExecute, so the owner gets no completion
   * hook.
   */
  @Override
  protected final void onCancelled()
  {
  }
}
