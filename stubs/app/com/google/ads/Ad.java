// Stand-in for the AdMob SDK (com.google.ads), which can't be had here: only the members the game calls.
package com.google.ads;

/**
 * Something that shows ads; handed to the {@link AdListener} callbacks.
 */
public interface Ad {
}
