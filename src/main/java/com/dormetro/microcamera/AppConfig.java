package com.dormetro.microcamera;

/**
 * The recorder's settings.
 */
public class AppConfig {
	/** The longest recording in milliseconds, all segments together; an online setting may replace it. */
	public static int maxDuration = 10000;
}
