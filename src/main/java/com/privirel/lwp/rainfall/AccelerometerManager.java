/*
 * Registers the shared sensorEventListener for the default accelerometer at game rate when
 * startListening is called, and removes it in stopListening. Each reading goes to the stored
 * listener as raw x, y, z, then passes through the shake test. threshold, interval, lastShake,
 * running and listener are static, so all callers share one detector and one listener.
 * LiveWallpaper.getContext() must already return a context before any method here is called.
 */
package com.privirel.lwp.rainfall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds one AccelerometerListener from the accelerometer and reports a shake when the reading's
 * magnitude lies more than the threshold (m/s²) from gravity, at most once per interval (ns).
 */
public class AccelerometerManager 
{
	/**
	 * Compared with |magnitude − standard gravity|; with 10, only a magnitude above about 19.81
	 * m/s² counts, because a magnitude below zero is impossible.
	 */
	private static float threshold = 10f;
	/**
	 * Nanoseconds, compared against SensorEvent.timestamp; 500000000 is half a second.
	 */
	private static long interval = 500000000;
	/**
	 * Timestamp of the last reported shake; starting at 0 means the first shake needs a timestamp
	 * of at least interval.
	 */
	private static long lastShake = 0;
	private static boolean running = false;
	private static AccelerometerListener listener;
	
	/**
	 * Replaces both limits for later events; interval is taken in nanoseconds like the field.
	 */
	public static void configure(float threshold, int interval)
	{
		AccelerometerManager.threshold = threshold;
		AccelerometerManager.interval = interval;
	}
	
	private static SensorManager getSensorManager()
	{
		return (SensorManager)LiveWallpaper.getContext().getSystemService(Context.SENSOR_SERVICE);
	}
	
	public static boolean isSupported()
	{
		return getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}
	
	public static boolean isListening()
	{
		return running;
	}
	
	public static void startListening(AccelerometerListener accelerometerListener)
	{
		listener = accelerometerListener;
		SensorManager sensorManager = getSensorManager();
		// Holds registerListener's result, so isListening stays false when there is no
		// accelerometer or registration fails.
		running = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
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
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// Raw values are forwarded on every event, before and regardless of the shake test.
			listener.onAccelerationChanged(x, y, z);
			
			// Example: a reading of (0, 0, g + 11) gives force 11, which beats the default
			// threshold; (0, 0, g + 5) gives 5 and does not.
			float force = Math.abs((float)Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
			// Example: shakes at 10 s and 10.1 s are 0.1 s apart, under the 0.5 s default, so only
			// the first is reported.
			if(force > threshold && event.timestamp - lastShake >= interval)
			{
				lastShake = event.timestamp;
				listener.onShake(force);
			}
		}
	};
}
