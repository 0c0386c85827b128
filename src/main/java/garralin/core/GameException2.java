package garralin.core;

/**
 * Extends Throwable directly, so it is checked but is not an Exception.
 */
public final class GameException2 extends Throwable
{
  private int code = 0;
  
  public GameException2(final String logic)
  {
    super(logic);
  }
}
