/*
 * Registers the shared sensorEventListener for the default orientation sensor at game rate and
 * forwards azimuth, pitch and roll on each event. It then sorts the reading into one raised edge
 * and calls the matching listener method only when that edge differs from the one stored in
 * raisedEdge. Returning to NONE updates the stored edge without a callback, so tilting the same
 * way again fires again. raisedEdge is static and is not reset by stopListening, so it keeps its
 * value across a stop and a later start.
 */
package com.privirel.lwp.rainfall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds one OrientationListener from the orientation sensor: azimuth, pitch and roll in degrees,
 * and the raised edge each time it changes (beyond 45 degrees).
 */
public class OrientationManager 
{
	/**
	 * Edge codes compared only within this class; NONE means no edge is past 45 degrees.
	 */
	private static final int NONE = 0, TOP = 1, BOTTOM = 2, LEFT = 3, RIGHT = 4;
	private static int raisedEdge = NONE;
	private static boolean running = false;
	private static OrientationListener listener;
	
	@SuppressWarnings("deprecation")
	private static Sensor getSensor()
	{
		return getSensorManager().getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}
	
	private static SensorManager getSensorManager()
	{
		return (SensorManager)LiveWallpaper.getContext().getSystemService(Context.SENSOR_SERVICE);
	}
	
	public static boolean isSupported()
	{
		return getSensor() != null;
	}
	
	public static boolean isListening()
	{
		return running;
	}
	
	public static void startListening(OrientationListener orientationListener)
	{
		listener = orientationListener;
		// running keeps registerListener's result, so it is false when no orientation sensor
		// exists.
		running = getSensorManager().registerListener(sensorEventListener, getSensor(), SensorManager.SENSOR_DELAY_GAME);
	}
	
	public static void stopListening()
	{
		getSensorManager().unregisterListener(sensorEventListener);
		running = false;
	}
	
	private static final SensorEventListener sensorEventListener = new SensorEventListener() 
	{
		public void onAccuracyChanged(Sensor sensor, int accuracy) 
		{
		}
		
		public void onSensorChanged(SensorEvent event) 
		{
			float azimuth = event.values[0];
			float pitch = event.values[1];
			float roll = event.values[2];
			listener.onOrientationChanged(azimuth, pitch, roll);
			
			// Pitch is checked before roll, so pitch −50 with roll 60 gives TOP; exactly ±45 does
			// not count, so pitch 45 with roll 0 gives NONE.
			int edge = pitch < -45 ? TOP : pitch > 45 ? BOTTOM : roll < -45 ? LEFT : roll > 45 ? RIGHT : NONE;
			// Repeated readings for the same edge make no callback, so each edge fires once per
			// entry.
			if(edge == raisedEdge)
				return;
			raisedEdge = edge;
			if(edge == TOP)
				listener.onTopUp();
			else if(edge == BOTTOM)
				listener.onBottomUp();
			else if(edge == LEFT)
				listener.onLeftUp();
			else if(edge == RIGHT)
				listener.onRightUp();
		}
	};
}
