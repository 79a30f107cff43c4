/*
 * 4000 ms formats as 0:04 and 61000 ms as 1:01; sizes are in units of 1048576 bytes with one
 * decimal.
 */
package com.prisario.music.util;

public final class FormatUtil {

	public static String formatDuration(long millis) {
		return String.format("%d:%02d", millis / 60000, millis / 1000 % 60);
	}

	public static String formatSize(long bytes) {
		return String.format("%.1f MB", bytes / 1048576f);
	}
}
