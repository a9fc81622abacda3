/*
 * Lists the songs in Assets.Songs seven to a page, each row with a PLAY button, beside a column of
 * first, previous, next and last page buttons and a page counter. updateRunning turns touches into
 * changes of startnumber and pagenumber, while drawRunningUI derives endnumber and the
 * showleftbuttons and showrightbuttons flags from them. The touch code reads those derived values
 * as the last paint left them, so until one paint has run, taps on the page and play buttons do
 * nothing. A PLAY tap opens PlayerScreen at that song's index in the list; the file manager button
 * and the back button also return to PlayerScreen.
 */
package com.JalraRex.MP3MusicPlayer;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.JalraRex.framework.Game;
import com.JalraRex.framework.Graphics;
import com.JalraRex.framework.Input;
import com.JalraRex.framework.Screen;

import java.util.List;
import java.util.Random;

public class FileManagerScreen extends Screen{
	enum GameState {
		Ready, Running, Paused, GameOver, Complete
	}

	GameState state = GameState.Running;
	
	private Random random=new Random();
	
	private static final String LOG_TAG = "AudioRecordTest";
	 private String mShortName=null;
	private static String mFileName = null;
	
	/**
	 * Index in Assets.Songs of the first song on the current page; endnumber is the exclusive end,
	 * set in drawRunningUI to min(startnumber + 7, list size).
	 */
	private int startnumber=0;
	private int endnumber=0;
	

	/**
	 * When true, each of these flags draws the button's second image in place of the first.
	 */
	private boolean firstdown=false;
	private boolean nextdown=false;
	private boolean previousdown=false;
	private boolean lastdown=false;
	/**
	 * Set each paint from the page bounds; they both pick the images to draw and gate the
	 * navigation touches in updateRunning.
	 */
	boolean showleftbuttons=false;
	boolean showrightbuttons=false;

	/**
	 * Replaced in the constructor with a right-aligned x.
	 */
	private int filemanagerbuttonx=330;
	private int filemanagerbuttony=15;
	/**
	 * True draws filemanager2; a touch down on the button sets it false so filemanager1 shows
	 * until the touch up.
	 */
	private boolean filemanagerbuttonpressed=true;

	/**
	 * Songs per page; the paging arithmetic all uses it as the step.
	 */
	private int onScreenAmount=7;

	/**
	 * Vertical pitch between rows; rows, panels and play buttons are all offset by rowheight * row
	 * index.
	 */
	private int rowheight=83;
	/**
	 * One-based page shown in the counter, moved in step with startnumber by the navigation
	 * handlers.
	 */
	private int pagenumber=1;
	private int amountofpages=0;


	private Game game;
	Paint paint;
	Paint albumpaint;
	
	Paint pageNumberPaint;
	
	/**
	 * Shared by the PLAY text paint and the play button outline so both match.
	 */
	private final int playButtonColor;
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

	public FileManagerScreen(Game game) {
		super(game);
		this.game = game;
		
		albumpaint = new Paint();
		albumpaint.setTextSize(25);
		albumpaint.setTextAlign(Paint.Align.LEFT);
		albumpaint.setAntiAlias(true);
		albumpaint.setColor(Color.rgb(0,150,0));

		paint = new Paint();
		paint.setTextSize(25);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
		paint.setColor(Color.YELLOW);
		
		pageNumberPaint = new Paint();
		pageNumberPaint.setTextSize(25);
		pageNumberPaint.setTextAlign(Paint.Align.CENTER);
		pageNumberPaint.setAntiAlias(true);
		pageNumberPaint.setColor(Color.RED);
		
		playButtonColor=Color.rgb(150,150,0);

		bpaint = new Paint();
		bpaint.setTextSize(20);
		bpaint.setTextAlign(Paint.Align.CENTER);
		bpaint.setAntiAlias(true);
		bpaint.setColor(playButtonColor);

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


		// Places the button 20 px in from the right edge; this needs Assets.filemanager1 to be set
		// before the screen is constructed.
		filemanagerbuttonx=screenwidth-Assets.filemanager1.getWidth()-20;
		// The four page buttons stack 120 px apart from y 120, the same top as the first song row:
		// 120, 240, 360, 480.
		firstButtonY=120;
		previousButtonY=firstButtonY+120;
		nextButtonY=previousButtonY+120;
		lastButtonY=nextButtonY+120;

		// All four page buttons share one column 120 px in from the right edge.
		firstButtonX=screenwidth-120;
		previousButtonX=firstButtonX;
		lastButtonX=firstButtonX;
		nextButtonX=firstButtonX;

		playbuttonwidth=100;
		// For an 800 px wide screen this gives 800 - 120 - 100 - 40 = 540, so the 100 px button
		// ends at 640, inside the row panel whose right edge is at 660.
		playbuttonx=screenwidth-120-playbuttonwidth-20*2;
		// 135 is 15 px below the first row's top at 120; later rows are offset by rowheight, 83
		// px each.
		playbuttony=135;
		playbuttonheight=40;
	}

	

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		// Any exception while handling touches is discarded, so a bad event only loses that
		// frame's input.
		try{

			updateRunning(touchEvents, deltaTime);

		}catch(Exception e){
		}

	}
	
	/**
	 * Assigned in the constructor from the screen size; shared by the drawing and hit-testing code
	 * so both use the same rectangles.
	 */
	private int firstButtonY,previousButtonY,nextButtonY,lastButtonY;
	private int firstButtonX,previousButtonX,lastButtonX,nextButtonX;
	private int playbuttonwidth,playbuttonx,playbuttony,playbuttonheight;

	private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			
			// On touch up, only the file manager button acts; the break drops the rest of this
			// batch once the screen has changed.
			if (event.type == MotionEvent.ACTION_UP) {
				// The file manager button shows image 2 until a touch down lands on it, and a
				// touch up on it returns to PlayerScreen.
				if (inBounds(event, filemanagerbuttonx, filemanagerbuttony,
						Assets.filemanager1.getWidth(),
						Assets.filemanager1.getHeight())) {
					filemanagerbuttonpressed = true;

					game.setScreen(new PlayerScreen(game), true);
					break;
				}

			}

			// Touch-down targets are checked in order, and each match breaks out of the event
			// loop, so at most one touch down acts per batch.
			if (event.type == MotionEvent.ACTION_DOWN) {
				if (inBounds(event, filemanagerbuttonx, filemanagerbuttony,
						Assets.filemanager1.getWidth(),
						Assets.filemanager1.getHeight())) {
					filemanagerbuttonpressed = false;
					
					break;
				}
				
				
				if (inBounds(event, nextButtonX, nextButtonY,
						Assets.nextpage1.getWidth(),
						Assets.nextpage1.getHeight()) && showrightbuttons) {
					// Advances only while the page start is below the last full multiple of seven;
					// with 20 songs that limit is 20 - 6 = 14, so starts go 0, 7, 14 and then
					// stop.
					if(startnumber<Assets.Songs.size()-(Assets.Songs.size()%onScreenAmount)){
						startnumber+=onScreenAmount;
						pagenumber++;
					}
					break;
				}
				
				if (inBounds(event,previousButtonX,previousButtonY, Assets.previouspage1.getWidth(),
						Assets.previouspage1.getHeight()) && showleftbuttons) {
					// Clamped so that repeated taps never go below the first page.
					startnumber-=onScreenAmount;
					if(startnumber<0){
						startnumber=0;
					}
					pagenumber--;
					if(pagenumber<1){
						pagenumber=1;
					}
					break;
				}
				
				if (inBounds(event,firstButtonX,firstButtonY,Assets.firstpage1.getWidth(),
						Assets.firstpage1.getHeight()) && showleftbuttons) {
					startnumber=0;
					pagenumber=1;
					break;
				}
				
				if (inBounds(event,lastButtonX,lastButtonY,Assets.lastpage1.getWidth(),
						Assets.lastpage1.getHeight()) && showrightbuttons) {
					// Jumps to the last multiple of seven; with 20 songs that is 14. When the
					// count divides evenly, say 14, the result 14 is past the last index 13, so
					// the start falls back one page to 7.
					startnumber = Assets.Songs.size() - (Assets.Songs.size() % onScreenAmount);
					if(startnumber>Assets.Songs.size()-1){
						startnumber=Assets.Songs.size()-onScreenAmount;
					}
					
					if(startnumber<0){
						startnumber=0;
					}
					// Round the page count up when the last page is partial.
					int remainder=Assets.Songs.size() % onScreenAmount;
					int amountminusremainder=Assets.Songs.size()-remainder;
					int pages=(amountminusremainder/onScreenAmount);
					if(remainder>0){
						pages++;
					}
					pagenumber=pages;
					break;
				}

				// Play buttons of the songs shown on this page.
				int counter = 0;
				// Hit-tests one play button per visible row using endnumber from the last paint;
				// the second row's button spans y 218 to 258.
				for (int i2 = startnumber; i2 < endnumber; i2++) {
				
					if (inBounds(event, playbuttonx, playbuttony
							+ (rowheight * counter), playbuttonwidth, playbuttonheight)) {
						// Passes the absolute list index, not the row number, and returns at once
						// because this screen is being replaced.
						game.setScreen(new PlayerScreen(game, i2), false);
						return;
					}
					counter++;
					
				}
			}

		}

	}
	
	/**
	 * Clears and draws the background, but only while the screen is visible does drawRunningUI
	 * draw the list, which first repeats the clear and the background.
	 */
	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.clearScreen(Color.BLACK);
		g.drawImage(Assets.bg, 0, 0);
		if (isVisible) {
			drawRunningUI();
		}

	}

	
	/**
	 * Besides drawing, this recomputes endnumber and both show flags, which the next updateRunning
	 * relies on.
	 */
	private void drawRunningUI() {
		
		Graphics g = game.getGraphics();
		g.clearScreen(Color.BLACK);
		g.drawImage(Assets.bg, 0, 0);

		
		g.drawImage(Assets.title, (screenwidth / 2)
				- (Assets.title.getWidth() / 2), 10);

		
		// File manager button
			if (filemanagerbuttonpressed) {
				g.drawImage(Assets.filemanager2, filemanagerbuttonx, filemanagerbuttony);
			} else {
				g.drawImage(Assets.filemanager1, filemanagerbuttonx, filemanagerbuttony);
			}

			// Divider at y 110, just above the first row's top at 120.
			g.drawRect(10, 110, screenwidth-20, 4, Color.DKGRAY);

			int counter = 0;

			if (startnumber < 0) {
				startnumber = 0;
			}
			// With startnumber 14 and 20 songs, 21 is capped to 20, so the page shows six rows and
			// showrightbuttons becomes false.
			endnumber = startnumber + onScreenAmount;
			if (endnumber > Assets.Songs.size()) {
				endnumber = Assets.Songs.size();
			}

			if (startnumber > 0) {
				showleftbuttons = true;
			} else {
				showleftbuttons = false;
			}
			if (endnumber < Assets.Songs.size()) {
				showrightbuttons = true;
			} else {
				showrightbuttons = false;
			}
			
			// With an empty list no rows are drawn and no play buttons exist to hit.
			if(Assets.Songs.size()>0){
				for (int i = startnumber; i < endnumber; i++) {
						// Each panel is rowheight - 11 = 72 px tall, which leaves an 11 px gap.
						// The album line is drawn at +28 and the song name at +58.
						g.drawIndentScreen(20, firstButtonY + (rowheight * counter),
								screenwidth - 160, rowheight - 11);
						
						String songname=Assets.Songs.get(i).getSongName();
						g.drawString(songname, 20 + 10,
								firstButtonY + 58 + (rowheight * counter), paint);
						
						
						String albumname=Assets.Songs.get(i).getAlbumName();
						String artistname=Assets.Songs.get(i).getArtistName();
						g.drawString("Album: "+albumname+"       Artist: "+artistname, 
								20+10,
								firstButtonY+28 + (rowheight * (counter)), albumpaint);
					
								// Outline and label use the same rectangle that updateRunning
								// hit-tests; the text baseline sits 26 px below the button top.
								g.drawRectangle(playbuttonx,
								playbuttony + (rowheight * counter), playbuttonwidth,playbuttonheight, playButtonColor,2);
								g.drawString("PLAY", playbuttonx+playbuttonwidth/2,
								playbuttony+26 + (rowheight * counter), bpaint);

	
					counter++;
				}
			}

			// FIRST, PREVIOUS, NEXT, AND LAST BUTTONS.
			if (showleftbuttons) {
				// While a side is hidden, blank images are drawn in its place, and taps there are
				// ignored because the same flag gates them.
				if (firstdown) {
					g.drawImage(Assets.firstpage2, firstButtonX,
							firstButtonY);
				} else {
					g.drawImage(Assets.firstpage1, firstButtonX,
							firstButtonY);
				}

				if (previousdown) {
					g.drawImage(Assets.previouspage2, previousButtonX,
							previousButtonY);
				} else {
					g.drawImage(Assets.previouspage1, previousButtonX,
							previousButtonY);
				}
				
			}else{
				g.drawImage(Assets.blankupblackbutton, firstButtonX,
						firstButtonY);
			
				g.drawImage(Assets.blankupblackbutton, previousButtonX,
						previousButtonY);
			}
				if (showrightbuttons) {
					if (nextdown) {
						g.drawImage(Assets.nextpage2, nextButtonX,
								nextButtonY);
					} else {
						g.drawImage(Assets.nextpage1, nextButtonX,
								nextButtonY);
					}

					if (lastdown) {
						g.drawImage(Assets.lastpage2, lastButtonX,
								lastButtonY);
					} else {
						g.drawImage(Assets.lastpage1, lastButtonX,
								lastButtonY);
					}
				} else {
			
					g.drawImage(Assets.blankupblackbutton, lastButtonX,
							lastButtonY);
			
					g.drawImage(Assets.blankupblackbutton, nextButtonX,
							nextButtonY);
			
				}
			
				// Page counter box, 100 px square, 110 px below the last-page button; its three
				// lines sit at +26, +56 and +86.
				g.drawIndentScreen(previousButtonX, lastButtonY + 110, 100, 100);
			if(Assets.Songs.size()>0){
				// Same round-up as the last-page handler: 20 songs give 14 / 7 = 2 full pages plus
				// 1, so 3.
				int remainder=Assets.Songs.size() % onScreenAmount;
				int amountminusremainder=Assets.Songs.size()-remainder;
				int pages=(amountminusremainder/onScreenAmount);
				if(remainder>0){
					pages++;
				}
				g.drawString(pagenumber+"", previousButtonX+50, lastButtonY + 110+26, pageNumberPaint);
				g.drawString("of", previousButtonX+50, lastButtonY + 110+26+30, pageNumberPaint);
				g.drawString(pages+"", previousButtonX+50, lastButtonY + 110+26+60, pageNumberPaint);
			}else{
				g.drawString(0+"", previousButtonX+50, lastButtonY + 110+26, pageNumberPaint);
				g.drawString("of", previousButtonX+50, lastButtonY + 110+26+30, pageNumberPaint);
				g.drawString(0+"", previousButtonX+50, lastButtonY + 110+26+60, pageNumberPaint);
			}
			
			
			// Pauses the drawing thread for 1 ms on each frame.
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}

	private void setupFileList(){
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
		game.setScreen(new PlayerScreen(game), true);
	}

	/**
	 * Strict bounds that drop the left and top edge and the last pixel on the right and bottom:
	 * with x 540 and width 100, only 541 to 638 hit.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

}
