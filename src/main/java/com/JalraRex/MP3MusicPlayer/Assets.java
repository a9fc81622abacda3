/*
 * Static image fields and one song list that every screen reads directly, so all screens share the
 * same objects. Each image starts as null; FileManagerScreen reads filemanager1's width in its
 * constructor and the page-button sizes when it handles touches, so those images must be assigned
 * before that screen is built or used.
 */
package com.JalraRex.MP3MusicPlayer;

import com.JalraRex.framework.Image;
import com.JalraRex.framework.Song;

import java.util.ArrayList;

// Assets holds all the images and the list of songs.
public class Assets {

	public static Image title;
	public static Image userecorder;
	public static Image bg;
	public static Image speaker;
	public static Image filemanager1, filemanager2;

	public static Image settings1, settings2;

	public static Image prevbutton1, prevbutton2;
	public static Image nextbutton1, nextbutton2;
	public static Image playbutton1, playbutton2;
	public static Image pausebutton1, pausebutton2;
	public static Image stopbutton1, stopbutton2;
	
	public static Image nextpage1, nextpage2;
	public static Image previouspage1, previouspage2;

	public static Image firstpage1, firstpage2;
	public static Image lastpage1, lastpage2;

	public static Image blankdownblackbutton;
	public static Image blankupblackbutton;

	public static Image logo;
	public static Image minilogo;
	
	public static Image speaker2;
	
public static Image bee;
	
	public static Image twitterimage;
	public static Image facebookimage;
	public static Image websiteimage;
	public static Image youtubeimage;
	
	public static Image speakermesh;

	/**
	 * Shared song list; FileManagerScreen pages through it by index and passes that index to
	 * PlayerScreen.
	 */
	public static ArrayList<Song> Songs=new ArrayList<>();
}
