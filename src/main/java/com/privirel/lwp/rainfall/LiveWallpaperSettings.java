package com.privirel.lwp.rainfall;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that the wallpaper picker opens. It stores into Config.SHARED_PREFS_NAME,
 * where the running engine listens for changes.
 */
public class LiveWallpaperSettings extends PreferenceActivity 
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(Config.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.livewallpaper_settings);
	}
}
