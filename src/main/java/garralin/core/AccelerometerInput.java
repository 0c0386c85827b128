/*
 * Gives game code accelerometer readings that another thread writes. start registers a listener at
 * the game delay rate. The listener writes remapped values into orientation while holding lock,
 * and copyOrientation copies them out under that same lock. stop unregisters the same listener
 * instance.
 */
package garralin.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import dk.lantevik.opengl.GameState;

public final class AccelerometerInput {

	final Object lock = new Object();
	final Vector3 orientation = new Vector3();
	private final SensorEventListener listener = new AccelerometerListener(this);

	public final void start() {
		SensorManager manager = (SensorManager) GameState.activity.getSystemService(Context.SENSOR_SERVICE);
		manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public final void stop() {
		((SensorManager) GameState.activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
	}

	/**
	 * @param out
	 *            Vector to receive the latest values from the accelerometer
	 */
	public final void copyOrientation(Vector3 out) {
		// Taking lock means out never gets a vector that the listener has only partly written.
		synchronized (lock) {
			out.set(orientation);
		}
	}
}
