package gpr.apps.mw3guns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void startShowsTheListAndRaisesAMutedVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewAnimator animator = (ViewAnimator) main.findViewById(R.id.viewAnimator);
		ListView list = (ListView) main.findViewById(R.id.listview);
		assertEquals(0, animator.getDisplayedChild());
		assertEquals(49, list.getAdapter().getCount());
		assertTrue(list.getChildCount() > 0);
		assertEquals("USP .45", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
