package gpr.apps.mw3guns;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/** Listens to the accelerometer and reports a shake: a reading well above gravity. */
public class ShakeEventListener implements SensorEventListener {
	/** A shake is an acceleration of more than this many g. */
	private static final float SHAKE_THRESHOLD = 2.5f;
	/** Readings within this many ms of a reported shake belong to that shake. */
	private static final int SHAKE_GAP = 500;

	public interface OnShakeListener {
		void onShake();
	}

	private final SensorManager mSensorManager;
	private OnShakeListener mListener;
	private long mLastShake = -SHAKE_GAP;

	public ShakeEventListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	public void resume() {
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void pause() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		if (gForce > SHAKE_THRESHOLD && now - mLastShake > SHAKE_GAP) {
			mLastShake = now;
			if (mListener != null) mListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
