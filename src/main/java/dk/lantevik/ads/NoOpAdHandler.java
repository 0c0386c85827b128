/*
 * AdControl whose methods do nothing; AdRegistry uses it for the banner when ads are off.
 */
package dk.lantevik.ads;

public final class NoOpAdHandler implements AdControl
{
    @Override
    public final void setActive(boolean active)
	{

	}

    @Override
    public final void refresh()
	{

	}
}
