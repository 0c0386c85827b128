/*
 * Extends Throwable directly, so it is a checked exception and must be declared.
 */
package garralin.core;

public final class GameError extends Throwable
{
  private int code = 0;
  
  public GameError(final String message)
  {
    super(message);
  }
}
