/*
 * Drives a weapon soundboard in one activity, where a ViewAnimator flips between four children: a
 * sectioned weapon list (0), a shooting screen (1), an info page (2) and a two-weapon comparison
 * (3). Picking a row loads the weapon from Data, configurarArma resets its magazine and auto-fire
 * timer, and cargarSonidos loads its sounds into a SoundPool that exists only between onStart and
 * onStop. Touches, shakes and the CountDownTimer all lead into disparar. recargar blocks firing
 * through shouldShoot and the disabled image until a delayed Runnable refills curB. Shared flags
 * such as shouldShoot, touching, compare and firstgun coordinate these paths, and each view change
 * ends with invalidateOptionsMenu so the menu is rebuilt for the new child.
 */
package gpr.apps.mw3guns;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import gpr.apps.mw3guns.ShakeEventListener.OnShakeListener;

public class Main extends SherlockActivity implements OnTouchListener, OnShakeListener {
	/**
	 * Currently selected weapon. The list click handler compares it by reference, so
	 * configurarArma reruns only when a different Data entry is chosen.
	 */
	private Gun mGun;
	private AudioManager audioManager;
	private ImageView imagen, reload, info, imagenInfo, chart, imagenCompare1, imagenCompare2, chartCompare1, chartCompare2;
	private TextView balas;
	/**
	 * SoundPool sample IDs for the shot, reload, empty click and pump; they stop being valid when
	 * onStop releases the pool, and onStart loads them again.
	 */
	private int disparo;
	private int recarga;
	private int click;
	private int pump;
	private SoundPool soundPool;
	/**
	 * ID of the most recently started stream, the only one viewList stops.
	 */
	private int streamId;
	/**
	 * Rounds left in the magazine; it can drop below zero after dry shots, and recargar briefly
	 * reuses it as a shell count.
	 */
	private int curB;
	/**
	 * Auto-fire timer rebuilt by configurarArma each time a different weapon is chosen.
	 */
	private CountDownTimer cuenta;
	private Vibrator vibrador;
	private ViewAnimator viewAnimator;
	/**
	 * Minimum gap in ms between two manual shots; zero means taps are not throttled.
	 */
	private int minShootTime;
	private SharedPreferences prefs;
	private boolean prefVibrar, prefShake;
	/**
	 * List position of the selected weapon, used as a raw index for per-weapon special cases
	 * below.
	 */
	private int gun;
	static GoogleAnalyticsTracker tracker;
	/**
	 * Delay in ms before the long vibration for positions 43 and up; only configurarArma sets it,
	 * for positions 43 to 48.
	 */
	private int timeBeforeVibrate;
	private ShakeEventListener mShakeListener; 
	
	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so a shake during a touch does not
	 * fire a second shot.
	 */
	private boolean touching;
	private TextView modelo, modeloCompare1, modeloCompare2;
	
	/**
	 * Firing gate, cleared by the shot throttle and during reloads.
	 */
	private boolean shouldShoot = true;
	/**
	 * compare stays true while the list is collecting weapons for a comparison; firstgun holds the
	 * first pick, or -1 when there is none.
	 */
	private boolean compare = false;
	private int firstgun = -1;

	/** Llamado cuando se crea la actividad */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		
		AppRater.appLaunched(this);
		// Control de volumen
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// A muted music stream is raised to level 5 so shots are audible at startup; other volume
		// levels are left as they are.
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		}
		vibrador = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		viewAnimator = (ViewAnimator)findViewById(R.id.viewAnimator);
		
		// Activamos el tracker
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", 10, this);
		tracker.trackPageView("MW3 Guns");
		
		// These four methods only bind views and listeners; no weapon or sound is loaded until a
		// row is tapped.
		configureListView();
		configureGunshow();
		configureInfo();
		configureCompare();
	}
	
	// Lista
	private void configureListView(){
		HeaderList listView = (HeaderList) findViewById(R.id.listview);
		listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.list_item_header, listView, false));
		listView.setAdapter(new SectionAdapter());
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// gun is updated in compare mode too, so after a comparison it holds the second
				// pick.
				gun = pos;
				
				//Check si es compare
				if (compare) {
					// Compare mode takes two taps: the first stores firstgun and returns, and the
					// second opens viewCompare. Tapping the stored row again is refused; for
					// example, picks 3, 3, 7 give a toast and then show 3 vs 7.
					if (firstgun == pos) {
						Toast.makeText(Main.this, "Select a different weapon", Toast.LENGTH_SHORT).show();
						return;
					}
					else if (firstgun == -1){ 
						firstgun = pos;
						Toast.makeText(Main.this, "Select second weapon", Toast.LENGTH_SHORT).show();
						return;
					}
					else viewCompare(firstgun, pos);
				}
				
				else{
					// If the same weapon is reopened, configurarArma is skipped, so its remaining
					// rounds and timer survive a trip back to the list.
					if (mGun != Data.getGun(pos)){
						mGun = Data.getGun(pos);
						configurarArma();
					}
					viewGunshow();
				}
				invalidateOptionsMenu();
			}
		});
		// Runs once the list is set up; checkUpdates itself limits how often the network tasks
		// start.
		checkUpdates();
	}
	
	// Disparar
	private void configureGunshow(){
		balas = (TextView) findViewById(R.id.textoBalas);
		imagen = (ImageView) findViewById(R.id.imagen);
		reload = (ImageView) findViewById(R.id.reload);
		info = (ImageView) findViewById(R.id.info);
		
		reload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				recargar();
			}
		});
		
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewInfo();
			}
		});
		
		imagen.setOnTouchListener(this);
		
		// onResume and onPause resume and pause the shake listener; onShake below decides whether
		// a given shake fires.
		mShakeListener = new ShakeEventListener(this); 
		mShakeListener.setOnShakeListener(this);
	}
	
	// Info
	private void configureInfo(){
		imagenInfo = (ImageView) findViewById(R.id.imgArmaInfo);
		chart = (ImageView) findViewById(R.id.imgChartInfo);
		modelo = (TextView) findViewById(R.id.txtModeloInfo);
		TextView txt1 = (TextView) findViewById(R.id.txt1);
		TextView txt2 = (TextView) findViewById(R.id.txt2);
		TextView txt3 = (TextView) findViewById(R.id.txt3);
		TextView txt4 = (TextView) findViewById(R.id.txt4);
		TextView txt5 = (TextView) findViewById(R.id.txt5);
		
		txt1.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt2.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt3.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt4.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt5.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		modelo.setTypeface(Typeface.createFromAsset(getAssets(), "medium.ttf"));
	}
	
	//Compare
	private void configureCompare(){
		imagenCompare1 = (ImageView) findViewById(R.id.imgArma);
		imagenCompare2 = (ImageView) findViewById(R.id.imgArma2);
		chartCompare1 = (ImageView) findViewById(R.id.imgChart);
		chartCompare2 = (ImageView) findViewById(R.id.imgChart2);
		TextView txtvs = (TextView) findViewById(R.id.txtvs);
		TextView txt1 = (TextView) findViewById(R.id.txt1compare);
		TextView txt2 = (TextView) findViewById(R.id.txt2compare);
		TextView txt3 = (TextView) findViewById(R.id.txt3compare);
		TextView txt4 = (TextView) findViewById(R.id.txt4compare);
		TextView txt5 = (TextView) findViewById(R.id.txt5compare);
		modeloCompare1 = (TextView) findViewById(R.id.txtmodelo);
		modeloCompare2 = (TextView) findViewById(R.id.txtmodelo2);
		
		txtvs.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt1.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt2.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt3.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt4.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		txt5.setTypeface(Typeface.createFromAsset(getAssets(), "light.ttf"));
		modeloCompare1.setTypeface(Typeface.createFromAsset(getAssets(), "medium.ttf"));
		modeloCompare2.setTypeface(Typeface.createFromAsset(getAssets(), "medium.ttf"));
	}
	
	/**
	 * Returns to child 0. It stops the last stream and unloads the weapon's samples, which
	 * viewGunshow loads again when a weapon is opened from the list.
	 */
	private void viewList(){
		getSherlock().getActionBar().setDisplayHomeAsUpEnabled(false);
		getSherlock().getActionBar().setHomeButtonEnabled(false);
		soundPool.stop(streamId);
		vaciarSonidos();
		viewAnimator.setInAnimation(this, R.anim.slide_in_left);
		viewAnimator.setOutAnimation(this, R.anim.slide_out_right);
		viewAnimator.setDisplayedChild(0);
		tracker.trackPageView("MW3 Guns");
		invalidateOptionsMenu();
		// Only a hint to the runtime, given after the weapon's samples are dropped.
		System.gc();
	}
	
	
	private void viewGunshow(){
		// Coming back from info, the weapon's sounds are still loaded.
		if (viewAnimator.getDisplayedChild() == 0) cargarSonidos();
		tracker.trackPageView("MW3 Guns/"+mGun.name);
		tracker.trackEvent("Ver Arma", "Ver Arma " + mGun.name,
											"Ver Arma " + mGun.name, 1);
		
		// Coming from the list, the screen slides in from the right; coming from the info page, it
		// slides back from the left.
		if (viewAnimator.getDisplayedChild()==0){
			viewAnimator.setInAnimation(this, R.anim.slide_in_right);
			viewAnimator.setOutAnimation(this, R.anim.slide_out_left);
		}
		else {
			viewAnimator.setInAnimation(this, R.anim.slide_in_left);
			viewAnimator.setOutAnimation(this, R.anim.slide_out_right);
		}
		viewAnimator.setDisplayedChild(1);
		getSherlock().getActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlock().getActionBar().setHomeButtonEnabled(true);
		invalidateOptionsMenu();
	}
	
	/**
	 * Shows child 2 and fills it from mGun, decoding both bitmaps from resources on every visit.
	 */
	private void viewInfo(){
		String pageName = "MW3 Guns/"+mGun.name+"/Info";
		tracker.trackPageView(pageName);
		tracker.trackEvent("Ver Info", "Ver Info " + mGun.name,
				"Ver Info " + mGun.name, 1);
		
		viewAnimator.setInAnimation(this, R.anim.slide_in_right);
		viewAnimator.setOutAnimation(this, R.anim.slide_out_left);
		viewAnimator.setDisplayedChild(2);
		
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollInfo);
		// The info page starts at the top for every weapon instead of keeping the previous scroll
		// position.
		scroll.fullScroll(ScrollView.FOCUS_UP); 
		
		modelo.setText(mGun.name);
		imagenInfo.setImageBitmap(BitmapFactory.decodeResource(getResources(), mGun.image));
		chart.setImageBitmap(BitmapFactory.decodeResource(getResources(), mGun.imagechart));
		invalidateOptionsMenu();
	}
	
	/**
	 * gun1 and gun2 are list positions, and each is looked up in Data for its name, image and
	 * chart.
	 */
	private void viewCompare(int gun1, int gun2){
		String pageName = "MW3 Guns/Comparar/" + Data.getGun(gun1).name + " vs " + Data.getGun(gun2).name;
		tracker.trackPageView(pageName);
		tracker.trackEvent("Comparar Armas", "Comparar Armas " + Data.getGun(gun1).name + " vs " + Data.getGun(gun2).name,
				"Comparar Armas " + Data.getGun(gun1).name + " vs " + Data.getGun(gun2).name, 1);
		
		// Compare mode ends here; firstgun keeps its value until back or home resets it to -1.
		compare = false;
		
		viewAnimator.setInAnimation(this, R.anim.slide_in_right);
		viewAnimator.setOutAnimation(this, R.anim.slide_out_left);
		viewAnimator.setDisplayedChild(3);
		
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollCompare);
		scroll.fullScroll(ScrollView.FOCUS_UP);
		
		modeloCompare1.setText(Data.getGun(gun1).name);
		modeloCompare2.setText(Data.getGun(gun2).name);
		imagenCompare1.setImageBitmap(BitmapFactory.decodeResource(getResources(), Data.getGun(gun1).image));
		imagenCompare2.setImageBitmap(BitmapFactory.decodeResource(getResources(), Data.getGun(gun2).image));
		chartCompare1.setImageBitmap(BitmapFactory.decodeResource(getResources(), Data.getGun(gun1).imagechart));
		chartCompare2.setImageBitmap(BitmapFactory.decodeResource(getResources(), Data.getGun(gun2).imagechart));
		getSherlock().getActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlock().getActionBar().setHomeButtonEnabled(true);
		invalidateOptionsMenu();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The pool lives from onStart to onStop. Sounds are reloaded for every non-list view once a
		// weapon has been opened, because the IDs from the released pool are no longer valid.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		if (viewAnimator.getDisplayedChild() >= 1 && mGun != null)
			cargarSonidos();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//Cargar Preferencias
		prefVibrar = prefs.getBoolean("vibration", true);
		prefShake = prefs.getBoolean("shaketofire", true);
		// The shake listener is resumed only when shaking is enabled, while onPause always pauses
		// it.
		if (prefShake) mShakeListener.resume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Samples are unloaded before release. Afterwards soundPool is null, and the delayed
		// playSound checks for that.
		vaciarSonidos();
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the analytics session started in onCreate.
		tracker.stopSession();		
	}

	// Configuramos el arma actual
	private void configurarArma() {
		// A weapon with no explicit minimum gap but with an auto-fire interval uses that interval;
		// for example, minShootTime 0 and time 100 give 100 ms between taps.
		minShootTime = mGun.minShootTime;
		if (minShootTime == 0 && mGun.time > 0) {
			minShootTime = mGun.time;
		}
		curB = mGun.bullets;
		shouldShoot = true;
		
		// The counter and reload button are made visible first, so a weapon that hid them does not
		// leave them hidden for the next one.
		balas.setVisibility(View.VISIBLE);
		reload.setVisibility(View.VISIBLE);
				
		// Positions 43 to 48 get a vibration delay. Of these, 46 keeps both controls, 47 keeps
		// only the reload button, and the rest hide both.
		if (gun == 43){
			timeBeforeVibrate = 2400;
			balas.setVisibility(View.INVISIBLE);
			reload.setVisibility(View.INVISIBLE);
		}
		else if (gun == 44){
			timeBeforeVibrate = 2800;
			balas.setVisibility(View.INVISIBLE);
			reload.setVisibility(View.INVISIBLE);
		}
		else if (gun == 45){
			timeBeforeVibrate = 3500;
			balas.setVisibility(View.INVISIBLE);
			reload.setVisibility(View.INVISIBLE);
		}
		else if (gun == 46){
			timeBeforeVibrate = 1050;
		}
		else if (gun == 47){
			timeBeforeVibrate = 1300;
			balas.setVisibility(View.INVISIBLE);
		}
		else if (gun == 48){
			timeBeforeVibrate = 3000;
			balas.setVisibility(View.INVISIBLE);
			reload.setVisibility(View.INVISIBLE);
		}
		
		// The counter shows rounds left over magazine size, e.g. "30/30" after configuring.
		balas.setText(getString(R.string.bullets) + ": " + curB + "/" + mGun.bullets);
		imagen.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				mGun.image));
		// Calls disparar every mGun.time ms for up to 30 s while the finger stays down. It is only
		// started or cancelled when time is above zero.
		cuenta = new CountDownTimer(30000, mGun.time) {
			@Override
			public void onFinish() {
				// Nada
			}

			@Override
			public void onTick(long millisUntilFinished) {
				disparar();
			}
		};
	}

	// Rutina para disparar
	private void disparar() {
		// Positions 23 and 26 spend three rounds per shot. For example, with 2 rounds left curB
		// becomes -1 and the empty click plays; with 1 left it becomes -2 and neither branch
		// plays.
		if (gun == 23 || gun == 26) curB -= 3;
		else curB--;
		// Zero or more rounds play the shot and update the counter. Exactly -1 plays the click
		// once, so later timer ticks stay silent.
		if (curB >= 0) {
			playSound(disparo);
			balas.setText(getString(R.string.bullets) + ": " + curB + "/" + mGun.bullets);
			if (prefVibrar)
				vibrador.vibrate(50);
		} else if (curB == -1) {
			playSound(click);
		}
	}

	// Rutina para recargar el arma
	private void recargar() {
		// A full magazine does nothing; any other count, including a negative one after dry
		// firing, starts a reload.
		if (curB != mGun.bullets) {
			long delay = 0;
			reload.setEnabled(false);
			imagen.setEnabled(false);
			shouldShoot = false;
			tracker.trackEvent("Recargar", "Recargar " + mGun.name,
					"Recargar " + mGun.name + ", balas restantes: "+ curB +"/" + mGun.bullets, 1);
			// Tenemos en cuenta si tiene un cargador de 1 en 1, es especial
			if (gun == 11 || gun == 13 || gun == 15) {
				// Positions 11, 13 and 15 load one shell at a time. curB is reused as the shell
				// count, bullets minus rounds left, capped at a full magazine. For example, 6
				// bullets with 2 left gives 4 shells, and with -1 left it gives 7, capped to 6.
				curB = mGun.bullets - curB;
				if (curB > mGun.bullets)
					curB = mGun.bullets;
				// Position 15 plays its opening pump at once and shifts every shell by 500 ms. It
				// then swaps the pump sample for the closing sound that ends the sequence.
				if (gun == 15) {
					playSound(pump);
					delay = 500;
					soundPool.unload(pump);
					pump = soundPool.load(this, R.raw.modelpumpclose, 1);
				}
				// Example: 4 shells starting at delay 0 play at 0, 500, 1000 and 1500 ms, and the
				// pump at 2000 ms. Firing reopens at 2000 ms plus reloadTime.
				if (curB >= 1) {
					// One shell every 500 ms, then the pump, played from the main looper.
					for (int i = 0; i < curB; i++) {
						playSound(recarga, delay);
						delay += 500;
					}
					playSound(pump, delay);
				}
			} else {
				playSound(recarga);
			}
			// Until the shells are in and for reloadTime ms more, shooting is blocked by shouldShoot,
			// the disabled image and the disabled reload button. Only then is curB, which may still
			// hold the loop count, restored to a full magazine.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imagen.setEnabled(true);
					reload.setEnabled(true);
					shouldShoot = true;
					curB = mGun.bullets;
					balas.setText(getString(R.string.bullets) + ": " + curB
							+ "/" + mGun.bullets);
				}
			}, delay + mGun.reloadTime);
		}
	}

	/**
	 * pump is loaded only for positions 11, 13 and 15; the shot and reload samples come from mGun,
	 * and the empty click is a shared resource.
	 */
	private void cargarSonidos() {
		if (gun == 11) 
			pump = soundPool.load(this, R.raw.ksg12pump, 1);
		else if (gun == 13) 
			pump = soundPool.load(this, R.raw.spas12pump, 1);
		else if (gun == 15) 
			pump = soundPool.load(this, R.raw.modelpumpopen, 1);
		disparo = soundPool.load(this, mGun.sound, 1);
		recarga = soundPool.load(this, mGun.rSound, 1);
		click = soundPool.load(this, R.raw.sb, 1);
	}

	/**
	 * Frees the current weapon's samples from the current pool, so it must run before the pool is
	 * released or replaced.
	 */
	private void vaciarSonidos() {
		soundPool.unload(disparo);
		soundPool.unload(recarga);
		soundPool.unload(click);
		soundPool.unload(pump);
	}

	// Rutina para pulsar en la imagen del arma
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking with ACTION_MASK strips the pointer-index bits, so multi-touch events still
		// match the plain action codes.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (shouldShoot) {
				// With rounds left and a throttle set, the gate closes for minShootTime ms. The
				// Runnable reopens it only if the image is enabled, so a reload started meanwhile
				// keeps it closed until recargar's own Runnable runs.
				if (curB > 0 && minShootTime > 0) {
					shouldShoot = false;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							shouldShoot = imagen.isEnabled();
						}
					}, minShootTime);
					
					// Positions 43 and up schedule a 1 s vibration after timeBeforeVibrate ms. It
					// is skipped if the list is showing when it fires.
					if (gun >= 43) {
						if (prefVibrar) new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (viewAnimator.getDisplayedChild() >= 1){
							 if (gun >= 43 )
								vibrador.vibrate(1000);
							}
							}
						}, timeBeforeVibrate);
						
						// Positions 44 and 45 add a 200 ms pulse at 900 or 950 ms. prefVibrar is
						// cleared right after scheduling, so taps before the pulse schedule no
						// further vibrations and disparar does not vibrate; the pulse Runnable
						// sets it back to true.
						if (gun == 44){
							if (prefVibrar) new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (viewAnimator.getDisplayedChild() >= 1){
									 if (gun == 44 )
										vibrador.vibrate(200);
									}
									prefVibrar = true;
									}
								}, 900);
							prefVibrar = false;
						}
						else if (gun == 45){
							if (prefVibrar) new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (viewAnimator.getDisplayedChild() >= 1){
									 if (gun == 45 )
										vibrador.vibrate(200);
									}
									prefVibrar = true;
									}
								}, 950);
								prefVibrar = false;
						}
					}
				}
				// Auto-fire weapons start the timer, others fire once, and an empty magazine only
				// clicks.
				if (mGun.time > 0 && curB > 0) {
					cuenta.start();
				} else if (curB > 0) {
					disparar();
				} else {
					playSound(click);
				}
			}
			break;
		case MotionEvent.ACTION_UP: // soltar toque
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Releasing the finger stops auto-fire; single-shot weapons have nothing to cancel.
			if (mGun.time > 0) {
				cuenta.cancel();
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		return true;
	}

	@Override
	public void onShake() {
		// A shake fires only on the shooting screen, with shaking enabled, no finger down and the
		// gate open. Unlike a touch, it closes the gate for minShootTime even with an empty
		// magazine, and auto-fire weapons fire a single shot instead of starting the timer.
		if (prefShake && shouldShoot && !touching && viewAnimator.getDisplayedChild()==1) {
			shouldShoot = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shouldShoot = imagen.isEnabled();
				}
			}, minShootTime);
			if (curB > 0){
				disparar();
				
				if (gun >= 43) {
					if (prefVibrar) new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (viewAnimator.getDisplayedChild() >= 1){
						 if (gun >= 43 )
							vibrador.vibrate(1000);
						}
						}
					}, timeBeforeVibrate);
					
					if (gun == 44){
						if (prefVibrar) new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (viewAnimator.getDisplayedChild() >= 1){
								 if (gun == 44 )
									vibrador.vibrate(200);
								}
								prefVibrar = true;
								}
							}, 900);
						prefVibrar = false;
					}
					else if (gun == 45){
						if (prefVibrar) new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (viewAnimator.getDisplayedChild() >= 1){
								 if (gun == 45 )
									vibrador.vibrate(200);
								}
								prefVibrar = true;
								}
							}, 950);
							prefVibrar = false;
					}
				}
			}
			else {
				playSound(click);
			}
				
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes one level up. Shooting or compare returns to the list and drops any pending
		// first pick, info returns to shooting, and the list closes the activity.
		if (viewAnimator.getDisplayedChild() == 1 || viewAnimator.getDisplayedChild() == 3) {
			viewList();
			firstgun = -1;
		} else {
			if (viewAnimator.getDisplayedChild() == 2) {
				viewGunshow();
			} else {
				finish();
			}
		}
	}

	// Reproducir sonido cargado
	private void playSound(int sound) {
		float currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Play volume is the music stream level as a fraction of its maximum; for example, level 5
		// of 15 gives about 0.33 on both channels.
		float volume = currentVolume / maxVolume;

		streamId = soundPool.play(sound, volume, volume, 1, 0, 1.0f);
	}

	// Reproducir sonido tras delay ms, si el pool sigue abierto
	private void playSound(final int sound, long delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The Runnable can run after onStop has released and nulled the pool, and the null
				// check drops those sounds.
				if (soundPool != null) playSound(sound);
			}
		}, delay);
	}
	
	// Buscar actualizaciones
		private void checkUpdates() {
			// The update check and the app check each run at most once per 24 hours, measured from
			// their stored timestamps. Each timestamp is saved as soon as its task is started.
			if (connectedToNetwork()) {
				long lastUpdateCheck = prefs.getLong("lastUpdateCheck", 0);
				long lastAppCheck = prefs.getLong("lastAppCheck", 0);
				if (lastUpdateCheck + 24L * 3600 * 1000 < System
						.currentTimeMillis()) {
					new CheckUpdate(this).execute();
					prefs.edit().putLong("lastUpdateCheck", System.currentTimeMillis()).commit();
				}
				if (lastAppCheck + 24L * 3600 * 1000 < System
						.currentTimeMillis()) {
					new CheckApp(this).execute();
					prefs.edit().putLong("lastAppCheck", System.currentTimeMillis()).commit();
				}
			}
		}
		
		// Ver si hay conexion
		private boolean connectedToNetwork() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network, and that counts
			// as offline.
			return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
		}

		/**
		 * Builds a mailto intent with no recipient, a subject naming the app and an HTML body
		 * pointing to this package's store page, then lets the user pick an email app.
		 */
		private void share() {
			Intent emailIntent = new Intent(
					Intent.ACTION_SENDTO, Uri.fromParts(
							"mailto", "", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.check) + " \""
							+ getString(R.string.app_name) + "\"");

			String s1 = "<p>" + getString(R.string.check) + " <b>"
					+ getString(R.string.app_name) + "</b>, "
					+ getString(R.string.frommarket) + ":</p>";
			String s2 = "<a>https://market.android.com/details?id="
					+ getPackageName() + "</a>";

			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(s1 + s2));
			// With no app able to handle the intent, startActivity throws and a toast is shown
			// instead.
			try {
				startActivity(Intent.createChooser(emailIntent, "Send email.."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no email clients installed.",
						Toast.LENGTH_SHORT).show();
			}
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		// The menu is rebuilt after each invalidateOptionsMenu. Compare is hidden on the compare
		// page, network items are hidden offline, and outside the list the compare item takes the
		// R.string.compare title.
		if (viewAnimator.getDisplayedChild() == 3) menu.findItem(R.id.compare).setVisible(false);
		if (!connectedToNetwork()){
			menu.findItem(R.id.facebook).setVisible(false);
			menu.findItem(R.id.share).setVisible(false);
			menu.findItem(R.id.more).setVisible(false);
		}
		if (viewAnimator.getDisplayedChild() != 0) menu.findItem(R.id.compare).setTitle(R.string.compare);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings:
			tracker.trackEvent("Preferencias", "Abrir Preferencias", "Abrir Preferencias", 1);
			startActivity(new Intent(this, Preferences.class));
			break;
		case R.id.facebook:
			tracker.trackEvent("Facebook", "Facebook desde ActionBar",
					"Facebook desde ActionBar " + viewAnimator.getDisplayedChild(), 1);
			startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.facebook.com/SampleStudio")));
			break;
		case R.id.more:
			tracker.trackEvent("More apps", "More apps desde ActionBar",
					"More apps desde ActionBar", 1);
			Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:%22Sample%20Studio%22"));
			startActivity(more);
			break;
		case android.R.id.home:
			tracker.trackEvent("Atras", "Atras desde ActionBar", "Atras desde ActionBar", 1);
			// Home mirrors onBackPressed; only the list case returns true before reaching super.
			if (viewAnimator.getDisplayedChild() == 1 || viewAnimator.getDisplayedChild() == 3) {
				viewList();
				firstgun = -1;
				return true;
			} else {
				if (viewAnimator.getDisplayedChild() == 2) {
					viewGunshow();
				} else {
					finish();
				}
			}
			break;
		case R.id.share:
			tracker.trackEvent("Share", "Share desde ActionBar",
					"Share desde ActionBar", 1);
			share();
			break;
		case R.id.compare:
			tracker.trackEvent("Compare", "Compare desde ActionBar",
					"Compare desde ActionBar", 1);
			// From a weapon view, compare takes the current weapon as the first pick and returns
			// to the list; from the list, the user picks both weapons.
			if (viewAnimator.getDisplayedChild() != 0){
				firstgun = gun;
				viewList();
				Toast.makeText(this, "Select second weapon", Toast.LENGTH_SHORT).show();
			}
			else Toast.makeText(this, "Select first weapon", Toast.LENGTH_SHORT).show();
			compare = true;
			break;
		case R.id.about:
			tracker.trackEvent("About", "About desde ActionBar", "About desde ActionBar", 1);
			AboutDialog aboutDialog;
			// SDK levels above 10 use the Holo dialog theme, and older ones the plain dialog
			// theme.
			if (Build.VERSION.SDK_INT > 10) 
				aboutDialog = new AboutDialog(this, android.R.style.Theme_Holo_Dialog);
			else aboutDialog = new AboutDialog(this, android.R.style.Theme_Dialog);
			aboutDialog.show();
			break;
		default:
			break;
		}

		// Every handled item still falls through to the superclass, except the home case that
		// returns early.
		return super.onOptionsItemSelected(item);
	}
	
	//Adaptador para la lista
	public class SectionAdapter extends HeaderAdapter {
		/**
		 * holder is a single adapter field overwritten by each getView call, not state kept per
		 * row.
		 */
		ViewHolder holder;
		Typeface myFont = Typeface.createFromAsset(getAssets(), "medium.ttf");
		LayoutInflater mInflater = LayoutInflater.from(Main.this);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only if its tag is a ViewHolder; any other recycled view is
			// replaced by a fresh inflate.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(R.layout.list_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.header = (TextView) convertView.findViewById(R.id.header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			getIconOnThread(position, holder.image, Main.this);
			holder.title.setText(getItem(position).name);
			holder.title.setTypeface(myFont);

			// A row shows its section header only if it is the first row of its section. For
			// example, if section 1 starts at row 10, row 10 shows Data.titles[1] and row 11 hides
			// the header.
			if (getPositionForSection(getSectionForPosition(position)) == position) {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(Data.titles[getSectionForPosition(position)]);
			} else {
				holder.header.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds the three child views of a list_item row, so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView header;
		ImageView image;
	}
}
