package garralin.core;

import android.os.AsyncTask;
import android.util.Log;

import dk.lantevik.garralin.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * An async task that fetches the online properties described in {@link OnlineProperties}. If the properties
 * are downloaded and loaded successfully then the properties are applied and it is stated that properties
 * are available.
 */
final class PropertiesFetchTask extends AsyncTask {

    final OnlineProperties owner;

    // constructor =================================================================================

	PropertiesFetchTask(OnlineProperties owner) {
		this.owner = owner;
	}

    // methods =====================================================================================

    /**
     * fetch the properties from the specified url.
     * @param params a single url string
     * @return the properties downloaded or null if an error occurred
     */
	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchProperties((String[]) params);
	}

    /**
     * apply a non-null properties object
     * @param result the fetched properties object
     */
	@Override
	protected final void onPostExecute(Object result) {
        Properties props = (Properties)result;
		if (props != null) {
			// properties loaded, apply the properties
			owner.applyProperties(props);
			owner.setAvailable(true);
            // store the properties
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                props.store(outputStream, null);
                outputStream.flush();
                AppPrefs.putStringRes(R.string.prefKeyLastCachedOnlineProperties, outputStream.toString());
            } catch (IOException e) {
                Log.e("GarraLin", "failed loading cached online properties", e);
            }
		} else {
			// signal that properties are not available
			owner.setAvailable(false);
		}
		owner.setFetching(false);
	}

    /**
     * Load the properties from the specified url. The properties are not processed here in any way.
     * @param url the url to fetch the properties from
     * @return a non-null properties object
     * @throws IOException if the properties could not be read
     */
	private static Properties loadProperties(String url) throws IOException {
		Properties props = new Properties();
		URL realUrl = new URL(url);
		InputStream inputStream = realUrl.openStream();
		try {
			props.load(inputStream);
		} finally {
			inputStream.close();
		}
		return props;
	}

    /**
     * Fetch and parse the properties from the specified url
     * @param params a single url
     * @return a valid properties object or <code>null</code> in case the properties could not be fetched
     */
	private static Properties fetchProperties(String... params) {
		Properties props = null;
		try {
			props = loadProperties(params[0]);
		} catch (IOException e) {
			// suppress network error
		} catch (Exception e) {
			Log.e("GarraLin", "Error ocurred fetching online-property file", e);
		}
		return props;
	}

}
