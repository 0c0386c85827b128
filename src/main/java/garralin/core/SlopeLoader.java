/*
 * Builds a Slope from a map file. The XML is parsed into textures and paths. Textures expand into
 * sprites and collision shapes, and paths become polygons or blocking lines. Everything is then
 * shifted so the smallest x and y sit at zero, added to the Slope, and validated. computeBounds
 * must run before the translate loop and the Slope constructor, because it sets the offsets and
 * shifted maxima they read. Any failure other than an interrupt or running out of memory is
 * logged, shown in a dialog and rethrown as GameException.
 */
package garralin.core;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

public final class SlopeLoader {
	/** Stores the original slope data file */
	private final MapFile source;
	
	/** Largest x and y reached by the slope entities */
	private float maxX = -Integer.MAX_VALUE, maxY = -Integer.MAX_VALUE;
	
	/** The amount the slope was translated when converting from the original map file coordinate to slope screen coordiantes */
	private float offsetX, offsetY;


	public SlopeLoader(final MapFile source) {
		this.source = source;
	}

	public final Slope load() throws GameException, InterruptedException {
		try {
			final int loading = TraceIds.LOADING;
			ProfilerStub.sample();
			LevelXmlHandler xmlHandler = new LevelXmlHandler();
			final InputStream inputStream = source.openStream();
			{
				final int fromXmlToTextures = TraceIds.XML_TO_TEXTURES;
				ProfilerStub.sample();
				{
					xmlHandler.parse(inputStream);
				}
				ProfilerStub.noop();
			}

			ArrayList<SlopeTexture> slopeTextures = xmlHandler.getTextures();
			ArrayList<SlopeData> slopeDataPaths = xmlHandler.getPaths();

			final int slopeItemsLoading = TraceIds.SLOPE_ITEMS;
			ProfilerStub.sample();

			ArrayList<Entity> slopeItems = new ArrayList<Entity>(slopeTextures.size());
			for (int i = 0; i < slopeTextures.size(); i++) {
				// Polling the interrupt flag lets a cancelled load stop between textures. The
				// InterruptedException passes through the catch below unchanged.
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException();
				}
				slopeTextures.get(i).addSlopeItems(slopeItems);
			}
			ArrayList<Entity> slope = convertSlopes(slopeDataPaths);

			ProfilerStub.noop();

			ArrayList<Entity> list = new ArrayList<Entity>();
			list.addAll(slopeItems);
			list.addAll(slope);
			computeBounds(list);
			final int offset = TraceIds.OFFSET;
			ProfilerStub.sample();
			// Every entity is shifted by the negated minimum, so a slope spanning x from -30 to 70
			// gets offsetX 30 and a right edge at 100.
			for (int i = 0; i < list.size(); i++) {
				Entity obj = list.get(i);
				obj.translate(offsetX, offsetY);
			}
			ProfilerStub.noop();
			// The shifted maxima are truncated to int to form the Slope's size.
			final Slope slopeData = new Slope((int) maxX, 
					(int) maxY, source);
			
			final int addToQuadTree = TraceIds.QUAD_TREE;
			ProfilerStub.sample();
			for (int i = 0; i < list.size(); i++) {
				slopeData.addEntity(list.get(i));
			}
			ProfilerStub.noop();
			slopeData.validate();
			ProfilerStub.noop();
			return slopeData;
		} catch (InterruptedException e) {
			throw e;
		} catch (OutOfMemoryError e) {
			throw e;
		} catch (Throwable e) {
			final String errorMessage = "Error reading downloaded slope: " + e.getMessage();
			Log.e("GarraLin", errorMessage);
			e.printStackTrace();
			DialogUtils.showMessage(dk.lantevik.opengl.GameState.activity, "Error in map: " + source.name,
					errorMessage);
			throw new GameException();

		}
	}
	
	private static ArrayList<Entity> convertSlopes(ArrayList<SlopeData> data) throws InterruptedException {
		ArrayList<Entity> slope = new ArrayList<Entity>();
		for (int i = 0; i < data.size(); i++) {
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}
			SlopeData sd = data.get(i);
			// Ice and pebble outlines are triangulated into filled polygons. A blocking-line path
			// becomes one segment per consecutive point pair, so n points give n - 1 lines and a
			// single point gives none. Any other type aborts the load.
			if (sd.type.equals(SlopeType.ICE)) {
				EarClipper earClipper = new EarClipper();
				PolygonObject slopeObject = new PolygonObject(earClipper.triangulate(sd.points),
						SurfaceType.ICE);
				slope.add(slopeObject);
			} else if (sd.type.equals(SlopeType.PEBBLES)) {
				EarClipper earClipper = new EarClipper();
				PolygonObject slopeObject = new PolygonObject(earClipper.triangulate(sd.points),
						SurfaceType.PEBBLES);
				slope.add(slopeObject);
			} else if (sd.type.equals(SlopeType.BLOCKINGLINE)) {
				for (int j = 1; j < sd.points.size(); j++) {
					Point2 previous = (Point2) sd.points.get(j - 1);
					Point2 current = (Point2) sd.points.get(j);
					BlockingLine line = new BlockingLine(previous.x, previous.y,
							current.x, current.y, ObjectType.BLOCKING_LINE);
					slope.add(line);
				}

			} else {
				throw new RuntimeException("error passing slope");
			}
		}
		return slope;
	}

	private void computeBounds(ArrayList<Entity> slope) {
		// With an empty list the minima stay at Integer.MAX_VALUE, so both offsets become large
		// negative numbers.
		float minimumX = Integer.MAX_VALUE, minimumY = Integer.MAX_VALUE;
		for (int i = 0; i < slope.size(); i++) {
			final Entity object = slope.get(i);
			// Lines may run left or up from position (negative width or height), so both ends count.
			minimumX = Math.min(minimumX, Math.min(object.position.x, object.position.x + object.width));
			minimumY = Math.min(minimumY, Math.min(object.position.y, object.position.y + object.height));
			maxX = Math.max(maxX, Math.max(object.position.x, object.position.x + object.width));
			maxY = Math.max(maxY, Math.max(object.position.y, object.position.y + object.height));
		}
		// The offsets move the minimum corner to (0, 0), and maxX and maxY become the extent of
		// the shifted slope. A minimum of 10 and a maximum of 110 give offsetX -10 and maxX 100.
		offsetX = -minimumX;
		offsetY = -minimumY;
		maxX += offsetX;
		maxY += offsetY;
	}
}
