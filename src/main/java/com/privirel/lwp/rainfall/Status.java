package com.privirel.lwp.rainfall;

import android.graphics.Rect;
import android.os.SystemClock;

public class Status {

    /*
    * Userdefined Variables
     */

    public static String CURRENT_BG = "bg1";

    public static int CURRENT_BALLOON_COUNT = 20;
    public static float CURRENT_BALLOON_SPEED_FACTOR = 1;
    public static float CURRENT_BALLOON_SIZE_FACTOR = 1;


    /*
    * Device-related Variables
     */


    public static boolean SHAKE_MODE = false;
    public static float ROLL = 0;

    public static float DELTA_TIME = 0.1f;              //Will update dynamically

    private static long LAST_SYSTEM_TIME = SystemClock.elapsedRealtime(); ///Time in MS since last boot, including sleep time

    private static Rect emitterRect;


    public static void pre_calculate() {
        // Vertically spans from above the screen down to EMITTER_HEIGHT_GAP px into it.
        emitterRect = new Rect(
                (Config.METRICS.widthPixels - Config.EMITTER_WIDTH) / 2,
                -Config.EMITTER_HEIGHT - Config.EMITTER_HEIGHT_GAP,
                Config.METRICS.widthPixels + (Config.EMITTER_WIDTH - Config.METRICS.widthPixels) / 2,
                Config.EMITTER_HEIGHT_GAP);
    }

    /**
     * Seconds since the previous call, e.g. 1500 ms gives 1.5; sleep time counts, and the first
     * call measures from class load.
     */
    public static float calc_delta_time() {
        DELTA_TIME = (SystemClock.elapsedRealtime() - LAST_SYSTEM_TIME) / 1000f;
        LAST_SYSTEM_TIME = SystemClock.elapsedRealtime();

        return DELTA_TIME;
    }

    /**
     * Null until pre_calculate has run.
     */
    public static Rect getEmitterRect() {
        return emitterRect;
    }
}
