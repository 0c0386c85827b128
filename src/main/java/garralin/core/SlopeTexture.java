/*
 * Turns one placed texture from the map file into game entities, chosen by the name in its file
 * path. Trees get a sprite and a blocking circle, and rocks a sprite, a drop polygon and a
 * left-only blocking edge. Subforests get a forest polygon edged by non-slowing blocking lines,
 * and barriers a single blocking line. Finish and pole become sprites with no shape, and the start
 * marker a bare entity. Shape points are image pixel offsets: scaledPoint scales them, x and y
 * make them absolute, and each shape is then shifted by minus half the sprite size.
 */
package garralin.core;

import java.util.ArrayList;

/**
 * Represents a texture in the map file
 */
public final class SlopeTexture extends PointF {
	String filePath;
	float scale;
	
	public final void addSlopeItems(ArrayList<Entity> slopeItems) {
		String textureName = getTextureName();
		// scale converts image pixels to model units from rock1's model width over 256, and every
		// texture type uses it. It must be set before any scaledPoint call below. If rock1 is 128
		// wide in the model, scaledPoint(241, 41) gives (120.5, 20.5).
		scale = DrawableRegistry.getTexture(DrawableId.rock1).widthInModel / 256f;
		// Names are compared case-insensitively, so a path ending in "Tree1.png" also yields
		// tree1.
		if(textureName.equalsIgnoreCase("finish")) {
			slopeItems.add(new SpriteObject(x, y, ObjectType.FINISH_MARKER, DrawableId.finish));
		}
		else if(textureName.equalsIgnoreCase("tree1")) {
			addTree(DrawableId.tree1, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("tree2")) {
			addTree(DrawableId.tree2, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("tree3")) {
			addTree(DrawableId.tree3, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("tree4")) {
			addTree(DrawableId.tree4, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("wtree1")) {
			addTree(DrawableId.wtree1, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("wtree2")) {
			addTree(DrawableId.wtree2, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("wtree3")) {
			addTree(DrawableId.wtree3, slopeItems);
		}
		else if(textureName.equalsIgnoreCase("rock1")) {
			// For each rock, all listed points form the drop polygon and the first two also form
			// the left-only blocking edge.
			addRock(slopeItems, DrawableId.rock1, 
					scaledPoint(241, 41),
					scaledPoint(210, 78),
					scaledPoint(210, 78), 
					scaledPoint(13, 31));
		}
		else if(textureName.equalsIgnoreCase("rock2")) {
			addRock(slopeItems, DrawableId.rock2, 
					scaledPoint(57, 10),
					scaledPoint(54, 23),
					scaledPoint(26, 21), 
					scaledPoint(6, 17),
					scaledPoint(24, 11));
		}
		else if(textureName.equalsIgnoreCase("rock3")) {
			addRock(slopeItems, DrawableId.rock3, 
					scaledPoint(381, 38),
					scaledPoint(360, 68),
					scaledPoint(53, 43), 
					scaledPoint(151, 35) );
		}
		else if(textureName.equalsIgnoreCase("rock4")) {
			addRock(slopeItems, DrawableId.rock4, 
					scaledPoint(18, 23),
					scaledPoint(5, 11),
					scaledPoint(45, 10), 
					scaledPoint(28, 22) );
		}
		else if(textureName.equalsIgnoreCase("rock5")) {
			addRock(slopeItems, DrawableId.rock5, 
					scaledPoint(95, 130),
					scaledPoint(30, 52),
					scaledPoint(238, 54), 
					scaledPoint(132, 126) );
		}
		else if(textureName.equalsIgnoreCase("rock6")) {
			addRock(slopeItems, DrawableId.rock6, 
					scaledPoint(54, 142),
					scaledPoint(50, 85),
					scaledPoint(400, 82), 
					scaledPoint(347, 114) );
		}
		else if(textureName.equalsIgnoreCase("rock7")) {
			addRock(slopeItems, DrawableId.rock7, 
					scaledPoint(177, 52),
					scaledPoint(134, 94),
					scaledPoint(99, 87), 
					scaledPoint(20, 38) );
		}
		else if(textureName.equalsIgnoreCase("startmarker")) {
			slopeItems.add(new Entity(x, y, ObjectType.START_MARKER));
		}
		else if(textureName.equalsIgnoreCase("subforest1")) {
			// Outline points are in order, and consecutive pairs become blocking lines. No line
			// joins the last point back to the first, so six points give five lines.
			addSubforest(DrawableId.subforest1, slopeItems,
					scaledPoint(14, 501), 
					scaledPoint(21, 107), 
					scaledPoint(118, 63), 
					scaledPoint(465, 59),
					scaledPoint(498, 190),
					scaledPoint(497, 505));
		}
		else if(textureName.equalsIgnoreCase("subforest2")) {
			addSubforest(DrawableId.subforest2, slopeItems,
					scaledPoint(14, 487), 
					scaledPoint(22, 90), 
					scaledPoint(71, 43), 
					scaledPoint(457, 64), 
					scaledPoint(493, 114), 
					scaledPoint(492, 491));
		}
		else if(textureName.equalsIgnoreCase("subforest3")) {
			addSubforest(DrawableId.subforest3, slopeItems,
					scaledPoint(16, 239), 
					scaledPoint(19, 52), 
					scaledPoint(230, 50), 
					scaledPoint(242, 202), 
					scaledPoint(106, 252));
		}
		else if(textureName.equalsIgnoreCase("barrier1")) {
			addBarrier(DrawableId.barrier1,
					scaledPoint(7, 51), scaledPoint(125, 31), slopeItems);
		}
		else if(textureName.equalsIgnoreCase("barrier2")) {
			addBarrier(DrawableId.barrier2,
					scaledPoint(5, 77), scaledPoint(80, 31), slopeItems);
		}
		else if(textureName.equalsIgnoreCase("barrier3")) {
			addBarrier(DrawableId.barrier3,
					scaledPoint(5, 122), scaledPoint(38, 29), slopeItems);
		}
		else if(textureName.equalsIgnoreCase("barrier4")) {
			addBarrier(DrawableId.barrier4,
					scaledPoint(3, 28), scaledPoint(123, 49), slopeItems);
		}
		else if(textureName.equalsIgnoreCase("barrier5")) {
			addBarrier(DrawableId.barrier5,
					scaledPoint(3, 29), scaledPoint(80, 75), slopeItems);
		}
		else if(textureName.equalsIgnoreCase("barrier6")) {
			addBarrier(DrawableId.barrier6,
					scaledPoint(4, 31), scaledPoint(36, 123), slopeItems);
		}
		else if(textureName.equalsIgnoreCase("pole")) {
			slopeItems.add(new SpriteObject(x, y, ObjectType.GATE, DrawableId.pole));
		}
		else {
			// SlopeLoader catches this and reports it as a map error before throwing
			// GameException.
			throw new RuntimeException("Unknown texture found: " + textureName);
		}
	}

	/**
	 * The line is placed at x, y plus the offset, then shifted by minus half the sprite size. A
	 * sprite 100 wide at x 500 puts offset 7 at 457.
	 */
	private void addBarrier(DrawableId drawable, Point2 lineStart, Point2 lineEnd, ArrayList<Entity> slopeItems) {
		SpriteObject sprite = new SpriteObject(x, y, ObjectType.BARRIER, drawable);
		slopeItems.add(sprite);
		Entity lineSegment = createLine(lineStart, lineEnd, ObjectType.BLOCKING_LINE);
		lineSegment.translate(-sprite.width / 2, -sprite.height / 2);
		slopeItems.add(lineSegment);
	}

	private void addSubforest(final DrawableId drawable, ArrayList<Entity> slopeItems,
			Point2... coordinates) {
		SpriteObject sprite = new SpriteObject(x, y, ObjectType.SUBFOREST, drawable);
		slopeItems.add(sprite);
		PolygonObject polygon = createShape(SurfaceType.FOREST, coordinates);
		polygon.translate(-sprite.width / 2.0f, -sprite.height / 2.0f);
		slopeItems.add(polygon);
		
		for(int i = 1; i < coordinates.length; i++) {
			Entity blockingLine = createLine(coordinates[i - 1], coordinates[i], 
					ObjectType.BLOCKING_LINE_NOT_SLOW);
			blockingLine.translate(-sprite.width / 2, -sprite.height / 2);
			slopeItems.add(blockingLine);
		}
	}

	private void addRock(ArrayList<Entity> slope, final DrawableId drawable, Point2... coordinates) {
		final SpriteObject sprite = new SpriteObject(x, y, ObjectType.ROCK, drawable, -4);
		slope.add(sprite);
		PolygonObject invisibleCollisionShape = createShape(SurfaceType.DROP, coordinates);
		invisibleCollisionShape.translate(-sprite.width/2, -sprite.height/2);
		slope.add(invisibleCollisionShape);
		// Only the first two coordinates form the edge, so every rock needs at least two points.
		Entity lineSegment = createLine(coordinates[0], coordinates[1], ObjectType.BLOCKING_LINE_ONLY_LEFT);
		lineSegment.translate(-sprite.width / 2, -sprite.height / 2);
		slope.add(lineSegment);
	}

	private Entity createLine(Point2 lineStart, Point2 lineEnd,
			ObjectType objectType) {
		// Adds the texture's own x and y to both ends, turning offsets into absolute positions.
		// Callers apply the half-size shift afterwards.
		return new BlockingLine(lineStart.x + x, 
				lineStart.y + y, 
				lineEnd.x + x, 
				lineEnd.y + y, 
				objectType);
	}

	private PolygonObject createShape(SurfaceType shape, 
			 Point2... coordinates) {
		// Each point is copied into a new Point2, so the caller's scaled points keep their offsets
		// for the createLine calls that follow.
		final ArrayList<Point2> globalCoordinates = new ArrayList<Point2>();
		for(int i = 0; i < coordinates.length; i++) {
			Point2 p = new Point2();
			p.x = x + coordinates[i].x;
			p.y = y + coordinates[i].y;
			globalCoordinates.add(p);
		}
		return new PolygonObject(new EarClipper().triangulate(globalCoordinates), shape);
	}
	
	/**
	 * The parameters shadow the fields, so only the given pixel offsets and the current scale are
	 * used.
	 */
	private Point2 scaledPoint(int x, int y) {
		return new Point2(x*scale, y*scale);
	}


	/**
	 * Extract the name of the texture from the file path; removing the path and file extension  
	 */
	private String getTextureName() {
		// "textures/tree1.png" gives "tree1". With no separator the index stays -1 and the name
		// starts at position 0. A path too short for the cut prints the exception and returns
		// the whole path, which names no texture.
		String textureName = null;
		// A forward slash takes precedence. A backslash is searched for only when the path has no
		// forward slash.
		int index = filePath.lastIndexOf("/");
		if(index == -1) {
			index = filePath.lastIndexOf("\\");
		}
		try {
			// The cut drops the last four characters, the length of an extension such as ".png".
			textureName = filePath.substring(index+1,
					filePath.length() - 4);
		} catch (Exception e) {
			e.printStackTrace();
			textureName = filePath;
		}
		return textureName;
	}
	
	private void addTree(DrawableId drawable, ArrayList<Entity> slope) {
		final SpriteObject sprite = new SpriteObject(x, y, ObjectType.TREE, drawable);
		slope.add(sprite);
		// The circle's radius is half the sprite width, and its centre sits above the anchor by a
		// third of the radius plus 10. A sprite 60 wide gives radius 30 and a centre 20 above. The
		// circle is built from the anchor, so it gets no half-size shift.
		float circleRadius = sprite.width / 2;
		float circleCenterX = sprite.anchor.x;
		float circleCenterY = sprite.anchor.y - (circleRadius / 3) - 10;
		Entity tree = new Ball(circleCenterX, circleCenterY,
				circleRadius, ObjectType.BLOCKING_CIRCLE);
		slope.add(tree);
	}
}
