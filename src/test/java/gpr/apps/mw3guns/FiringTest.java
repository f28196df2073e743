/*
 * Fires weapons through AppTest's helpers and checks the ammo text, sounds, vibration and
 * accelerometer handling, stepping the clock with wait; expected numbers follow Data's rows.
 */
package gpr.apps.mw3guns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

public class FiringTest extends AppTest {

	ShadowVibrator vibrator() {
		return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/**
	 * USP .45 has a 150 ms cooldown, so two taps at the same instant fire once (12 to 11), and a
	 * tap 150 ms later fires again.
	 */
	@Test
	public void touchFiresOncePerTapWithinTheCooldownAndVibrates() throws Exception {
		start();
		tapRow(0);
		tap();
		tap();
		assertEquals("Bullets: 11/12", text(R.id.textoBalas));
		assertEquals(50, vibrator().getMilliseconds());
		wait(150);
		tap();
		assertEquals("Bullets: 10/12", text(R.id.textoBalas));
		assertTrue(played(Data.getGun(0).sound));
	}

	/**
	 * MP5 fires every 75 ms while held, so 300 ms gives 5 shots (30 to 25), and nothing more
	 * follows the release. A cancelled touch fires once and stops as a release does. M16A4 at
	 * position 23 takes three rounds per tap.
	 */
	@Test
	public void automaticWeaponsFireWhileHeldAndBurstsTakeThreeRounds() {
		start();
		tapRow(16);
		touch(MotionEvent.ACTION_DOWN);
		wait(300);
		touch(MotionEvent.ACTION_UP);
		String held = text(R.id.textoBalas);
		assertEquals("Bullets: 25/30", held);
		wait(300);
		assertEquals(held, text(R.id.textoBalas));
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_CANCEL);
		wait(300);
		assertEquals("Bullets: 24/30", text(R.id.textoBalas));

		main.onBackPressed();
		tapRow(23);
		tap();
		assertEquals("Bullets: 27/30", text(R.id.textoBalas));
	}

	/**
	 * M320 GLM at position 47 has one round. After 1300 ms a 1000 ms vibration has been requested,
	 * and a later tap on the empty magazine plays R.raw.sb.
	 */
	@Test
	public void anEmptyMagazineClicksAndLaunchersVibrateLongAfterTheirDelay() throws Exception {
		start();
		tapRow(47);
		tap();
		wait(1300);
		assertEquals(1000, vibrator().getMilliseconds());
		wait(200);
		tap();
		assertTrue(played(R.raw.sb));
	}

	final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	ShadowSensorManager accelerometer() {
		ShadowSensorManager sensors = shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		// ShakeEventListener.resume registers only when a default accelerometer exists, so the
		// sensor is added first and then a pause and resume follow.
		controller.pause().resume();
		return sensors;
	}

	void shake(ShadowSensorManager sensors, float x) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 2, 9.8f }).build());
	}

	/**
	 * x = 1 gives about 1.03 g (sqrt(1 + 4 + 96.04) / 9.81), below the 2.5 g threshold. x = 30
	 * gives about 3.2 g, and three such readings at one instant fall within the 500 ms gap, so
	 * only one shot fires. Pausing must unregister the listener.
	 */
	@Test
	public void aShakeFiresOnceAndSmallMovementsDont() throws Exception {
		start();
		ShadowSensorManager sensors = accelerometer();
		tapRow(0);
		shake(sensors, 1);
		assertEquals("Bullets: 12/12", text(R.id.textoBalas));
		for (int i = 0; i < 3; i++)
			shake(sensors, 30);
		assertEquals("Bullets: 11/12", text(R.id.textoBalas));

		controller.pause();
		assertFalse(sensors.hasListener((ShakeEventListener) field(main, "mShakeListener")));
	}

	/**
	 * A tap 150 ms into the USP's 1600 ms reload fires nothing. For the KSG 12, the reload click
	 * returns at once, the pump sound plays within 1000 ms, and the magazine is full 500 ms later.
	 */
	@Test
	public void reloadBlocksShootingUntilItEndsAndShellsPump() throws Exception {
		start();
		tapRow(0);
		tap();
		view(R.id.reload).performClick();
		wait(150);
		tap();
		assertEquals("Bullets: 11/12", text(R.id.textoBalas));
		wait(1600);
		assertEquals("Bullets: 12/12", text(R.id.textoBalas));

		main.onBackPressed();
		tapRow(11);
		tap();
		wait(800);
		tap();
		long clicked = SystemClock.uptimeMillis();
		view(R.id.reload).performClick();
		assertTrue(SystemClock.uptimeMillis() - clicked < 500);
		wait(1000);
		assertTrue(played(R.raw.ksg12pump));
		wait(500);
		assertEquals("Bullets: 12/12", text(R.id.textoBalas));
	}

	@Test
	public void settingsOpenPreferencesWhoseSwitchesTakeEffectOnResume() {
		start();
		menu(R.id.settings);
		Intent settings = shadowOf(main).getNextStartedActivity();
		Preferences preferences = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		CheckBoxPreference vibration = (CheckBoxPreference) preferences.findPreference("vibration");
		CheckBoxPreference shake = (CheckBoxPreference) preferences.findPreference("shaketofire");
		assertTrue(vibration.isChecked() && shake.isChecked());
		vibration.setChecked(false);
		shake.setChecked(false);

		ShadowSensorManager sensors = accelerometer();
		tapRow(0);
		shake(sensors, 30);
		assertEquals("Bullets: 12/12", text(R.id.textoBalas));
		tap();
		assertEquals("Bullets: 11/12", text(R.id.textoBalas));
		assertFalse(vibrator().isVibrating());
	}
}
