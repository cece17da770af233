/*
 * Holds tuning constants and values derived from the screen size. calculate must run after METRICS
 * is set, because it divides the screen pixels by the 320×480 reference size to get the scale
 * ratios that GraphicContainer uses for bitmap sizes.
 */
package com.privirel.lwp.rainfall;

import android.util.DisplayMetrics;

public class Config 
{
	/**
	 * Size factors chosen by the balloon size preference; they multiply the bitmap scale.
	 */
	public static final float BALLOON_SMALL_SIZE_FACTOR = 1f;
	public static final float BALLOON_NORMAL_SIZE_FACTOR = 1.5f;
	public static final float BALLOON_BIG_SIZE_FACTOR = 2f;
	
	/**
	 * Speed factors chosen by the speed preference; they multiply each balloon's random base
	 * speed.
	 */
	public static final float BALLOON_SLOW_SPEED_FACTOR = 1.5f;
	public static final float BALLOON_NORMAL_SPEED_FACTOR = 2f;
	public static final float BALLOON_FAST_SPEED_FACTOR = 3f;	

	public static final String SHARED_PREFS_NAME = "livewallpapersettings";
	public static final int BALLOON_MIN_SPEED = 100;
	public static final int BALLOON_MAX_SPEED = 150;
	
	/** Default Value */
	public static float SHAKE_THRESHOLD = 10f;
	/** Default Value */
	public static float POP_SHOW_TIME = .2f;
	
	/** Default Value */
	public static int BALLOON_COUNT_SMALL = 140;
	/** Default Value */
	public static int BALLOON_COUNT_NORMAL = 160;	
	/** Default Value */
	public static int BALLOON_COUNT_LARGE = 390;
	
	public static int STANDARD_WIDTH = 320;
	public static int STANDARD_HEIGHT = 480;
	
	public static float width_ratio;
	public static float height_ratio;
	
	public static final int EMITTER_HEIGHT_GAP = 20;
	static int EMITTER_HEIGHT = 1;
	static int EMITTER_WIDTH = 1;
	
	public static DisplayMetrics METRICS ;
	
	/** minimum 40px distance */
	public static final double MIN_POP_DIST = 40;
	
	public static void calculate()
	{
		// Example: a 640×960 screen gives width_ratio 2 and height_ratio 2; the emitter then
		// covers the whole screen.
		Config.width_ratio = (float)Config.METRICS.widthPixels / Config.STANDARD_WIDTH;
		Config.height_ratio = (float)Config.METRICS.heightPixels / Config.STANDARD_HEIGHT;
		
		Config.EMITTER_HEIGHT = Config.METRICS.heightPixels;
		Config.EMITTER_WIDTH = Config.METRICS.widthPixels;
	}
}
