/*
 * Random helpers used when a balloon is placed and given its speed and color.
 */
package com.privirel.lwp.rainfall;

public class MyUtils
{
	public static int random(int min, int max)
	{
		// Both ends are inclusive: random(100, 150) returns 100 to 150.
		return (int)(Math.random() * (max - min + 1)) + min;
	}
	
	public static String randomColor()
	{
		// val is 1 to 9, so each of the nine colors is equally likely.
		int val = (int)(Math.random() * 9) + 1;
		String[] arr = {Balloon.COLOR.Black, Balloon.COLOR.Blue, Balloon.COLOR.Green,
				Balloon.COLOR.Orange, Balloon.COLOR.Pink, Balloon.COLOR.Purple,
				Balloon.COLOR.Red, Balloon.COLOR.White, Balloon.COLOR.Yellow
		};

		return arr[val-1];
	}
}
