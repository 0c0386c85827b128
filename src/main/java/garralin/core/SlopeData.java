/*
 * Holds one map path's SlopeType and raw points, which SlopeLoader converts.
 */
package garralin.core;

import java.util.ArrayList;

public final class SlopeData extends PointF {
	public SlopeType type;
	ArrayList points;
	{
		points = new ArrayList();
	}
}
