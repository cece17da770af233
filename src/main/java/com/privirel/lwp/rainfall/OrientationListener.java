/*
 * Callbacks for orientation angles and for which screen edge faces up.
 */
package com.privirel.lwp.rainfall;

public interface OrientationListener 
{
	public void onOrientationChanged(float azimuth, float pitch, float roll);
	public void onTopUp();
	public void onBottomUp();
	public void onLeftUp();
	public void onRightUp();
}
