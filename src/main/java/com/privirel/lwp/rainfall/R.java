package com.privirel.lwp.rainfall;

public final class R {
    public static final class array {
        public static final int imageValues=0x7f060002;
        public static final int livewallpaper_background_names=0x7f060000;
        public static final int livewallpaper_background_prefix=0x7f060001;
        public static final int livewallpaper_no_of_balloons_names=0x7f060003;
        public static final int livewallpaper_no_of_balloons_prefix=0x7f060004;
        public static final int livewallpaper_size_of_balloons_names=0x7f060005;
        public static final int livewallpaper_size_of_balloons_prefix=0x7f060006;
        public static final int livewallpaper_speed_of_balloons_names=0x7f060007;
        public static final int livewallpaper_speed_of_balloons_prefix=0x7f060008;
    }
    public static final class attr {
        /** <p>Must be a reference to an array resource.
<p>Will use the entries in the given array as the
displayable entries if non additional displayable
entries is supplied
@attr description 
*/
        public static final int entryImages=0x7f010000;
    }
    public static final class drawable {
        public static final int balloon_pop=0x7f020000;
        public static final int bg1=0x7f020001;
        public static final int bg2=0x7f020002;
        public static final int bg3=0x7f020003;
        public static final int bg4=0x7f020004;
        public static final int bg5=0x7f020005;
        public static final int black_balloon_small=0x7f020006;
        public static final int blue_balloon_small=0x7f020007;
        public static final int green_balloon_small=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int orange_balloon_small=0x7f02000a;
        public static final int pink_balloon_small=0x7f02000b;
        public static final int prev1=0x7f02000c;
        public static final int prev2=0x7f02000d;
        public static final int prev3=0x7f02000e;
        public static final int prev4=0x7f02000f;
        public static final int prev5=0x7f020010;
        public static final int purple_balloon_small=0x7f020011;
        public static final int red_balloon_small=0x7f020012;
        public static final int white_balloon_small=0x7f020013;
        public static final int yellow_balloon_small=0x7f020014;
    }
    public static final class id {
        public static final int adView=0x7f070000;
        public static final int check=0x7f070002;
        public static final int image=0x7f070001;
    }
    public static final class layout {
        public static final int admob_preference=0x7f030000;
        public static final int listitem=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int livewallpaper_background_summary=0x7f050006;
        public static final int livewallpaper_background_title=0x7f050005;
        public static final int livewallpaper_no_of_balloons_summary=0x7f050008;
        public static final int livewallpaper_no_of_balloons_title=0x7f050007;
        public static final int livewallpaper_settings=0x7f050002;
        public static final int livewallpaper_shake_summary=0x7f050004;
        public static final int livewallpaper_shake_title=0x7f050003;
        public static final int livewallpaper_size_of_balloons_summary=0x7f05000a;
        public static final int livewallpaper_size_of_balloons_title=0x7f050009;
        public static final int livewallpaper_speed_of_balloons_summary=0x7f05000c;
        public static final int livewallpaper_speed_of_balloons_title=0x7f05000b;
        public static final int wallpaper_description=0x7f050001;
    }
    public static final class styleable {
        /** Attributes that can be used with a ImageListPreference.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ImageListPreference_entryImages com.privirel.lwp.rainfall:entryImages}</code></td><td>Must be a reference to an array resource.</td></tr>
           </table>
           @see #ImageListPreference_entryImages
         */
        public static final int[] ImageListPreference = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.privirel.lwp.rainfall.R.attr#entryImages}
          attribute's value can be found in the {@link #ImageListPreference} array.


          <p>Must be a reference to an array resource.
<p>Will use the entries in the given array as the
displayable entries if non additional displayable
entries is supplied
@attr name android:entryImages
        */
        public static final int ImageListPreference_entryImages = 0;
    }
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
        public static final int livewallpaper_settings=0x7f040001;
    }
}
