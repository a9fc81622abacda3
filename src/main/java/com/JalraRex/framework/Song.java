/*
 * One media-library row: its id, title, album, artist and file path, set once by the constructor
 * and only read afterwards.
 */
package com.JalraRex.framework;

/**
 * One audio file of the device's music.
 */
public class Song {
	private int songID;
	private String songName;
	private String albumName;
	private String artistName;
	/**
	 * Filled from the DATA column, the file's location on the device.
	 */
	private String path;

	public Song(int songID, String songName, String albumName, String artistName, String path) {
		this.songID = songID;
		this.songName = songName;
		this.albumName = albumName;
		this.artistName = artistName;
		this.path = path;
	}

	public int getSongID() {
		return songID;
	}

	public String getSongName() {
		return songName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getPath() {
		return path;
	}
}
