/*
 * Shared base for the Robolectric tests. start builds and resumes Main, and the helpers tap rows,
 * menu items and the weapon picture, then run the paused main looper so posted work finishes
 * before the test asserts. idle runs only tasks already due, while wait also advances the clock,
 * which lets cooldowns, held fire and reloads elapse.
 */
package gpr.apps.mw3guns;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Starts Main as its host does and drives it the way a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<Main> controller;
	Main main;

	void start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) main.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	int shown() {
		return ((ViewAnimator) view(R.id.viewAnimator)).getDisplayedChild();
	}

	void tapRow(int position) {
		((ListView) view(R.id.listview)).performItemClick(null, position, position);
		idle();
	}

	void menu(int id) {
		shadowOf(main).clickMenuItem(id);
		idle();
	}

	void touch(int action) {
		// Each event is built at coordinates (0, 0) with times of 0, so only its action differs
		// between calls.
		view(R.id.imagen).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		idle();
	}

	void tap() {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
	}

	/**
	 * getDeclaredField looks only at the owner's own class, so the field must be declared there,
	 * not inherited.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	boolean played(int resource) throws Exception {
		ShadowSoundPool pool = shadowOf((SoundPool) field(main, "soundPool"));
		return pool.wasResourcePlayed(resource);
	}
}
