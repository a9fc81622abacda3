/*
 * Runs a full-screen music player that alternates two MediaPlayer instances: the one named by
 * mediaPlayerNumber plays while the other is loaded with the following song from Assets.Songs,
 * chosen through the wrapping songNum cursor. Each frame, update loads and prepares players as the
 * flags require, starts the active one with a fresh Visualizer, turns the captured waveform and
 * FFT bytes into line coordinates, and handles touches on the button images and the seek bar.
 * paint then draws the panels, progress marker, times, titles, speakers, a four-generation
 * waveform trail and spectrum bars from that shared state. Completion listeners, Next and the file
 * manager button stop a player, clear its flags and flip mediaPlayerNumber, so the next update
 * refills that player with the song after the other one. All layout uses fixed pixel coordinates.
 */
package com.JalraRex.MP3MusicPlayer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.JalraRex.framework.Game;
import com.JalraRex.framework.Graphics;
import com.JalraRex.framework.Input.TouchEvent;
import com.JalraRex.framework.Screen;
import com.JalraRex.framework.Song;
import com.JalraRex.framework.implementation.AndroidGame;

import java.io.IOException;
import java.util.List;

/**
 * Each ...buttonpressed flag does two jobs: paint draws the pressed image while it is set, and
 * update uses it to tie a touch up to an earlier touch down on the same button. playbuttonpressed
 * also keeps playback running, since update pauses both players whenever it is false.
 */
public class PlayerScreen extends Screen {

	/**
	 * The two players take turns: the one named by mediaPlayerNumber plays while the other holds
	 * the song that follows it.
	 */
	MediaPlayer player1;
	MediaPlayer player2;
	/**
	 * Index in Assets.Songs that the next load reads; every load advances it by one and wraps it
	 * to 0 past the last entry.
	 */
	private int songNum=0;
	/**
	 * Either 1 or 2. update starts only this player, and the seek bar, progress marker and times
	 * read only this player.
	 */
	private int mediaPlayerNumber=1;
	private String nowPlayingString="Now Playing:";
	private String upNextString="Up Next:";
	/**
	 * Song IDs last loaded into each player. setupPlayer1 and setupPlayer2 only test them against
	 * 0, and both branches call getNextSong, which ignores its arguments.
	 */
	private int song1id=0;
	private int song2id=0;
	
	private String song1album="";
	private String song1artist="";
	private String song1name="";
	private String song1url="";
	
	private String song2album="";
	private String song2artist="";
	private String song2name="";
	private String song2url="";

	/**
	 * An initialised flag means that player's setup method has loaded and prepared a song;
	 * clearing it makes a later update load a fresh song into that player.
	 */
	private boolean player1initialised;
	private boolean player2initialised;
	private boolean playbuttonpressed;
	private boolean stopbuttonpressed;
	private boolean pausebuttonpressed;
	private boolean nextbuttonpressed;
	private boolean prevbuttonpressed;
	private boolean filemanagerbuttonpressed;
	
	private int playbuttonx, playbuttony;
	private int filemanagerbuttonx, filemanagerbuttony;
	private int pausebuttonx, pausebuttony;
	private int stopbuttonx, stopbuttony;
	private int prevbuttonx, prevbuttony;
	private int nextbuttonx, nextbuttony;
	
	/**
	 * Four generations of waveform segments, newest in mPoints1, stored as x0,y0,x1,y1 per segment
	 * relative to mRect. update ages each generation one step every playing frame and paint draws
	 * older ones dimmer.
	 */
	private float[] mPoints1;
	private float[] mPoints2;
	private float[] mPoints3;
	private float[] mPoints4;
	/**
	 * Spectrum bars as x0,y0,x1,y1 per bar, relative to the top-left corner of fftRect.
	 */
	private float[] mFFTPoints;
	
    private boolean useFFT = false;
    /**
     * Set by update when FFT bin 1 is loud and cleared by paint after two frames; speakercounter
     * picks the speaker image for each of those frames.
     */
    private boolean animatespeaker = false;
    private int speakercounter = 0;
    
	/**
	 * Step through the FFT bytes: with 2, bar i reads the byte pair at 2i and 2i+1 as its real and
	 * imaginary parts.
	 */
	private int mDivisions=2;
	
	/**
	 * mRect is the waveform area and fftRect the spectrum area; their sizes scale the points
	 * update computes.
	 */
	private Rect mRect = new Rect();
	private Rect fftRect = new Rect();
	Paint durationPaint,pausedPaint,pausedPaint2,bpaint3,green,yellow;
	
	/**
	 * Attached to the active player's audio session; replaced each time update starts a player and
	 * released in dispose.
	 */
	private Visualizer visualiser;

	/**
	 * Latest arrays from the Visualizer capture listener, replaced whole on each callback. update
	 * rebuilds points from them, and paint draws a graph only while its array is non-null.
	 */
	protected byte[] visualiserWaveformBytes;
	protected byte[] visualiserFFTbytes;
	
	private int screenwidth;
	private int screenheight;
	/**
	 * -1 means play on through the list from songNum; any other value is the Assets.Songs index
	 * that setupPlayer1 loads first.
	 */
	private int playThisSongID;
	
	/**
	 * A broken flag is set when a data source or listener setup fails or the error listener fires.
	 * A prepared flag is set by that player's prepared listener and gates starting it, loading
	 * player2 and the time display.
	 */
	private boolean player1broken,player1prepared;
	private boolean player2broken,player2prepared;
	/**
	 * Path that initializePlayer1 or initializePlayer2 passes to setDataSource; setupPlayer1 and
	 * setupPlayer2 fill it first.
	 */
	private String player1datasource,player2datasource;

	/**
	 * Builds paints and layout only; no player exists until Play is pressed. Assets must already
	 * be loaded, since the file manager button's width places it 20 pixels from the right edge.
	 */
	public PlayerScreen(Game game) {
		super(game);
		this.player1initialised=false;
		this.player2initialised=false;
		this.playbuttonpressed=false;
		this.stopbuttonpressed=false;
		this.pausebuttonpressed=false;
		this.nextbuttonpressed=false;
		this.prevbuttonpressed=false;
		this.filemanagerbuttonpressed=false;
		this.playThisSongID=-1;
		this.player1broken=false;
		this.player1prepared=false;
		this.player2broken=false;
		this.player2prepared=false;
		this.player1datasource=null;
		this.player2datasource=null;
		
		durationPaint = new Paint();
		durationPaint.setTextSize(24);
		durationPaint.setTextAlign(Align.LEFT);
		durationPaint.setAntiAlias(true);
		durationPaint.setColor(Color.rgb(0,150,0));
		pausedPaint = new Paint();
		pausedPaint.setTextSize(60);
		pausedPaint.setTextAlign(Align.CENTER);
		pausedPaint.setAntiAlias(true);
		pausedPaint.setColor(Color.WHITE);
		pausedPaint2 = new Paint();
		pausedPaint2.setTextSize(30);
		pausedPaint2.setTextAlign(Align.CENTER);
		pausedPaint2.setAntiAlias(true);
		pausedPaint2.setColor(Color.rgb(0,150,0));
		green = new Paint();
		green.setTextSize(30);
		green.setTextAlign(Align.LEFT);
		green.setAntiAlias(true);
		green.setColor(Color.GREEN);
		yellow = new Paint();
		yellow.setTextSize(30);
		yellow.setTextAlign(Align.LEFT);
		yellow.setAntiAlias(true);
		yellow.setColor(Color.YELLOW);
		bpaint3 = new Paint();
		bpaint3.setTextSize(30);
		bpaint3.setTextAlign(Align.CENTER);
		bpaint3.setAntiAlias(true);
		bpaint3.setColor(Color.BLACK);
		this.screenwidth=game.getGraphics().getWidth();
		this.screenheight=game.getGraphics().getHeight();
		playbuttonx=330;
		playbuttony=260;
		stopbuttonx=570;
		stopbuttony=260;
		pausebuttonx=450;
		pausebuttony=260;
		prevbuttonx=690;
		prevbuttony=260;
		nextbuttonx=810;
		nextbuttony=260;
		// Waveform area: 616 wide and 236 tall, with its top-left corner at 332,412.
		mRect.set(332, 412, 332+616, 648);
		filemanagerbuttonx=screenwidth-Assets.filemanager1.getWidth()-20;
		filemanagerbuttony=15;
		// The spectrum area sits 2 pixels inside the panel that paint draws at 950,playbuttony. On
		// a 1280-wide screen it spans x 952 to 1260 and y 262 to 358, so it is 308 by 96.
		fftRect.set(952,playbuttony+2,952 + (screenwidth-970) - 2, playbuttony+100-2);
		
	}
	
	/**
	 * Same setup as the other constructor, but starts from a chosen song: playbuttonpressed is
	 * already true, so the first update loads Assets.Songs index playThisSongID into player1 and
	 * plays it.
	 */
	public PlayerScreen(Game game,int playThisSongID) {
		super(game);
		this.player1initialised=false;
		this.player2initialised=false;
		this.playbuttonpressed=false;
		this.stopbuttonpressed=false;
		this.pausebuttonpressed=false;
		this.nextbuttonpressed=false;
		this.prevbuttonpressed=false;
		this.filemanagerbuttonpressed=false;
		this.playThisSongID=playThisSongID;
		this.playbuttonpressed=true;
		this.player1broken=false;
		this.player1prepared=false;
		this.player2broken=false;
		this.player2prepared=false;
		this.player1datasource=null;
		this.player2datasource=null;
		
		durationPaint = new Paint();
		durationPaint.setTextSize(24);
		durationPaint.setTextAlign(Align.LEFT);
		durationPaint.setAntiAlias(true);
		durationPaint.setColor(Color.rgb(0,150,0));
		pausedPaint = new Paint();
		pausedPaint.setTextSize(60);
		pausedPaint.setTextAlign(Align.CENTER);
		pausedPaint.setAntiAlias(true);
		pausedPaint.setColor(Color.WHITE);
		pausedPaint2 = new Paint();
		pausedPaint2.setTextSize(30);
		pausedPaint2.setTextAlign(Align.CENTER);
		pausedPaint2.setAntiAlias(true);
		pausedPaint2.setColor(Color.rgb(0,150,0));
		green = new Paint();
		green.setTextSize(30);
		green.setTextAlign(Align.LEFT);
		green.setAntiAlias(true);
		green.setColor(Color.GREEN);
		yellow = new Paint();
		yellow.setTextSize(30);
		yellow.setTextAlign(Align.LEFT);
		yellow.setAntiAlias(true);
		yellow.setColor(Color.YELLOW);
		bpaint3 = new Paint();
		bpaint3.setTextSize(30);
		bpaint3.setTextAlign(Align.CENTER);
		bpaint3.setAntiAlias(true);
		bpaint3.setColor(Color.BLACK);
		this.screenwidth=game.getGraphics().getWidth();
		this.screenheight=game.getGraphics().getHeight();
		playbuttonx=330;
		playbuttony=260;
		stopbuttonx=570;
		stopbuttony=260;
		pausebuttonx=450;
		pausebuttony=260;
		prevbuttonx=690;
		prevbuttony=260;
		nextbuttonx=810;
		nextbuttony=260;
		mRect.set(332, 412, 332+616, 648);
		filemanagerbuttonx=screenwidth-Assets.filemanager1.getWidth()-20;
		filemanagerbuttony=15;
		fftRect.set(952,playbuttony+2,952 + (screenwidth-970) - 2, playbuttony+100-2);
		
	}
	
	/**
	 * Runs once per frame in four steps: load players, start the active one, rebuild the
	 * visualiser points, then handle touches. Any exception, including an IOException from a
	 * synchronous prepare, is printed and ends the frame.
	 */
	@Override
	public void update(float deltaTime) {
		
		try{
		
			// player2 is loaded only after player1 is prepared, so the two loads happen on
			// different frames and player1 takes its song from songNum first.
			if(playbuttonpressed){
				if(!player1initialised){
					setupPlayer1();
				}
				if((!player2initialised) && (player1prepared)){
					setupPlayer2();
				}
			}else{
				// While Play is not pressed (before the first press, or after Stop), whichever
				// player is running is paused.
				if(player1!=null && player1.isPlaying()){
					player1.pause();
				}
				if(player2!=null && player2.isPlaying()){
					player2.pause();
				}
			}
			// Starts the active player once it is loaded and prepared but idle, unless the user
			// has paused. A playing player fails the isPlaying test, so this runs once for each
			// song.
			if(mediaPlayerNumber==1){
				if(player1initialised && player1prepared && (!player1.isPlaying()) && (!pausebuttonpressed)){
					// A new Visualizer is bound to each player's audio session on every start, at
					// the largest capture size and half the maximum rate, with both waveform and
					// FFT enabled. The one before is released first.
					if(visualiser!=null){
						visualiser.release();
					}
					visualiser = new Visualizer(player1.getAudioSessionId());
					visualiser.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
					visualiser.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
						public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
							visualiserWaveformBytes = bytes;
						}
						public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
							visualiserFFTbytes = bytes;
						}
					}, Visualizer.getMaxCaptureRate() / 2, true, true);
					player1.setLooping(false);
					visualiser.setEnabled(true);
					nowPlayingString=song1name;
					player1.start();
					
				}
			}else{
				if(player2initialised && player2prepared && (!player2.isPlaying()) && (!pausebuttonpressed)){
					if(visualiser!=null){
						visualiser.release();
					}
					visualiser = new Visualizer(player2.getAudioSessionId());
					visualiser.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
					visualiser.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
						public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
							visualiserWaveformBytes = bytes;
						}
						public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
							visualiserFFTbytes = bytes;
						}
					}, Visualizer.getMaxCaptureRate() / 2, true, true);
					player2.setLooping(false);
					visualiser.setEnabled(true);
					nowPlayingString=song2name;
					player2.start();
					
				}
			}
			
			// Points are rebuilt only while a player is playing, so a paused screen keeps its last
			// graphs, and after resetPointsAndBytes it shows none.
			if((player1!=null && player1.isPlaying()) || (player2!=null && player2.isPlaying())){
			    try{
			    	
		            // Grow-only buffer of four floats per FFT byte; the loop below fills bars 0 to
		            // length/mDivisions - 1.
		            if (mFFTPoints == null || mFFTPoints.length < (visualiserFFTbytes.length * 4)) {
		                mFFTPoints = new float[visualiserFFTbytes.length * 4];
		            }
		            
		            // Each bar is a vertical line at x = 2i that rises from the bottom row of
		            // fftRect.
		            for (int i = 0; i < visualiserFFTbytes.length/mDivisions; i++) {
		                mFFTPoints[i * 4] = i * 2;
		                
		                mFFTPoints[i * 4 + 2] = i * 2;
		                byte rfk = visualiserFFTbytes[mDivisions * i];
		                byte ifk = visualiserFFTbytes[mDivisions * i + 1];
		                // dbValue is half of 10*log10(re²+im²). For example, re 10 and im 0 give
		                // magnitude 100, log10 2 and dbValue 10; with fftRect 96 tall the bar runs
		                // from y 95 up to 95 - 40 = 55.
		                float magnitude = (rfk * rfk + ifk * ifk);
		                int dbValue = (int) (10 * Math.log10(magnitude) / 2);
		                mFFTPoints[i * 4 + 1] = (fftRect.height() - 1);
		                // The top is capped at height-2, so every bar is at least one pixel tall
		                // even when dbValue is 0 or negative.
		                mFFTPoints[i * 4 + 3] = ((fftRect.height() - 1) - dbValue * 4 < (fftRect.height()-2)) ? ((fftRect.height() - 1) - dbValue * 4) :(fftRect.height()-2);
		                
		                // Bin 1 drives the speaker pulse. dbValue above 15 needs 5*log10(re²+im²)
		                // of at least 16, which means re²+im² of at least 1585.
		                if(i==1){
		                	if(dbValue>15){
		                		animatespeaker=true;
		                	}else{
		                		animatespeaker=false;
		                		speakercounter=0;
		                	}
		                }
		            }
		            
		            // The trail ages oldest first: 3 into 4, then 2 into 3, then 1 into 2. Copying
		            // in the other order would push the newest array into every slot.
		            if(mPoints3 !=null){
		    	    	mPoints4 =  new float[mPoints3.length];
		    	    	for(int x=0;x<mPoints3.length;x++){
		    	    		mPoints4[x]=mPoints3[x];
		    	    	}
		    	    }
		    	    
		    	    if(mPoints2 !=null){
		    	    	mPoints3 =  new float[mPoints2.length];
		    	    	for(int x=0;x<mPoints2.length;x++){
		    	    		mPoints3[x]=mPoints2[x];
		    	    	}
		    	    }
		    	    
		    	    if(mPoints1 !=null){
		    	    	mPoints2 =  new float[mPoints1.length];
		    	    	for(int x=0;x<mPoints1.length;x++){
		    	    		mPoints2[x]=mPoints1[x];
		    	    	}
		    	    }
		    	    
		            // Each segment joins sample i to sample i+1, spaced evenly across mRect's
		            // width; with 5 samples the x values are 0, 154, 308, 462 and 616.
		            if (mPoints1 == null || mPoints1.length < visualiserWaveformBytes.length * 4) {
		                mPoints1 = new float[visualiserWaveformBytes.length * 4];
		            }
		            for (int i = 0; i < visualiserWaveformBytes.length - 1; i++) {
		                mPoints1[i*4] = mRect.width() * i / (visualiserWaveformBytes.length - 1);
		                
		                // The waveform bytes hold unsigned 8-bit samples, so adding 128 and
		                // casting back to byte recentres them, and the result is scaled onto plus
		                // or minus 118 around the middle row. Byte -128 becomes 0 and lands at y
		                // 118, the centre; byte 0 becomes -128 and lands at y 0, the top.
		                mPoints1[i*4+1]= (mRect.height() / 2 )+ ((byte) (visualiserWaveformBytes[i] + 128)) * (mRect.height() / 2) / 128;
		        		
		                mPoints1[i*4+2] = mRect.width() * (i + 1) / (visualiserWaveformBytes.length - 1);
		            	
		                mPoints1[i*4+3]=(mRect.height() / 2 )+ ((byte) (visualiserWaveformBytes[i + 1] + 128)) * (mRect.height() / 2) / 128;
		            }
			    } catch(Exception e){
					e.printStackTrace();
				}
			}
			
			List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent event = touchEvents.get(i);
				// Touch downs only mark a button pressed. Touch ups act on a button only if
				// its press flag is set. Drags seek. Each handled event returns, so at
				// most one action runs per frame.
				if(event.type == MotionEvent.ACTION_UP){
					if(inBounds(event,prevbuttonx,prevbuttony,Assets.prevbutton1.getWidth(),Assets.prevbutton1.getHeight()) && prevbuttonpressed){
						prevbuttonpressed=false;
						// songNum sits two past the playing song once both players are loaded.
						// Subtracting 3 makes the next setupPlayer1 load the song before it. For
						// example, playing index 4 with 5 queued gives songNum 6, then 3. At
						// songNum 2 or less, only the press flag clears. Past the end of the list
						// songNum has wrapped, so it is taken back past the end first. With
						// nothing loaded it names the song that PLAY loads, so it is raised by 2.
						if(!player1initialised){
							if(songNum>0){
								songNum+=2;
							}
						}else if(songNum<2 && songNum+Assets.Songs.size()>2){
							songNum+=Assets.Songs.size();
						}
						if(songNum>2){
							if(player1!=null && player1.isPlaying()){
								player1.stop();
							}else if(player2!=null &&  player2.isPlaying()){
								player2.stop();
							}
							resetPointsAndBytes();
							
							player1initialised = false;
							player1prepared = false;
							mediaPlayerNumber=1;
							player2initialised = false;
							player2prepared=false;
							songNum-=3;
							if(songNum<0){
								songNum=0;
							}
							return;
						}
					}
					// This button acts on any touch up inside it, without checking its press flag.
					// A playing player is stopped and the other made active, as Next does, before
					// the screen switches to FileManagerScreen.
					if(inBounds(event,filemanagerbuttonx,filemanagerbuttony,Assets.filemanager1.getWidth(),Assets.filemanager1.getHeight())){
						filemanagerbuttonpressed=false;
						if(player1!=null && player1.isPlaying()){
							player1.stop();
							mediaPlayerNumber=2;
							player1initialised = false;
							player1prepared = false;
						}else if(player2!=null &&  player2.isPlaying()){
							player2.stop();
							mediaPlayerNumber=1;
							player2initialised = false;
							player2prepared=false;
						}
						game.setScreen(new FileManagerScreen(game),false);
						return;
					}
					
					// Next stops the active player and makes the other one active; that player
					// already holds the following song, so the next update starts it. Clearing the
					// stopped player's flags has update reload it with the song after that. If
					// neither player is playing, only the graphs are cleared.
					if(inBounds(event,nextbuttonx,nextbuttony,Assets.nextbutton1.getWidth(),Assets.nextbutton1.getHeight()) && nextbuttonpressed){
						nextbuttonpressed=false;
						if(player1!=null && player1.isPlaying()){
							player1.stop();
							mediaPlayerNumber=2;
							player1initialised = false;
							player1prepared = false;
						}else if(player2!=null &&  player2.isPlaying()){
							player2.stop();
							mediaPlayerNumber=1;
							player2initialised = false;
							player2prepared=false;
						}
						
						resetPointsAndBytes();
						return;
					}
					
					// Stop does its work on touch down; this touch up only releases the button
					// image.
					if(inBounds(event,stopbuttonx,stopbuttony,Assets.stopbutton1.getWidth(),Assets.stopbutton1.getHeight()) && stopbuttonpressed){
						stopbuttonpressed=false;
						return;
					}
					
					// Tapping the bee image opens a web page with an ACTION_VIEW intent through
					// the hosting activity.
					if(inBounds(event,165-Assets.bee.getWidth()/2,130,Assets.bee.getWidth(),Assets.bee.getHeight())){
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.musicplayer.example"));
						((AndroidGame) game).startActivity(browserIntent);
						return;
					}
					
				}
				
				// Dragging inside the seek strip seeks the active player, with 606 pixels spanning
				// the track. A 303000 ms track gives 500 ms per pixel, so a touch at x 436 seeks
				// to 100 * 500 = 50000 ms.
				if(event.type == MotionEvent.ACTION_MOVE){
					if(inBounds(event,336,670,608,40)){
						if(mediaPlayerNumber==1){
							if(player1!=null){
								int duration=player1.getDuration();
								int millisecondsperpixel=duration/606;
								int x=event.x-336;
								if(x<0){
									x=0;
								}
								int position=x*millisecondsperpixel;
								if(position<0){
									position=0;
								}
								if(position>duration){
									position=duration;
								}
								player1.seekTo(position);
							}
						}else{
							if(player2!=null){
								int duration=player2.getDuration();
								int millisecondsperpixel=duration/606;
								int x=event.x-336;
								if(x<0){
									x=0;
								}
								int position=x*millisecondsperpixel;
								if(position<0){
									position=0;
								}
								if(position>duration){
									position=duration;
								}
								player2.seekTo(position);
							}
						}
					}
				}
				
				if(event.type == MotionEvent.ACTION_DOWN){
					
					if(inBounds(event,filemanagerbuttonx,filemanagerbuttony,Assets.filemanager1.getWidth(),Assets.filemanager1.getHeight())){
						filemanagerbuttonpressed=true;
						return;
					}
					
					// A touch down over the seek bar seeks the same way as a drag, but this band
					// starts 30 pixels higher, at y 640. It does not return, so the button checks
					// below still run.
					if(inBounds(event,336,640,608,70)){
						if(mediaPlayerNumber==1){
							if(player1!=null){
								int duration=player1.getDuration();
								int millisecondsperpixel=duration/606;
								int x=event.x-336;
								if(x<0){
									x=0;
								}
								int position=x*millisecondsperpixel;
								if(position<0){
									position=0;
								}
								if(position>duration){
									position=duration;
								}
								player1.seekTo(position);
							}
						}else{
							if(player2!=null){
								int duration=player2.getDuration();
								int millisecondsperpixel=duration/606;
								int x=event.x-336;
								if(x<0){
									x=0;
								}
								int position=x*millisecondsperpixel;
								if(position<0){
									position=0;
								}
								if(position>duration){
									position=duration;
								}
								player2.seekTo(position);
							}
						}
					}
					
					// This only sets the flag, and only when there are songs. update() performs
					// the load and start on later frames.
					if(inBounds(event,playbuttonx,playbuttony,Assets.playbutton1.getWidth(),Assets.playbutton1.getHeight()) && (!playbuttonpressed) && (!Assets.Songs.isEmpty())){
						playbuttonpressed=true;
						return;
					}
					// Pause toggles: the first tap pauses both players and shows the overlay, and
					// the next tap resumes only the active player.
					if(inBounds(event,pausebuttonx,pausebuttony,Assets.pausebutton1.getWidth(),Assets.pausebutton1.getHeight())){
						
						if(!pausebuttonpressed){
							pausePlayer();
						}else{
							resumePlayer();
						}
						return;
					}
					
					// Stop is accepted only while its flag is clear; the matching touch up clears
					// it again.
					if(inBounds(event,stopbuttonx,stopbuttony,Assets.stopbutton1.getWidth(),Assets.stopbutton1.getHeight()) && (!stopbuttonpressed)){
						stopbuttonpressed=true;
						playbuttonpressed=false;
						// Past the end of the list songNum has wrapped, so it is taken back past the
						// end first. With nothing loaded it already names the song that PLAY loads,
						// so the rewind below is undone in advance.
						if(!player1initialised){
							songNum+=2;
						}else if(songNum<2){
							songNum+=Assets.Songs.size();
						}
						if(player1!=null && player1.isPlaying()){
							player1.stop();
						}
						if(player2!=null && player2.isPlaying()){
							player2.stop();
						}
						player1initialised = false;
						player1prepared=false;
						player2initialised = false;
						player2prepared=false;
						mediaPlayerNumber=1;
						// With both players loaded, songNum is two past the playing song.
						// Rewinding by 2 makes the next play reload that same song. The value is
						// clamped at 0 for a list of one song.
						songNum-=2;
						if(songNum<0){
							songNum=0;
						}
						resetPointsAndBytes();
						return;
					}
					
					// Prev and Next only arm on touch down; the move happens on the matching touch
					// up.
					if(inBounds(event,prevbuttonx,prevbuttony,Assets.prevbutton1.getWidth(),Assets.prevbutton1.getHeight()) && (!prevbuttonpressed)){
						prevbuttonpressed=true;
						return;
					}
					
					if(inBounds(event,nextbuttonx,nextbuttony,Assets.nextbutton1.getWidth(),Assets.nextbutton1.getHeight()) && (!nextbuttonpressed)){
						nextbuttonpressed=true;
						return;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Bounds are strict: a touch counts only from x+1 to x+width-2 and from y+1 to y+height-2. For
	 * x 330 and width 100 it accepts 331 to 428.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	/**
	 * Draws back to front from the state update left: background and panels, progress marker,
	 * times and titles, speakers, buttons, waveform trail, spectrum, and the PAUSED overlay last
	 * so it sits above the graphs.
	 */
	@Override
	public void paint(float deltaTime) {
		
		Graphics g = game.getGraphics();
		g.clearScreen(Color.BLACK);
		g.drawImage(Assets.bg, 0, 0);
		g.drawImage(Assets.title, ((screenwidth/2))-(Assets.title.getWidth()/2), 10);
		if(filemanagerbuttonpressed){
			g.drawImage(Assets.filemanager2,filemanagerbuttonx,filemanagerbuttony);
		}else{
			g.drawImage(Assets.filemanager1,filemanagerbuttonx,filemanagerbuttony);
		}
		
		g.drawRect(10, 110, screenwidth-20, 4, Color.DKGRAY);
		g.drawIndentScreen(330, 410, 620, 300);
		
		g.drawRect(335, 675, 610, 30, Color.rgb(80, 0, 0));
		g.drawRect(337, 677, 606, 26, Color.BLACK);
		
		// The marker is the current position divided by the milliseconds per pixel across the
		// 606-pixel track, and Math.max keeps the divisor at least 1 for tracks under 606 ms. A
		// 303000 ms track at 150000 ms gives 500 ms per pixel and a marker at 336 + 300 = 636.
		if(player1!=null && player1prepared && mediaPlayerNumber==1){
			int duration=player1.getDuration();
			int milliseconds=player1.getCurrentPosition();
			int millisecondsperpixel=Math.max(1,duration/606);
			int xvalue=milliseconds/millisecondsperpixel;
			g.drawRect(336+xvalue, 677, 2, 26, Color.rgb(200, 0, 0));
		}else if(player2!=null && player2prepared && mediaPlayerNumber==2){
			int duration=player2.getDuration();
			int milliseconds=player2.getCurrentPosition();
			int millisecondsperpixel=Math.max(1,duration/606);
			int xvalue=milliseconds/millisecondsperpixel;
			g.drawRect(336+xvalue, 677, 2, 26, Color.rgb(200, 0, 0));
		}
		
		g.drawIndentScreen(950, playbuttony, (screenwidth-970), 100);
		AnimateDurationScreen(g);
		g.drawIndentScreen(330, 140, screenwidth-350, 50);
		AnimateNowPlaying(g);
		g.drawIndentScreen(330, 200, screenwidth-350, 50);
		AnimateUpNext(g);
		
		g.drawRect(10, 380, screenwidth-20, 4, Color.DKGRAY);
		// Black discs go behind each speaker, then the cone image, then the mesh drawn over it.
		g.drawCircle((Assets.speakermesh.getWidth()/2)+10,(Assets.speakermesh.getHeight()/2)+410,(Assets.speakermesh.getWidth()/2), Color.BLACK);
		g.drawCircle((screenwidth-Assets.speakermesh.getWidth()-10)+
				(Assets.speakermesh.getWidth()/2), (Assets.speakermesh.getHeight()/2)+410,
				(Assets.speaker.getWidth()/2), Color.BLACK);
		// speaker2 shows on the first frame of a pulse and speaker on the second; after two frames
		// the flag clears until update sets it again.
		if(animatespeaker){
			if(speakercounter==0){
				g.drawImage(Assets.speaker2, 10, 410);
				g.drawImage(Assets.speaker2, screenwidth-Assets.speaker.getWidth()-10, 410);
			}else{
				g.drawImage(Assets.speaker, 10, 410);
				g.drawImage(Assets.speaker, screenwidth-Assets.speaker.getWidth()-10, 410);
			}
			speakercounter++;
			if(speakercounter>1){
				speakercounter=0;
				animatespeaker=false;
			}
		}else{
			g.drawImage(Assets.speaker, 10, 410);
			g.drawImage(Assets.speaker, screenwidth-Assets.speaker.getWidth()-10, 410);
		}
		g.drawImage(Assets.speakermesh, 10, 410);
		g.drawImage(Assets.speakermesh, screenwidth-Assets.speakermesh.getWidth()-10, 410);
		
		g.drawIndentScreen(165-Assets.bee.getWidth()/2-2, 140, Assets.bee.getWidth()+6, Assets.bee.getHeight()+7);
		g.drawImage(Assets.bee,165-Assets.bee.getWidth()/2+1,143);
		if(playbuttonpressed){
			g.drawImage(Assets.playbutton2,playbuttonx,playbuttony);
		}else{
			g.drawImage(Assets.playbutton1,playbuttonx,playbuttony);
		}
		if(stopbuttonpressed){
			g.drawImage(Assets.stopbutton2,stopbuttonx,stopbuttony);
		}else{
			g.drawImage(Assets.stopbutton1,stopbuttonx,stopbuttony);
		}
		if(nextbuttonpressed){
			g.drawImage(Assets.nextbutton2,nextbuttonx,nextbuttony);
		}else{
			g.drawImage(Assets.nextbutton1,nextbuttonx,nextbuttony);
		}
		if(prevbuttonpressed){
			g.drawImage(Assets.prevbutton2,prevbuttonx,prevbuttony);
		}else{
			g.drawImage(Assets.prevbutton1,prevbuttonx,prevbuttony);
		}
		if(pausebuttonpressed){
			g.drawImage(Assets.pausebutton2,pausebuttonx,pausebuttony);
		}else{
			g.drawImage(Assets.pausebutton1,pausebuttonx,pausebuttony);
		}
		
		// The oldest generation is drawn first in the dimmest colour, so the newest waveform lies
		// on top. Points are relative to the area and shifted by 332 and 442.
		if (visualiserWaveformBytes != null) {
			try{
				
				if(mPoints4!=null){
		    		for (int i = 0; i < mPoints4.length / 4; i++) {
	            		g.drawLine((int)mPoints4[(i*4)+0]+332,(int)mPoints4[(i*4)+1]+442,(int)mPoints4[(i*4)+2]+332,(int)mPoints4[(i*4)+3]+442, Color.rgb(40,40, 0));
		            }
		    	}
				if(mPoints3!=null){
		    		for (int i = 0; i < mPoints3.length / 4; i++) {
	            		g.drawLine((int)mPoints3[(i*4)+0]+332,(int)mPoints3[(i*4)+1]+442,(int)mPoints3[(i*4)+2]+332,(int)mPoints3[(i*4)+3]+442, Color.rgb(80,80, 0));
		            }
		    	}
				if(mPoints2!=null){
		    		for (int i = 0; i < mPoints2.length / 4; i++) {
	            		g.drawLine((int)mPoints2[(i*4)+0]+332,(int)mPoints2[(i*4)+1]+442,(int)mPoints2[(i*4)+2]+332,(int)mPoints2[(i*4)+3]+442, Color.rgb(120,120,0));
		            }
		    	}
		    	if(mPoints1!=null){
		    		for (int i = 0; i < mPoints1.length / 4; i++) {
	            		g.drawLine((int)mPoints1[(i*4)+0]+332,(int)mPoints1[(i*4)+1]+442,(int)mPoints1[(i*4)+2]+332,(int)mPoints1[(i*4)+3]+442, Color.rgb(255,255,0));
		            }
		    	}
			}catch(Exception e){
				e.printStackTrace();
			}
        }
		
		if (visualiserFFTbytes != null) {
			try{
		    	if(mFFTPoints!=null){
		    		for (int i = 0; i < mFFTPoints.length / 4; i++) {
		    			// Only bars left of fftRect.width()-6 are drawn, which keeps them inside
		    			// the panel; with bars at x = 2i and a rect 308 wide, the last one drawn
		    			// is i = 150.
		    			if((int)mFFTPoints[(i*4)+0]<(fftRect.width()-6)){
		    				g.drawLine((int)mFFTPoints[(i*4)+0]+954,playbuttony+2+(int)mFFTPoints[(i*4)+1],(int)mFFTPoints[(i*4)+2]+954,playbuttony+2+(int)mFFTPoints[(i*4)+3], Color.rgb(255, 0, 0));
		    			}
		            }
		    	}
			}catch(Exception e){
				e.printStackTrace();
			}
        }
		
		if(pausebuttonpressed){
			g.drawShadowString("PAUSED", 640,550, pausedPaint);
			g.drawShadowString("Press the PAUSE button to continue", 640,640, pausedPaint2);
		}
		
	}
	
	/**
	 * Before any player exists, a prompt replaces the title. Titles longer than 50 characters are
	 * cut to their first 50.
	 */
	public void AnimateNowPlaying(Graphics g) {
		if(player1==null && player2==null){
			g.drawString("Press the PLAY button to start...", 340, 175,yellow);
		}else {
			String playstr="";

			if(nowPlayingString.length()>50){
				playstr = nowPlayingString.substring(0, 50);
			}else{
				playstr = nowPlayingString;
			}
			g.drawString("Now Playing: "+ playstr, 340, 175,yellow);
		}
	}
	
	/**
	 * Draws nothing until a player exists, and cuts titles at 50 characters like
	 * AnimateNowPlaying.
	 */
	public void AnimateUpNext(Graphics g) {
		if(player1!=null || player2!=null){
			String playstr="";

			if(upNextString.length()>50){
				playstr = upNextString.substring(0, 50);
			}else{
				playstr = upNextString;
			}
			g.drawString("Up Next: "+ playstr, 340, 235,yellow);
		}
	}
	
	/**
	 * Times come from the active player only while it is prepared; otherwise both read 00:00:00.
	 * Hours wrap at 24. For 3725000 ms, 3725 s gives seconds 5, minutes 62 % 60 = 2 and hours 1,
	 * shown as 01:02:05.
	 */
	public void AnimateDurationScreen(Graphics g) {
		
		int duration=0;
		int elapsed=0;
		
		if(player1!=null && player1prepared && mediaPlayerNumber==1){
			duration=player1.getDuration();
			elapsed=player1.getCurrentPosition();
		}else if(player2!=null && player2prepared && mediaPlayerNumber==2){
			duration=player2.getDuration();
			elapsed=player2.getCurrentPosition();
		}
		
		// Seconds
		int seconds = (duration / 1000) % 60;
		// Minutes
		int minutes = ((duration / (60 * 1000))) % 60;
		// Hours
		int hours = ((duration / (60 * 60 * 1000))) % 24;
		String secstr = "";
		// Single digits get a leading 0, so each field is two characters wide.
		if (seconds < 10){
			secstr = "0";
		}
		secstr = secstr + seconds ;

		String minstr = "";
		if (minutes < 10){
			minstr = "0";
		}
		minstr = minstr + minutes ;

		String hourstr = "";
		if (hours < 10){
			hourstr = "0";
		}
		hourstr = hourstr + hours;
		
		g.drawString("Duration: "+ hourstr +":"+minstr+":"+secstr, 340, 435, durationPaint);
		
		// Seconds
		int eseconds = (elapsed / 1000) % 60;
		// Minutes
		int eminutes = ((elapsed / (60 * 1000))) % 60;
		// Hours
		int ehours = ((elapsed / (60 * 60 * 1000))) % 24;
		String esecstr = "";
		if (eseconds < 10){
			esecstr = "0";
		}
		esecstr = esecstr + eseconds ;

		String eminstr = "";
		if (eminutes < 10){
			eminstr = "0";
		}
		eminstr = eminstr + eminutes ;

		String ehourstr = "";
		if (ehours < 10){
			ehourstr = "0";
		}
		ehourstr = ehourstr + ehours;
		
		g.drawString("Elapsed: "+ ehourstr +":"+eminstr+":"+esecstr, 746, 435, durationPaint);
	}
	
	/**
	 * Loads a song into player1 and prepares it synchronously. With playThisSongID set, getSong
	 * first moves songNum to that index; otherwise the cursor continues. player1initialised is set
	 * only after prepare returns, so an exception leaves it false and the next frame calls this
	 * again.
	 */
	public void setupPlayer1() throws IOException{
		Song song;
		if(playThisSongID==-1){
			if(song2id!=0){
				song=getNextSong("",song2id);
			}else{
				song=getNextSong(null,-1);
			}
		}else{
			song=getSong("",playThisSongID);
		}
		song1id=song.getSongID();
		song1album=song.getAlbumName();
		song1artist=song.getArtistName();
		song1name=song.getSongName();
		song1url=song.getPath();
		// setupPlayer2 overwrites this once player2 loads.
		upNextString=song1name;
		player1datasource=song1url;
		
		initializePlayer1();
		player1.prepare();
		player1initialised=true;
	}
	
	/**
	 * Replaces player1 with a new MediaPlayer on player1datasource. Stop and release on the old
	 * one are guarded separately, so a player in a bad state is still dropped. If setDataSource
	 * fails, no listeners are attached and player1broken stays true.
	 */
	public void initializePlayer1(){
		if(player1 != null) {
			try {
				player1.stop();
			}catch(Exception e) {
				
			}
			try {
				player1.release();
			}catch(Exception e) {
				
			}
			player1 = null;
		}
        player1 = new MediaPlayer();
        player1broken=false;
        try {
        	player1.setDataSource(player1datasource);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
			player1broken=true;
		}
        try{
	        if(!player1broken){
		        player1.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
		            
		        	@Override
		            public void onBufferingUpdate(MediaPlayer mp, int percent) {
		            }
		        });
		        player1.setOnCompletionListener(new OnCompletionListener() {
		            
		        	@Override
		            public void onCompletion(MediaPlayer mp) {
		            	// At the natural end of a song, play passes to player2 and player1's flags
		            	// are cleared, so update refills it with the song after player2's.
		            	mp.stop();
	            		mediaPlayerNumber=2;
	            		player1initialised = false;
	            		player1prepared = false;
	            		resetPointsAndBytes();
		            }
		        });
		        // Returning true marks the error as handled, so MediaPlayer does not then call the
		        // completion listener.
		        player1.setOnErrorListener(new OnErrorListener() {
		            @Override
		            public boolean onError(MediaPlayer mp, int what, int extra) {
		            	player1broken=true;
		            	if(what==MediaPlayer.MEDIA_ERROR_SERVER_DIED){
		            		mp.reset();
		                }else if(what==MediaPlayer.MEDIA_ERROR_UNKNOWN){
		                    mp.reset();
		                }
		                return true;
		            }
		        });
		        player1.setOnPreparedListener(new OnPreparedListener(){
		        	@Override
		            public void onPrepared(MediaPlayer mp) {
		        		player1prepared=true;
		        		if(playThisSongID!=-1){
		        			playThisSongID=-1;
		        			playbuttonpressed=true;
		        		}
		            }
		        });
	        }
        } catch(Exception e){
        	player1broken=true;
        }
    }
	
	/**
	 * Loads the song after player1's into player2; setupPlayer1 has already advanced songNum to
	 * it. It uses the same synchronous prepare and flag order as setupPlayer1.
	 */
	public void setupPlayer2() throws IOException{
		if(!player2initialised){
			Song song;
			if(song1id!=0){
				song=getNextSong("",song1id);
			}else{
				song=getNextSong(null,-1);
			}
			song2id=song.getSongID();
			song2album=song.getAlbumName();
			song2artist=song.getArtistName();
			song2name=song.getSongName();
			song2url=song.getPath();
			upNextString=song2name;
			player2datasource=song2url;
			
			initializePlayer2();
			player2.prepare();
			player2initialised=true;
		}
	}
	
	/**
	 * Same replacement steps as initializePlayer1, for player2; its prepared listener only sets
	 * player2prepared.
	 */
	public void initializePlayer2(){
		if(player2 != null) {
			try {
				player2.stop();
			}catch(Exception e) {
				
			}
			try {
				player2.release();
			}catch(Exception e) {
				
			}
			player2 = null;
		}
        player2 = new MediaPlayer();
        player2broken=false;
        try {
        	player2.setDataSource(player2datasource);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
			player2broken=true;
		}
        try{
        	if(!player2broken){
		        player2.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
		            
		        	@Override
		            public void onBufferingUpdate(MediaPlayer mp, int percent) {
		            }
		        });
		        player2.setOnCompletionListener(new OnCompletionListener() {
		            
		        	@Override
		            public void onCompletion(MediaPlayer mp) {
		            	// Play passes back to player1, which was refilled while player2 played,
		            	// and player2's flags are cleared.
		            	mp.stop();
	            		mediaPlayerNumber=1;
	            		player2initialised = false;
	            		player2prepared = false;
	            		resetPointsAndBytes();
		            }
		        });
		        player2.setOnErrorListener(new OnErrorListener() {
		            @Override
		            public boolean onError(MediaPlayer mp, int what, int extra) {
		            	player2broken=true;
		            	if(what==MediaPlayer.MEDIA_ERROR_SERVER_DIED){
		            		mp.reset();
		                }else if(what==MediaPlayer.MEDIA_ERROR_UNKNOWN){
		                    mp.reset();
		                }
		                return true;
		            }
		        });
		        player2.setOnPreparedListener(new OnPreparedListener(){
		        	@Override
		            public void onPrepared(MediaPlayer mp) {
		        		player2prepared=true;
		            }
		        });
        	}
        } catch(Exception e){
        	player2broken=true;
        }
    }
	
	/**
	 * Starts the player directly, without the Visualizer setup or the nowPlayingString update that
	 * update performs.
	 */
	public void playPlayer1(){
    	player1.start();
    }
	
	public void playPlayer2(){
    	player2.start();
    }

	/**
	 * A lifecycle pause goes through pausePlayer, so pausebuttonpressed stays set; since resume
	 * does nothing, playback waits for a Pause tap when the screen returns.
	 */
	@Override
	public void pause() {
		pausePlayer();
	}

	@Override
	public void resume() {

	}
	
	/**
	 * Setting pausebuttonpressed also stops update from restarting the idle active player on the
	 * next frame.
	 */
	public void pausePlayer(){
		pausebuttonpressed=true;
		if(player1!=null && player1.isPlaying()){
			player1.pause();
		}
		if(player2!=null && player2.isPlaying()){
			player2.pause();
		}
	}
	
	/**
	 * Only the active player restarts, and the other stays loaded and idle. The Visualizer from
	 * its earlier start stays attached.
	 */
	public void resumePlayer(){
		pausebuttonpressed=false;
		if(mediaPlayerNumber==1){
			if(player1!=null){
				player1.start();
			}
		}else if(mediaPlayerNumber==2){
			if(player2!=null){
				player2.start();
			}
		}
	}

	/**
	 * Stop and release are guarded separately so one failure does not skip the other. Both
	 * references are nulled afterwards. The Visualizer is released too.
	 */
	@Override
	public void dispose() {
		try{
			if(player1!=null && player1.isPlaying()){
				player1.stop();
			}
		}catch(Exception e){
			
		}
		try{
			if(player1!=null){
				player1.release();
			}
		}catch(Exception e){
			
		}
		try{
			if(player2!=null && player2.isPlaying()){
				player2.stop();
			}
		}catch(Exception e){
			
		}
		try{
			if(player2!=null){
				player2.release();
			}
		}catch(Exception e){
			
		}
		try{
			if(visualiser!=null){
				visualiser.release();
			}
		}catch(Exception e){
			
		}
		player1=null;
		player2=null;
	}
	
	/**
	 * Both arguments are ignored. The song comes from songNum, which then advances and wraps; with
	 * 3 songs, songNum 2 returns index 2 and wraps to 0. An empty list makes get throw, and
	 * update's catch prints it.
	 */
	private Song getNextSong(String genre,int songnumber) throws IOException{
		Song song=Assets.Songs.get(songNum);
		Log.e("Songs", "Amount of mp3s: "+Assets.Songs.size()+", Song Number: " +songNum);
		songNum++;
		if(songNum>Assets.Songs.size()-1){
			songNum=0;
		}
		return song;
	}
	
	/**
	 * Moves the cursor to songnumber, then works like getNextSong, so the following load takes
	 * songnumber + 1. genre is ignored.
	 */
	private Song getSong(String genre,int songnumber) throws IOException{
		songNum=songnumber;
		Song song=Assets.Songs.get(songNum);
		Log.e("Songs", "Amount of mp3s: "+Assets.Songs.size()+", Song Number: " +songNum);
		songNum++;
		if(songNum>Assets.Songs.size()-1){
			songNum=0;
		}
		return song;
	}
	
	/**
	 * Drops the trail, the spectrum and the captured bytes, so paint shows no graphs until a new
	 * capture arrives. It is called whenever a song stops or changes.
	 */
	public void resetPointsAndBytes(){
		mPoints1=null;	
		mPoints2=null;	
		mPoints3=null;
		mPoints4=null;
		mFFTPoints=null;
		visualiserWaveformBytes=null;
		visualiserFFTbytes=null;
	}

	/**
	 * Releases both players and the Visualizer, then finishes the hosting activity.
	 */
	@Override
	public void backButton() {
		dispose();
		((AndroidGame) game).finish();
	}
	
}
