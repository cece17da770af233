package com.privirel.lwp.rainfall;

/**
 * Sensor callbacks; the wallpaper engine acts only on onShake and ignores raw acceleration.
 */
public interface AccelerometerListener 
{
	/**
	 * onAccelerationChanged
	 * @param x
	 * @param y
	 * @param z
	 */
	public void onAccelerationChanged(float x, float y, float z);
	
	/**
	 * Called when Motion Detected
	 */
	public void onShake(float force);
}
