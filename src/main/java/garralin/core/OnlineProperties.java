package garralin.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import dk.lantevik.garralin.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Java properties file containing property key/value pairs downloaded over the internet. The properties are managed
 * here internally so code using this class can request properties without caring about implementation details. In
 * case the properties cannot be downloaded from the server, <code>OnlineProperties</code> will use the last cached
 * properties or a resource file which is included in the APK file.
 */
public final class OnlineProperties {

	/**
	 * The one and only instance of OnlineProperties
	 */
	private static volatile OnlineProperties instance;

	private int expiredVersionCode = -1;

	private int expiredVersionCodeWarning = -1;

	/**
	 * Uptime at which the last fetch was started
	 */
	private long lastFetchTime;

	private int messageNumber = -1;
	private boolean messageGoToMarket = false;
	private int messageMinVersionCode = -1;
	private int messageMaxVersionCode = Integer.MAX_VALUE;
	private boolean available = false;
	private boolean fetching = false;

	private String message;

	private boolean fetchStarted;
	private PropertiesFetchTask fetchTask;
	private final List listeners = new ArrayList();

	private Properties properties;

	public static OnlineProperties getInstance() {
		return instance;
	}

	private OnlineProperties(Context context) {
		// load the cached properties
		properties = parseProperties(AppPrefs.getStringRes(R.string.prefKeyLastCachedOnlineProperties));
		if (properties.isEmpty()) {
			// no cached properties found, load the properties bundled as a resource
			properties = parseProperties(context.getResources().getString(R.string.onlinePropertyCache));
		}
		applyProperties(properties);
		fetchStarted = false;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new OnlineProperties(context);
		}
		instance.clearListeners();
	}

	// == methods ==

	/**
	 * Refresh the properties, downloads updates from the internet if a day has passed since the last fetch,
	 * or we have not tried to download any properties in the current session.
	 */
	public void refresh() {
		long now = SystemClock.uptimeMillis();
		// fetch new properties if none is downloaded or a day has passed
		boolean refresh = !fetchStarted || now - lastFetchTime > 86400000L;
		if (refresh) {
			setFetching(true);
			setAvailable(false);
			fetchTask = new PropertiesFetchTask(this);
			fetchTask.execute(new String[]{System.getProperty("garralin.propertiesUrl", "http://properties.example/") + ResourceUtil.onlinePropertyFileName});
			lastFetchTime = SystemClock.uptimeMillis();
			fetchStarted = true;
		}
	}

	public synchronized void addListener(OnlinePropertiesListener l) {
		listeners.add(l);
		l.onPropertiesChanged(this);
	}

	private synchronized void clearListeners() {
		listeners.clear();
	}

	/**
	 * Load the specified properties. The properties is not processed here in any way.
	 */
	private static Properties parseProperties(String propertiesString) {
		Properties props = new Properties();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(propertiesString.getBytes());
		try {
			props.load(inputStream);
		} catch (IOException e) {
			Log.e("GarraLin", "failed loading cached online properties", e);
			props = new Properties(); // always return valid properties object
		}
		return props;
	}

	public synchronized boolean isAvailable() {
		// wait at most 5 seconds for a running fetch to finish
		if (fetching) {
			try {
				fetchTask.get(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ignore) {
			} catch (ExecutionException ignore) {
			} catch (TimeoutException ignore) {
			}
		}
		return available;
	}

	public synchronized String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public synchronized String getMessage() {
		return message;
	}

	public synchronized int getMessageNumber() {
		return messageNumber;
	}

	public synchronized boolean isMessageGoToMarket() {
		return messageGoToMarket;
	}

	public synchronized int getExpiredVersionCode() {
		return expiredVersionCode;
	}

	public synchronized int getExpiredVersionCodeWarning() {
		return expiredVersionCodeWarning;
	}

	public synchronized int getInt(String key, int defaultValue) {
		return getIntProperty(properties, key, defaultValue);
	}

	synchronized void setAvailable(boolean available) {
		this.available = available;
	}

	synchronized void setFetching(boolean fetching) {
		this.fetching = fetching;
	}

	/**
	 * Apply the specified properties
	 * @param p
	 *            the properties
	 */
	void applyProperties(Properties p) {
		List l;
		synchronized (this) {
			properties = p;
			String suffix = ResourceUtil.fullVersion ? ".full" : ".trial";
			message = trimOrNull(properties.getProperty("message" + suffix));
			messageNumber = getIntProperty(properties, "messageNumber" + suffix, -1);
			messageGoToMarket = Boolean.parseBoolean(trimOrNull(properties.getProperty("messageGoToMarket" + suffix)));
			messageMinVersionCode = getIntProperty(properties, "messageMinVersionCode" + suffix, -1);
			messageMaxVersionCode = getIntProperty(properties, "messageMaxVersionCode" + suffix, Integer.MAX_VALUE);
			if (message == null || "".equals(message) || messageMinVersionCode > ResourceUtil.versionCode || messageMaxVersionCode < ResourceUtil.versionCode) {
				// message is empty or version code check condition failed
				messageNumber = -1;
				message = "";
			}
			expiredVersionCode = getIntProperty(properties, "expiredVersionCode", -1);
			expiredVersionCodeWarning = getIntProperty(properties, "expiredVersionCodeWarning", -1);
			l = new ArrayList(listeners);
		}
		for (Object o : l) {
			OnlinePropertiesListener listener = (OnlinePropertiesListener)o;
			listener.onPropertiesChanged(this);
		}
	}

	/**
	 * Get the value of the specified integer property.
	 * @param props
	 *            properties
	 * @param key
	 *            the key to retrieve
	 * @param defaultValue
	 *            value to return if property is invalid or not found
	 * @return the value of the key or the specified default value
	 */
	private static int getIntProperty(Properties props, String key, int defaultValue) {
		String value = props.getProperty(key);
		int result = defaultValue;
		if (value != null && !"".equals(value)) {
			try {
				result = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				Log.e("GarraLin", "Invalid value for online property: " + key + ", value was:" + value + ", defaultvalue=" + defaultValue);
			}
		}
		return result;
	}

	private static String trimOrNull(String p) {
		return p != null ? p.trim() : null;
	}

}
