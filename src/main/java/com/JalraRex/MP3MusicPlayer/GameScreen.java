/*
 * Draws a fixed screen: each frame clears to black and, only while visible, draws the background,
 * the title centered at y 130 and a 10 px black bar 200 px above the bottom. Touches reach
 * updateRunning only while visible, and that method has no body. getNextSong fetches a text reply
 * from a fixed song endpoint over HTTP; the back button replaces this screen with PlayerScreen.
 */
package com.JalraRex.MP3MusicPlayer;

import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;

import com.JalraRex.framework.Game;
import com.JalraRex.framework.Graphics;
import com.JalraRex.framework.Input;
import com.JalraRex.framework.Screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class GameScreen extends Screen{
	
	
	MediaPlayer player1,player2;
	
	private String VERSION="V1.0.0";
	
	float volume=1.0f;

	private Game game;
	Paint paint;
	Paint bpaint;
	Paint bpaint2;
	Paint bpaint3;
	Paint paint2;
	Paint paint3;
	Paint paint4;
	int screenwidth;
	int screenheight;

	Paint darkbrown;
	Paint lightbrown;

	public GameScreen(Game game) {
		super(game);
		this.game = game;

		paint = new Paint();
		paint.setTextSize(30);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		bpaint = new Paint();
		bpaint.setTextSize(30);
		bpaint.setTextAlign(Paint.Align.LEFT);
		bpaint.setAntiAlias(true);
		bpaint.setColor(Color.BLACK);

		bpaint2 = new Paint();
		bpaint2.setTextSize(80);
		bpaint2.setTextAlign(Paint.Align.CENTER);
		bpaint2.setAntiAlias(true);
		bpaint2.setColor(Color.BLACK);

		bpaint3 = new Paint();
		bpaint3.setTextSize(30);
		bpaint3.setTextAlign(Paint.Align.CENTER);
		bpaint3.setAntiAlias(true);
		bpaint3.setColor(Color.BLACK);

		paint2 = new Paint();
		paint2.setTextSize(40);
		paint2.setTextAlign(Paint.Align.LEFT);
		paint2.setAntiAlias(true);
		paint2.setColor(Color.WHITE);

		paint3 = new Paint();
		paint3.setTextSize(100);
		paint3.setTextAlign(Paint.Align.CENTER);
		paint3.setAntiAlias(true);
		paint3.setColor(Color.WHITE);

		paint4 = new Paint();
		paint4.setTextSize(30);
		paint4.setTextAlign(Paint.Align.CENTER);
		paint4.setAntiAlias(true);
		paint4.setColor(Color.WHITE);

		darkbrown = new Paint();
		darkbrown.setColor(Color.rgb(101, 67, 33));
		lightbrown = new Paint();
		lightbrown.setColor(Color.rgb(151, 117, 83));

		screenwidth = game.getGraphics().getWidth();
		screenheight = game.getGraphics().getHeight();
	}
	
	
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

			// Touch events are fetched on every call, but passed on only while the screen is
			// visible.
			if(isVisible) {
				updateRunning(touchEvents, deltaTime);
		}

	}

	private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) {
	}
	
	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.clearScreen(Color.BLACK);
		// The black clear happens even when the screen is hidden; only the rest of the drawing is
		// skipped.
		if(isVisible){
			
			
			g.drawImage(Assets.bg, 0, 0);
			g.drawImage(Assets.title, (screenwidth / 2)- (Assets.title.getWidth() / 2), 130);
			g.drawRect(100, screenheight-200, screenwidth-200, 10, Color.BLACK);
			
			drawRunningUI();
			
		}

	}

	
	private void drawRunningUI() {
	}
	
	// Fetches the server's reply for the next song, optionally filtered by genre and song number.
	private String getNextSong(String genre,int songnumber) throws IOException{
		
		// Grows one line at a time, so a reply with no lines stays empty.
		String reply="";
		
		
		URL url=null;
		// Four request forms: a null genre leaves out the genre parameter, and -1 leaves out
		// songnumber, so genre null and -1 send no query at all.
		if(genre==null){
			if(songnumber==-1){
				url=new URL("http://songs.example/getnextsong.php");
			}else{
				url=new URL("http://songs.example/getnextsong.php?songnumber="+songnumber);
			}
			
		}else
			if(songnumber==-1){
				// The genre is URL-encoded as UTF-8 so spaces and symbols survive in the query.
				url=new URL("http://songs.example/getnextsong.php?genre="+URLEncoder.encode(genre, "UTF-8"));
			}else{
				url=new URL("http://songs.example/getnextsong.php?genre="+URLEncoder.encode(genre, "UTF-8")+"&songnumber="+songnumber);
			}
		
		
		
		
		// A failure to connect or to open the stream throws IOException to the caller before the
		// reader exists.
		URLConnection conn = url.openConnection();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Each line keeps a trailing newline, so a two-line body returns "a\nb\n".
				reply=reply+line+"\n";
			}
		} finally {
			// Closed in finally so the stream is released even when a read fails.
			reader.close();
		}
		return reply;
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public void backButton() {
		game.setScreen(new PlayerScreen(game), false);
	}

	
	
}
