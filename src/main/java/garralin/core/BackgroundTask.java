package garralin.core;

import android.os.AsyncTask;

/**
 * Executes a generic task in an asynchron fashion in a background thread.
 */
public abstract class BackgroundTask
{
  /**
   * Each task owns one runner, and an AsyncTask executes only once, so one instance runs once.
   */
  BackgroundTaskRunner worker = new BackgroundTaskRunner(this);
  
  /**
   * @return true if the command has been executed.
   */
  public final boolean isFinished()
  {
    return worker.getStatus() == AsyncTask.Status.FINISHED;
  }
  
  protected void onPostExecute()
  {
    // Callback
  }
  
  protected void onPreExecute()
  {
    // Callback
  }
  
  public final void execute(final Object...params)
  {
    // The runner ignores params, and doInBackground takes none.
    worker.execute(params);
  }
  
  public final void cancel()
  {
    worker.cancel(true);
  }
  
  protected abstract void doInBackground();
}
