package garralin.core;

import dk.lantevik.opengl.TrailMesh;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the slope's entities in two grids of 50-unit cells. drawGrid holds what gets onFrame
 * calls near the camera, and queryGrid holds what queryEntities returns.
 */
public final class Slope extends SkierState {
	Entity[][][] drawGrid;
	Entity[][][] queryGrid;
	private int startX, startY, nextIndex = 0;
	public final MapFile map;
	public SpriteObject finishLine;
	public float finishY;
	ArrayList objects;
	TrailMesh leftTrail, rightTrail;
	private final ArrayList sortedObjects = new ArrayList<>();
	private int frameNumber;
	public int gateCount;
	private boolean gatesConnected;
	ArrayList queryResult = new ArrayList<>(20);

	public Slope(int width, int height, MapFile map) {
		this.map = map;
		this.type = ObjectKind.SLOPE;
		this.width = width;
		this.height = height;
		// There are (size / 50) + 1 cells per axis, so a coordinate equal to the width still fits.
		// For example, width 1000 gives 21 columns. Every cell starts as an empty array, not null.
		drawGrid = new Entity[(width / 50) + 1][(height / 50) + 1][0];
		queryGrid = new Entity[(width / 50) + 1][(height / 50) + 1][0];
		objects = new ArrayList<>();
		frameNumber = 0;
		// -1 means no start marker yet. validate, getStartX and getStartY test for it.
		startX = startY = -1;
		gatesConnected = false;
		gateCount = 0;
	}

	@Override
	public final String toString() {
		return "SLOPE{ WIDTH=" + (this.width / 50 + 1) + ", HEIGHT=" + (this.height / 50 + 1) + "Non null entries " + describeCells() + "}";
	}

	private String describeCells() {
		int queryCells = 0, queryEntries = 0, entryCount = 0, elementCount = 0;
		for (int x = 0; x < drawGrid.length; x++) {
			for (int y = 0; y < drawGrid[x].length; y++) {
				if (drawGrid[x][y] != null) {
					elementCount++;
					entryCount += drawGrid[x][y].length;
				}
				if (queryGrid[x][y] != null) {
					queryCells++;
					queryEntries += queryGrid[x][y].length;
				}
			}
		}
		return elementCount + "(" + entryCount + ")/" + queryCells + "(" + queryEntries + ")";
	}

	/**
	 * Adds the entity to the grid cells it covers. Depending on the entity
	 * kind it is added to the draw grid, the query grid or both. Finish
	 * markers, start markers and gate lines are additionally tracked to
	 * handle the game conditions.
	 * 
	 * @param e
	 *            entity to be added
	 */
	public final void addEntity(Entity e) {
		objects.add(e);
		int startX, startY, stopX, stopY;
		// Covered cell range. For example, x=120 and width=40 give columns 2 to 3. A Ball's
		// position is its centre, so its box starts half its width to the left and above.
		float left = e instanceof Ball ? e.position.x - e.width / 2 : e.position.x;
		float top = e instanceof Ball ? e.position.y - e.height / 2 : e.position.y;
		startX = (int) (left / 50.0F);
		startY = (int) (top / 50.0F);
		stopX = (int) ((left + e.width) / 50.0F);
		stopY = (int) ((top + e.height) / 50.0F);
		// The swaps keep the loops correct for negative width or height.
		if (startX > stopX) {
			int temp = stopX;
			stopX = startX;
			startX = temp;
		}
		if (startY > stopY) {
			int temp = stopY;
			stopY = startY;
			startY = temp;
		}
		boolean addToDrawGrid, addToQueryGrid;
		for (; startX <= stopX; startX++) {
			for (int y = startY; y <= stopY; y++) {
				addToDrawGrid = addToQueryGrid = false;
				// Start markers go in neither grid. Finish markers are only drawn. DOWNHILL and
				// DROP polygons are only queried.
				if (!e.type.equals(ObjectType.START_MARKER)) {
					if (e instanceof SpriteObject) {
						addToDrawGrid = true;
					} else {
						if (e instanceof PolygonObject) {
							addToDrawGrid = !((PolygonObject) e).surface.equals(SurfaceType.DOWNHILL) && !((PolygonObject) e).surface.equals(SurfaceType.DROP);
						}
					}
				}
				if (!e.type.equals(ObjectType.FINISH_MARKER) && !e.type.equals(ObjectType.START_MARKER)) {
					// adding everything but sprite objects to this grid
					addToQueryGrid = !(e instanceof SpriteObject);
				}
				if (addToDrawGrid) {
					drawGrid[startX][y] = appendEntity(drawGrid[startX][y], e);
				}
				if (addToQueryGrid) {
					queryGrid[startX][y] = appendEntity(queryGrid[startX][y], e);
				}
			}
		}
		/*
		 * Some game sensitive conditions have to be handled
		 */
		if (e.type.equals(ObjectType.START_MARKER)) {
			// Stored as world coordinates, not cell indices.
			int startX1 = (int) e.position.x;
			int startY1 = (int) e.position.y;
			if (this.startX != -1)
				throw new RuntimeException("Start defined twice! Start marker can only be placed on the map once.");
			this.startX = startX1;
			this.startY = startY1;
		}
		if (e.type.equals(ObjectType.FINISH_MARKER)) {
			if (finishLine != null)
				throw new RuntimeException("Finishline defined twice! You can only place one finish line marker");
			// Sorted by depth so nextEntity hands it out in order. finishY keeps its depth.
			addSorted(e);
			finishLine = (SpriteObject) e;
			finishY = e.getDepth();
		}
		if (e.type.equals(ObjectType.GATE_LINE)) {
			// Gate lines built by connectGates pass through here too, so gateCount counts them.
			addSorted(e);
			gateCount++;
		}
	}

	/**
	 * Appends the given entity to the base array and returns the new array.
	 * 
	 * @param base
	 *            existing entries, may be null
	 * @param e
	 *            entity to be appended
	 * @return a new array holding the base entries followed by the entity
	 */
	private static Entity[] appendEntity(Entity[] base, Entity e) {
		Entity[] newArray;
		int end = 0;
		if (base == null) {
			newArray = new Entity[1];
		} else {
			end = base.length;
			newArray = new Entity[base.length + 1];
			System.arraycopy(base, 0, newArray, 0, base.length);
		}
		newArray[end] = e;
		return newArray;
	}

	/**
	 * Call after every entity is added. A second call throws, because connectGates runs only once.
	 */
	public final void validate() {
		if (finishLine == null) {
			throw new RuntimeException("No finishline defined. You must place the finish image on your slope");
		}
		if (startX == -1) {
			throw new RuntimeException("No start position defined. You must place the start marker on your slope");
		}
		connectGates();
	}

	/**
	 * Adds the entity to the objects kept sorted by depth, such as the finish
	 * line and gate lines.
	 * 
	 * @param e
	 *            entity to be added
	 */

	private void addSorted(Entity e) {
		// Re-sorted on each insert. nextEntity relies on ascending depth.
		sortedObjects.add(e);
		Collections.sort(sortedObjects, new EntityComparator(this));
	}

	@Override
	public final void update(float ms, Actor parent) {
		super.update(ms, parent);
		// update only objects near to the current screen
		Camera camera = GameState.camera;
		int x1 = camera.getLeft(), x2 = camera.getRight(), y1 = camera.getTop(), y2 = camera.getBottom();
		// Frame counter passed to onFrame. update() resets it to 0.
		frameNumber++;
		int startX, startY, stopX, stopY;
		startX = x1 / 50;
		startY = y1 / 50;
		stopX = x2 / 50;
		stopY = y2 / 50;
		// Clamp the camera's cell range to the grid.
		if (startX < 0)
			startX = 0;
		if (startY < 0)
			startY = 0;
		Entity[][][] grid = drawGrid;
		int frame = frameNumber;
		if (stopX >= grid.length)
			stopX = grid.length - 1;
		if (stopY >= grid[0].length) {
			stopY = grid[0].length - 1;
		}
		// An entity spanning several visible cells gets onFrame once per cell.
		for (int i = startX; i <= stopX; i++) {
			for (int j = startY; j <= stopY; j++) {
				Entity[] cell = grid[i][j];
				if (cell != null) {
					for (Entity entity : cell) {
						entity.onFrame(frame);
					}
				}
			}
		}
	}

	/**
	 * Returns one shared list that is cleared on the next call. Copy it to keep the results.
	 */
	public final ArrayList queryEntities(Vector2 p1, Vector2 p2) {
		queryResult.clear();
		int startX = (int) (p1.x / 50.0F);
		int startY = (int) (p1.y / 50.0F);
		int stopX = (int) (p2.x / 50.0F);
		int stopY = (int) (p2.y / 50.0F);
		if (stopX < startX) {
			int temp = startX;
			startX = stopX;
			stopX = temp;
		}
		if (stopY < startY) {
			int temp = stopY;
			stopY = startY;
			startY = temp;
		}
		for (; startX <= stopX; startX++) {
			for (int y = startY; y <= stopY; y++) {
				// Points off the slope are allowed; their cells are skipped.
				if (startX >= queryGrid.length || y >= queryGrid[0].length || startX < 0 || y < 0)
					continue;
				Entity[] arr = queryGrid[startX][y];
				if (arr != null)
					for (int i = 0, length = arr.length; i < length; i++) {
						// Skips entities already added from neighbouring cells.
						if (!queryResult.contains(arr[i]))
							queryResult.add(arr[i]);
					}
			}
		}
		return queryResult;
	}

	public final int getStartY(GameMode mode) {
		if (startY == -1) {
			throw new RuntimeException("Skier start position not defined! Add start marker to slope.");
		}
		// Race mode starts exactly on the marker. Other modes shift by nextInt(100) - 50.
		return mode == GameMode.Race ? startY : startY + XorShiftRandom.DEFAULT.nextInt(100) - 50;
	}

	public final int getStartX(GameMode mode) {
		if (startX == -1) {
			throw new RuntimeException("Skier start position not defined! Add start marker to slope.");
		}
		// Non-race X shift is nextInt(200) - 100.
		return mode == GameMode.Race ? startX : startX + XorShiftRandom.DEFAULT.nextInt(200) - 100;
	}

	/**
	 * Connects each gate with its nearest following gate into a GateLine.
	 * May only be called once.
	 */
	private void connectGates() {
		if (gatesConnected) {
			throw new RuntimeException("Gate already connected!");
		}
		gatesConnected = true;
		// Each gate pairs with the nearest gate later in the list. The partner is removed so it is
		// never paired twice.
		for (int i = 0; i < this.objects.size(); i++) {
			Entity e = (Entity) this.objects.get(i);
			if (e.type.equals(ObjectType.GATE)) {
				SpriteObject g1 = ((SpriteObject) e), g2 = null;
				int track = -1;
				float trackDistance = Float.MAX_VALUE;
				for (int j = i + 1; j < this.objects.size(); j++) {
					Entity e2 = (Entity) this.objects.get(j);
					if (e2.type.equals(ObjectType.GATE) && e2.position.distance(e.position) < trackDistance) {
						trackDistance = e2.position.distance(e.position);
						track = j;
					}
				}
				if (track != -1) {
					g2 = (SpriteObject) this.objects.get(track);
					// The removed index is always above i, so i still points at g1.
					this.objects.remove(track);
					addEntity(new GateLine(g1, g2));
				} else {
					throw new RuntimeException(
							"Error: Uneven number of gates placed. You must place an even number of gates on the level.");
				}
			}
		}
	}

	/**
	 * Returns the next sorted entity if its depth is below the given value
	 * and advances to the following one.
	 * 
	 * @param fromY
	 *            does a sorted lookup with this value
	 * @return the next entity, or null if there is none yet
	 */

	public final Entity nextEntity(float fromY) {
		// Hands out at most one entity per call and only moves forward. update() rewinds it.
		if (sortedObjects.size() > nextIndex) {
			Entity e = (Entity) sortedObjects.get(nextIndex);
			if (e.getDepth() < fromY) {
				nextIndex++;
				return e;
			}
		}
		return null;
	}

	@Override
	public final void update() {
		super.update();
		for (Entity e : (ArrayList<Entity>) objects) {
			e.reset();
		}
		nextIndex = 0;
		frameNumber = 0;
		rightTrail = leftTrail = null;
	}

}
