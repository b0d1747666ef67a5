package ir.belvoza.apps.AndroidSmartBox.SmartWifi;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports shakes. A reading well over gravity is a shake; shakes that
 * follow each other within SHAKE_RESET_MS are counted together.
 */
public class ShakeDetector implements SensorEventListener {

	/** How many times gravity a reading must reach to count as a shake. */
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
	/** Readings this close to the last shake belong to the same shake. */
	private static final long SHAKE_SLOP_MS = 500;
	/** After this long without a shake the count starts again. */
	private static final long SHAKE_RESET_MS = 3000;

	private OnShakeListener mListener;
	private long mShakeTimestamp;
	private int mShakeCount;

	public interface OnShakeListener {
		void onShake(int count);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce <= SHAKE_THRESHOLD_GRAVITY) {
			return;
		}
		// Event timestamps are in nanoseconds.
		long now = event.timestamp / 1000000;
		if (mShakeCount > 0 && now - mShakeTimestamp < SHAKE_SLOP_MS) {
			return;
		}
		if (mShakeCount > 0 && now - mShakeTimestamp > SHAKE_RESET_MS) {
			mShakeCount = 0;
		}
		mShakeTimestamp = now;
		mShakeCount++;
		mListener.onShake(mShakeCount);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
