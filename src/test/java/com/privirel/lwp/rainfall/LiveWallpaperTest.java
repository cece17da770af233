/*
 * Robolectric tests that start the wallpaper service, take its engine and read private fields of
 * the engine, the service and Balloon by reflection. frame advances the fake clock and draws one
 * frame. touch and shake inject input, and ShadowSensorManager delivers sensor events to the
 * registered managers. Status, Config and both managers hold static state that outlives a test, so
 * setUp resets what the tests depend on.
 */
package com.privirel.lwp.rainfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest
{
	private LiveWallpaper service;
	private LiveWallpaper.TestPatternEngine engine;
	private GraphicContainer graphics;
	private ShadowSensorManager sensors;

	@Before
	public void setUp() throws Exception
	{
		// Other tests set the static ROLL to 20 or ±50; resetting it lets balloons fall straight
		// down here.
		Status.ROLL = 0;
		// Taken before the fake clock moves, so a later frame(100) measures a delta of 0.1 s.
		Status.calc_delta_time();
		service = Robolectric.setupService(LiveWallpaper.class);
		engine = (LiveWallpaper.TestPatternEngine) service.onCreateEngine();
		graphics = (GraphicContainer) field(LiveWallpaper.class, "_graphicContainer").get(service);
		sensors = shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE));
	}

	@Test
	public void startsFromManifestAndAnimatesFalling() throws Exception
	{
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(service.getPackageName());
		// Resolves the manifest entry for the wallpaper intent with its meta-data and checks that
		// it names this service and settings activity.
		WallpaperInfo info = new WallpaperInfo(service, service.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0));
		assertEquals(LiveWallpaper.class.getName(), info.getServiceName());
		assertEquals(LiveWallpaperSettings.class.getName(), info.getSettingsActivity());

		assertEquals(Config.BALLOON_COUNT_NORMAL, engine._balloons.length);
		assertEquals(Config.METRICS.widthPixels, graphics.getBG().getWidth());
		assertEquals(Config.METRICS.heightPixels, graphics.getBG().getHeight());

		float[] before = new float[engine._balloons.length];
		for (int i = 0; i < before.length; i++)
			before[i] = y(engine._balloons[i]);
		frame(100);
		// The delta comes only from the 100 ms clock advance inside frame.
		assertEquals(0.1f, Status.DELTA_TIME, 1e-6);
		for (int i = 0; i < before.length; i++)
		{
			// speed 100 to 150 times the normal factor 2, for 0.1 s
			float fall = y(engine._balloons[i]) - before[i];
			assertTrue("fell " + fall, fall >= 20 - 1e-3 && fall <= 30 + 1e-3);
		}

		// an emitter 100 px wider than the screen is centred on it
		Config.EMITTER_WIDTH = Config.METRICS.widthPixels + 100;
		// Config.EMITTER_WIDTH is static and is not restored. The 100 px excess splits evenly, 50
		// px past each screen edge.
		Status.pre_calculate();
		assertEquals(-50, Status.getEmitterRect().left);
		assertEquals(Config.METRICS.widthPixels + 50, Status.getEmitterRect().right);
	}

	@Test
	public void touchPopsTheNearestBalloonWithinReach() throws Exception
	{
		Balloon balloon = engine._balloons[0];
		// Touching at the balloon's own position puts it at distance zero.
		touch(x(balloon), y(balloon));
		assertTrue(touched(balloon));

		frame(100);
		assertTrue("still showing the pop", touched(balloon));
		// With 250 ms elapsed in all, these two checks place the pop display time between 100 and
		// 250 ms.
		frame(150);
		assertFalse("respawned after POP_SHOW_TIME", touched(balloon));

		// every balloon still lies above y = 100, far more than 40 px from this touch
		touch(160, Config.METRICS.heightPixels - 10);
		for (Balloon each : engine._balloons)
			assertFalse(touched(each));
	}

	@Test
	public void hidingStopsTheRedrawLoopAndBothSensors()
	{
		// The shadow manager starts with no sensors, so both must be added before the managers can
		// register.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		engine.onVisibilityChanged(true);
		assertTrue(AccelerometerManager.isListening());
		assertTrue(OrientationManager.isListening());
		// A non-zero next task time means a redraw is queued on the main looper.
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		engine.onVisibilityChanged(false);
		assertFalse(AccelerometerManager.isListening());
		assertFalse(OrientationManager.isListening());
		assertTrue(sensors.getListeners().isEmpty());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		engine.onVisibilityChanged(true);
		// Destroying the surface while visible must also drop the queued redraw.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void rollSteersTheFallingBalloons() throws Exception
	{
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(orientation);
		engine.onVisibilityChanged(true);
		// A roll of 20 reaches Status.ROLL through the engine's orientation listener.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {0, 0, 20}).build());
		assertEquals(20f, Status.ROLL, 0);

		Balloon balloon = engine._balloons[0];
		// Puts the balloon at a known on-screen height so the frame moves it measurably.
		field(Balloon.class, "_y").setFloat(balloon, 100);
		float x = x(balloon);
		frame(100);
		// A positive roll moves the balloon toward smaller x while it still falls.
		assertTrue("drifts toward smaller x", x(balloon) < x);
		assertTrue(y(balloon) > 100);
	}

	@Test
	public void shakeBringsBackBalloonsThatFellOffInShakeMode() throws Exception
	{
		// Shake mode is set before the engine becomes visible and registers the accelerometer.
		prefs().edit().putBoolean("livewallpaper_shake", true).commit();
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		engine.onVisibilityChanged(true);

		Balloon balloon = engine._balloons[0];
		dropOffScreen(balloon);
		// In shake mode, a frame leaves a balloon below the screen marked invalid rather than
		// respawning it.
		frame(20);
		assertTrue("stays hidden", invalid(balloon));

		long second = 1000000000L;
		// Force 11 beats the threshold of 10, and 10 s is well past the 0.5 s interval from
		// lastShake.
		shake(accelerometer, SensorManager.GRAVITY_EARTH + 11, 10 * second);
		assertFalse("a shake brings it back", invalid(balloon));

		dropOffScreen(balloon);
		frame(20);
		// Only 0.1 s after the accepted shake, below the 0.5 s interval, so it is ignored.
		shake(accelerometer, SensorManager.GRAVITY_EARTH + 11, 10 * second + second / 10);
		assertTrue("no second shake within the interval", invalid(balloon));
		// Far enough in time, but force 5 stays under the threshold.
		shake(accelerometer, SensorManager.GRAVITY_EARTH + 5, 20 * second);
		assertTrue("no shake under the threshold", invalid(balloon));
	}

	@Test
	public void tiltBeyondThirtyDegreesCountsHalf() throws Exception
	{
		// roll -> angle that turns the fall
		float[][] cases = {{20, 20}, {50, 40}, {-50, -40}};
		for (float[] each : cases)
		{
			Balloon balloon = new Balloon();
			field(Balloon.class, "_y").setFloat(balloon, 100);
			float x = x(balloon);
			Status.ROLL = each[0];
			// updatePos is called directly, without frame, so the delta must be set by hand.
			Status.DELTA_TIME = 0.1f;
			balloon.updatePos();
			// Angle from vertical of one step: leftward drift over downward fall.
			double angle = Math.toDegrees(Math.atan2(x - x(balloon), y(balloon) - 100));
			assertEquals("roll " + each[0], each[1], angle, 1e-3);
		}
	}

	@Test
	public void backgroundsScaleToTheDisplayAndFallBackToBg1()
	{
		// bg5 is 480x320: a landscape background keeps its aspect ratio
		graphics.load_background(R.drawable.bg5);
		assertEquals(Config.METRICS.widthPixels, graphics.getBG().getWidth());
		// For example, a 320 px wide display would give round(320 × 320 / 480) = 213 px of height.
		assertEquals(Math.round(Config.METRICS.widthPixels * 320f / 480), graphics.getBG().getHeight());

		// bg9 is not a known background, so preLoad is expected to load bg1 instead.
		Status.CURRENT_BG = "bg9";
		graphics.preLoad();
		// The displayed bitmap was scaled from a bitmap decoded from a resource, so the resource
		// id is read two shadows down.
		assertEquals(R.drawable.bg1, shadowOf(shadowOf(graphics.getBG()).getCreatedFromBitmap()).getCreatedFromResId());
	}

	@Test
	public void settingsScreenChangesReachTheRunningEngine()
	{
		LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Five preferences, each with a non-empty title.
		assertEquals(5, screen.getPreferenceCount());
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			assertFalse(screen.getPreference(i).getTitle().toString().isEmpty());

		((ListPreference) settings.findPreference("livewallpaper_no_of_balloons")).setValue("large");
		assertEquals(Config.BALLOON_COUNT_LARGE, engine._balloons.length);

		((ListPreference) settings.findPreference("livewallpaper_background")).setValue("bg3");
		assertEquals(R.drawable.bg3, shadowOf(shadowOf(graphics.getBG()).getCreatedFromBitmap()).getCreatedFromResId());
	}

	@Test
	public void unrecognisedSettingsKeepThePreviousOnes()
	{
		// The first commit sets valid values; the second commit's values are unrecognised and must
		// leave them in place.
		prefs().edit().putString("livewallpaper_no_of_balloons", "small").putString("livewallpaper_size_of_balloons", "big")
			.putString("livewallpaper_speed_of_balloons", "fast").commit();
		prefs().edit().putString("livewallpaper_no_of_balloons", "lots").putString("livewallpaper_size_of_balloons", "huge")
			.putString("livewallpaper_speed_of_balloons", "warp").commit();
		assertEquals(Config.BALLOON_COUNT_SMALL, engine._balloons.length);
		assertEquals(Config.BALLOON_BIG_SIZE_FACTOR, Status.CURRENT_BALLOON_SIZE_FACTOR, 0);
		assertEquals(Config.BALLOON_FAST_SPEED_FACTOR, Status.CURRENT_BALLOON_SPEED_FACTOR, 0);
	}

	private SharedPreferences prefs()
	{
		return service.getSharedPreferences(Config.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void frame(long millis)
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		// Draws one frame onto a full-screen bitmap after moving the fake clock, which sets
		// Status.DELTA_TIME to the advance.
		engine.drawPattern(new Canvas(Bitmap.createBitmap(Config.METRICS.widthPixels, Config.METRICS.heightPixels, Bitmap.Config.ARGB_8888)));
	}

	private void touch(float x, float y)
	{
		// A single ACTION_DOWN at (x, y) with down and event times of 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void shake(Sensor accelerometer, float magnitude, long timestamp)
	{
		// The whole magnitude lies on z, so the manager's force is magnitude − g; timestamp is in
		// nanoseconds.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, magnitude}).setTimestamp(timestamp).build());
	}

	private static void dropOffScreen(Balloon balloon) throws Exception
	{
		// 100 px below the bottom edge of the screen.
		field(Balloon.class, "_y").setFloat(balloon, Config.METRICS.heightPixels + 100);
	}

	private static float x(Balloon balloon) throws Exception
	{
		return field(Balloon.class, "_x").getFloat(balloon);
	}

	private static float y(Balloon balloon) throws Exception
	{
		return field(Balloon.class, "_y").getFloat(balloon);
	}

	private static boolean touched(Balloon balloon) throws Exception
	{
		return field(Balloon.class, "_touched").getBoolean(balloon);
	}

	private static boolean invalid(Balloon balloon) throws Exception
	{
		return field(Balloon.class, "_invalid").getBoolean(balloon);
	}

	private static Field field(Class<?> type, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		// Needed because the Balloon fields read here are private.
		field.setAccessible(true);
		return field;
	}
}
