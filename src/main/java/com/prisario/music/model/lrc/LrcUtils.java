/*
 * Loads a song's lyric file into an LrcView: the path is the song's path with its extension
 * swapped for .lrc, each stamped line gives one entry per stamp in a map keyed by milliseconds,
 * and the view gets the map even when the file can't be read.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LrcUtils {
	private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+(\\.\\d+)?)\\]");

	public static String getLrcPath(Music music) {
		String path = music.getPath();
		// Example: .../Music/Alpha.wav gives .../Music/Alpha.lrc.
		return path.substring(0, path.lastIndexOf('.')) + ".lrc";
	}

	/** Reads "[mm:ss.xx]text" lines, several stamps to a line allowed; other lines are skipped. */
	public static void loadLrc(Music music, LrcView view) {
		TreeMap<Integer, String> lines = new TreeMap<Integer, String>();
		try (BufferedReader reader = new BufferedReader(new FileReader(getLrcPath(music)))) {
			for (String line; (line = reader.readLine()) != null;) {
				Matcher matcher = STAMP.matcher(line);
				ArrayList<Integer> times = new ArrayList<Integer>();
				int end = 0;
				// Only stamps packed at the start of the line count, because the loop stops at the
				// first match that doesn't begin where the last one ended:
				// "[00:01.00][00:03.00]second line" gives 1000 and 3000 ms, while "[ti:Alpha]" and
				// "no stamp" give nothing.
				while (matcher.find() && matcher.start() == end) {
					// [00:00.50] gives 0 * 60000 + round(0.5 * 1000) = 500 ms; a later line with
					// the same time replaces the earlier one.
					times.add(Integer.parseInt(matcher.group(1)) * 60000
							+ Math.round(Float.parseFloat(matcher.group(2)) * 1000));
					end = matcher.end();
				}
				for (Integer time : times)
					lines.put(time, line.substring(end).trim());
			}
		} catch (IOException e) {
			// no lyrics
		}
		// A missing file leaves the map empty, which still clears the view.
		view.setLrc(lines);
	}
}
