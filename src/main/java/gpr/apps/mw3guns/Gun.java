package gpr.apps.mw3guns;

/** One weapon: its art, sounds, magazine and timings (all times in ms). */
public class Gun {
	public final String name;
	public final int image, imagechart, sound, rSound;
	public final int bullets;
	/** Interval between shots while held, 0 for one shot per tap. */
	public final int time;
	/** Cooldown between taps. */
	public final int minShootTime;
	public final int reloadTime;

	public Gun(String name, int image, int imagechart, int sound, int rSound, int bullets, int time,
			int minShootTime, int reloadTime) {
		this.name = name;
		this.image = image;
		this.imagechart = imagechart;
		this.sound = sound;
		this.rSound = rSound;
		this.bullets = bullets;
		this.time = time;
		this.minShootTime = minShootTime;
		this.reloadTime = reloadTime;
	}
}
