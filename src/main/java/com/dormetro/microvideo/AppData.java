package com.dormetro.microvideo;

/**
 * What the recording screen keeps while it runs; it is cleared when a recording is given up.
 */
public class AppData {
	public static Object recordData;
}
