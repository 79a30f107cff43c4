package com.prisario.music.model.player;

public final class MusicManager {
	private final PlayController playController = new PlayController();

	public PlayController getPlayController() {
		return playController;
	}
}
