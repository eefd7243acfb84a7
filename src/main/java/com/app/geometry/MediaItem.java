package com.app.geometry;

/**
 * One picture of the media store: its folder, its row id and its file path.
 */
public class MediaItem {
	public final String folder;
	public final String id;
	public final String path;

	public MediaItem(String folder, String id, String path) {
		this.folder = folder;
		this.id = id;
		this.path = path;
	}
}
