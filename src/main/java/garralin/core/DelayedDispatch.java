/*
 * Posts itself to a MessageHandler and, when run, passes the stored target to that handler's
 * dispatch with key 0.
 */
package garralin.core;

public final class DelayedDispatch implements Runnable
{
  private DispatchTarget target;
  private MessageHandler handler;
  private int token;
  
  public final void schedule(final DispatchTarget target, final MessageHandler invoker)
  {
    this.token = 0;
    this.target = target;
    this.handler = invoker;
    this.handler.post(this);
  }

  @Override
  public final void run()
  {
    if(handler != null) 
    {
      handler.dispatch(token, target);
      // Clearing the handler turns later runs into no-ops until schedule is called again.
      handler = null;
    }
  }
}
