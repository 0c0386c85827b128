/*
 * On each sensor event this remaps the raw accelerometer axes to the current display rotation and
 * stores them in the owner's orientation while holding the owner's lock.
 */
package garralin.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Display;
import android.view.Surface;
import dk.lantevik.opengl.GameState;

final class AccelerometerListener implements SensorEventListener {
	final AccelerometerInput owner;
	private int rotation;
	AccelerometerListener(AccelerometerInput owner) {
		this.owner = owner;
	}
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		Display display = GameState.activity.getWindowManager().getDefaultDisplay();
		// Below SDK 8 the display is not asked, and rotation 1 (Surface.ROTATION_90) is assumed,
		// so values are swapped as in that case.
		rotation = SdkVersion.sdkVersion >= 8 ? display.getRotation() : 1;
		synchronized (owner.lock) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			// For example, at ROTATION_270 a reading (2, 5, 9) is stored as (-5, -2, 9); z passes
			// through unchanged in every case.
			switch (rotation) {
			case Surface.ROTATION_0:
				owner.orientation.set(-x, y, z);
				break;
			case Surface.ROTATION_90:
				// x = y, y = x
				owner.orientation.set(y, x, z);
				break;
			case Surface.ROTATION_180:
				owner.orientation.set(x, -y, z);
				break;
			case Surface.ROTATION_270:
				owner.orientation.set(-y, -x, z);
				break;
			default:
				// Any rotation outside the four Surface constants stops with an exception.
				throw new IllegalStateException("rotation: " + rotation);
			}
		}
	}
}
