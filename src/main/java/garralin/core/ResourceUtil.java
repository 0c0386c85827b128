package garralin.core;

import android.content.res.Resources;
import android.graphics.Bitmap;

import dk.lantevik.garralin.R;

public class ResourceUtil {

	/**
	 * True when the version code in the resources is negative.
	 */
	public static boolean cheatsEnabled;

	public static String versionType;

	public static String version;

	public static Resources resources;

	public static boolean fullVersion;

	public static String onlinePropertyFileName;

	public static float defaultTextSize;

	public static float megaHugeTextSize;

	/**
	 * The application's version code, always as a positive value.
	 */
	public static int versionCode;

	private ResourceUtil() {
	}

	public static void init(Resources resources) {
		ResourceUtil.resources = resources;

		versionCode = resources.getInteger(R.integer.versionCode);
		cheatsEnabled = versionCode < 0;
		if (versionCode < 0) {
			// always have a positive versionCode
			versionCode = -versionCode;
		}

		requireNonNull(versionType = resources.getString(R.string.versionType));
		requireNonNull(version = resources.getString(R.string.version));
		requireNonNull(fullVersion = Boolean.parseBoolean(resources.getString(R.string.fullVersion)));
		requireNonNull(onlinePropertyFileName = resources.getString(R.string.onlinePropertyFileName));
		requireNonNull(defaultTextSize = resources.getDimension(R.dimen.defaultTextSize));
		requireNonNull(megaHugeTextSize = resources.getDimension(R.dimen.megaHugeTextSize));
	}

	/**
	 * Check that the specified object reference is not null.
	 * @param obj the object reference to check for nullity
	 * @throws RuntimeException if <code>obj</code> is null
	 */
	public static void requireNonNull(Object obj) {
		if (obj == null) {
			throw new RuntimeException("Util initialization error");
		}
	}

	public static Bitmap loadBitmap(int id) {
		return BitmapUtil.decodeResource(resources, id);
	}

	public static String getString(int id) {
		return resources.getString(id);
	}

	public static int[] getIntArray(int id) {
		return resources.getIntArray(id);
	}

	public static int getColor(int id) {
		return resources.getColor(id);
	}

	public static String[] getStringArray(int id) {
		return resources.getStringArray(id);
	}

}
