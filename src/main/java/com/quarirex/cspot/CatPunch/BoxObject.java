/*
 * Holds the position, size and rotation of one rectangular on-screen element such as a button,
 * icon, card cell or the cat image. One init method sets its layout from the window size and a
 * scale factor; after that, DrawBox paints it each frame and advances the shine wobble, appearBtn,
 * appearCspotAd or moveCat animate it a step per call, and defeat tests touches against it. The
 * reverse flag is shared by shine and moveCat.
 */
package com.quarirex.cspot.CatPunch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BoxObject{
	private int posX, posY;
	private int posR;
	private int statusBtn = 0;
	private int shineCount = 0;
	private int moveR;
	private int boxW, boxH;
	private float SCALE;
	private int winW, winH;
	private boolean reverse;
	private int pX,pY;

        BoxObject(){
        }

	public int getX(){
		return posX;
	}
	public int getY(){
		return posY;
	}
	public int getW(){
		return boxW;
	}
	public int getH(){
		return boxH;
	}

	/**
	 * The canvas is rotated by posR degrees about the box centre, and save and restore keep that
	 * rotation off later drawing; shine() runs after the draw, so a new angle shows on the next
	 * frame.
	 */
	public void DrawBox(Bitmap mImage, Canvas canvas, Paint paint) {
		canvas.save();
 		canvas.rotate(posR, posX+(boxW/2), posY+(boxH/2));
        	canvas.drawBitmap(mImage, posX, posY, paint);
		canvas.restore();
		shine();
	}

	public boolean defeat(int x, int y){
		// Strict comparisons make the edges miss: with posX 100 and boxW 50, x of 100 or 150
		// returns false. The test uses the unrotated box.
		if(posX<x && x<(posX+boxW) && posY<y && y<(posY+boxH))
				return true;
		return false;
	}

	public void initGameBtn(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		// The button starts just above the top edge; num 1, 2 or 3 centres it on the quarter, half
		// or three-quarter width, and any other num keeps the old posX.
		posY = 0-boxH;
		if(num == 1){
			posX = (winW/4)-(boxW/2);
		}
		else if(num == 2){
			posX = (winW/2)-(boxW/2);
		}
		else if(num == 3){
			posX = (winW/4*3)-(boxW/2);
		}
	}

	public void appearBtn(){
		// Steps of 10 can overshoot zero: from -95 it goes -85 and on to -5, then 5, and stops
		// there.
		if(posY < 0){
			posY = posY+10;
		}
	}

	public void initGameIcon(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		if(num == 1){
			posX = winW-boxW;
			posY = (int)(winH-(50*SCALE)-boxH);
		}
		else if(num == 2){
			posX = 0;
			posY = (int)(winH-(50*SCALE)-boxH);
		}
	}

	public void initMainBtn(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		if(num == 0){
			posX = (winW/4*3)-(boxW/2);
			posY = (int)(150*SCALE);
		}
		else if(num == 1){
			posX = (winW/4)-(boxW/2);
			posY = (int)(winH-(60*SCALE)-(boxH*2));
		}
		else if(num == 2){
			posX = (winW/2)-(boxW/2);
			posY = (int)(winH-(60*SCALE)-(boxH*2));
		}
		else if(num == 3){
			posX = (winW/4*3)-(boxW/2);
			posY = (int)(winH-(60*SCALE)-(boxH*2));
		}
		else if(num == 4){
			posX = (winW/4)-(boxW/2);
			posY = (int)(winH-(55*SCALE)-boxH);
		}
		else if(num == 5){
			posX = (winW/2)-(boxW/2);
			posY = (int)(winH-(55*SCALE)-boxH);
		}
		else if(num == 6){
			posX = (winW/4*3)-(boxW/2);
			posY = (int)(winH-(55*SCALE)-boxH);
		}
		else if(num == 7){
			posX = (winW/4)-(boxW/2);
			posY = (int)(150*SCALE);
		}
	}

	public void shineStart(int point){
		statusBtn = 1;
		// The wobble swings moveR either way around the current angle; with point 20 and reverse
		// false, six shine calls give -10, 0, -10, 0, -10, 0, and the sixth resets the count and
		// status.
		moveR = point/2;
	}

	public void shine(){
		if(statusBtn == 1){
			if(reverse){
				posR = posR + moveR;
				reverse = false;
			}
			else{
				posR = posR - moveR;
				reverse = true;
			}
			shineCount++;
			if(shineCount > 5){
				shineCount = 0;
				statusBtn = 0;
			}
		}
	}

	public void initSettingsBtn(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		posX = (winW/2)-(boxW/2);
		if(num == 1){
			posY = (int)(230*SCALE);
		}
		else if(num == 2){
			posY = (int)(350*SCALE);
		}
	}

	public void initCardIcon(float scale,int boxpos, int boxnumX, int boxnumY, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = (int) (wh-(210*SCALE));
		boxW = bw;
		boxH = bh;
		// boxpos runs across rows: with boxnumX 3, boxpos 7 is column 1, row 2, and for ww 480 at
		// scale 1 posX is 1*480/3+6 = 166. The grid height excludes 210*SCALE and starts 100*SCALE
		// down, and bw/bh are replaced by the cell size.
		pX = boxpos%boxnumX;
		posX = (int)((pX*winW/boxnumX)+(6*SCALE));
		pY = boxpos/boxnumX;
		posY = (int)((pY*winH/boxnumY)+(100*SCALE));
		boxW = winW/boxnumX;
		boxH = winH/boxnumY;
	}

	public void initCardBtn(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		if(num == 0){
			posX = (winW/4)-(boxW/2);
			posY = (int)(30*SCALE);
		}
		else if(num == 1){
			posX = (winW/4*3)-(boxW/2);
			posY = (int)(30*SCALE);
		}
	}

	public void initLibBtn(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		posX = (winW/2)-(boxW/2);
		if(num == 1){
			posY = (int)(190*SCALE);
		}
		else if(num == 2){
			posY = (int)(250*SCALE);
		}
		else if(num == 3){
			posY = (int)(310*SCALE);
		}
	}

	public void initGachaBtn(float scale,int num, int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		posX = (winW/2)-(boxW/2);
		if(num == 1){
			posY = (int)(winH-(150*SCALE));
		}
		else if(num == 2){
			posY = (int)(150*SCALE);
		}
	}

	public void initCspotAdBtn(float scale,int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		// The box starts fully off the left edge; appearCspotAd then slides it right 3 pixels per
		// call until posX is no longer negative.
		posX = 0-boxW;
		posY = (int)(winH-(240*SCALE));
	}

	public void appearCspotAd(){
		if(posX < 0){
			posX = posX+3;
		}
	}

	public void initCatImg(float scale,int bw, int bh, int ww, int wh){
		SCALE = scale;
		winW = ww;
		winH = wh;
		boxW = bw;
		boxH = bh;
		posX = (winW/2)-(boxW/2);
		posY = (int)(winH-(300*SCALE));
	}

	public void moveCat(){
		// Moves one pixel per call, turning around above winH-310*SCALE and below winH-280*SCALE,
		// so from its start at winH-300*SCALE it bobs within about 30*SCALE pixels.
		if(reverse){
			posY--;
			if (posY < winH-(310*SCALE)) {
				reverse = false;
			}
		}
		else{
			posY++;
			if (posY > winH-(280*SCALE)) {
				reverse = true;
			}
		}
	}
}
