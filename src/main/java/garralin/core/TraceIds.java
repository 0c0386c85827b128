package garralin.core;

/**
 * Section ids for Profiler and ProfilerStub, and the loading steps SlopeLoader marks. Ids lie in
 * 0..COUNT-1; ProfileSection finds a section's name by reading these fields.
 */
public final class TraceIds {
    public static final int LOADING = 0;
    public static final int XML_TO_TEXTURES = 1;
    public static final int SLOPE_ITEMS = 2;
    public static final int OFFSET = 3;
    public static final int QUAD_TREE = 4;
    public static final int RELOAD = 5;
    public static final int TICK = 6;
    public static final int CLEAR = 7;
    public static final int CAMERA = 8;
    public static final int DRAW = 9;
    public static final int gridDraw = 10;
    public static final int COUNT = 11;

    private TraceIds() {
    }
}
