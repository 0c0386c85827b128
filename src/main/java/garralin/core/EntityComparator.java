package garralin.core;

import java.util.Comparator;

/**
 * A simple Entity comparator based on its depth so that objects can be
 * sorted from top to bottom
 * 
 */
final class EntityComparator implements Comparator {
	final Slope owner;

	EntityComparator(Slope slope) {
		owner = slope;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		Entity first = (Entity) o1, second = (Entity) o2;
		return Float.compare(first.getDepth(), second.getDepth());
	}

}
