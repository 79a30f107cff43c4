/*
 * Shows lyrics as up to three lines, with the current line in yellow between its neighbours. The
 * lines come from a map of start times in milliseconds that LrcUtils supplies, and the player's
 * position updates choose the current one.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public final class LrcView extends TextView {
	private TreeMap<Integer, String> lines = new TreeMap<Integer, String>();

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the lyrics and blanks the text until updateTime finds a line at or before the
	 * position.
	 */
	void setLrc(TreeMap<Integer, String> lines) {
		this.lines = lines;
		setText(null);
	}

	public void updateTime(int time) {
		// With entries at 500, 1000 and 2000 and a time of 1200, the current entry is 1000, before
		// is 500 and after is 2000.
		Map.Entry<Integer, String> current = lines.floorEntry(time);
		// Before the first stamp nothing is current, and the text is left as it was.
		if (current == null)
			return;
		Map.Entry<Integer, String> before = lines.lowerEntry(current.getKey());
		Map.Entry<Integer, String> after = lines.higherEntry(current.getKey());
		SpannableStringBuilder text = new SpannableStringBuilder();
		if (before != null)
			text.append(before.getValue()).append("\n");
		int start = text.length();
		text.append(current.getValue());
		text.setSpan(new ForegroundColorSpan(Color.YELLOW), start, text.length(), 0);
		if (after != null)
			text.append("\n").append(after.getValue());
		setText(text);
	}
}
