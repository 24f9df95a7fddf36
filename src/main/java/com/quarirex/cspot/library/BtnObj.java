/*
 * Holds a rectangular button's position and size, draws a bitmap at that spot, and tests whether a
 * touch point falls inside the box. Two rotation animations, a short wobble (shine) and a
 * multi-turn spin (roll), share posR and moveR. Each call to draw advances whichever animation is
 * active by one step. The move methods step one coordinate toward a target set by moveSet and stop
 * exactly on it. Both axes use the same moveEnd, so moveSet must be called before changing
 * direction.
 */
package com.quarirex.cspot.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BtnObj {

	protected int posX;
	protected int posY;
	protected int boxW;
	protected int boxH;

	protected boolean shine;
	protected boolean roll;
	/**
	 * Rotation angle in degrees, applied around the box centre only while shine or roll is set.
	 */
	private int posR;
	private int moveR;
	private int moveEnd;
	private int moveSpeed;
	private boolean reverse;
	private int shineCount;
	private int rollEnd;

/*Constructor**********************************************************************************/
	public BtnObj(){
		this(0, 0, 0, 0);
	}

	public BtnObj(int px, int py, int bw, int bh) {
		this.init(px, py, bw, bh);
	}

/*INIT**********************************************************************************/
	public void init(float px, int py, int bw, int bh){
		this.init((int)px, py, bw, bh);
	}

	public void init(int px, float py, int bw, int bh){
		this.init(px, (int)py, bw, bh);
	}

	public void init(float px, float py, int bw, int bh){
		this.init((int)px, (int)py, bw, bh);
	}

	public void init(int px, int py, int bw, int bh){
		this.posX = px;
		this.posY = py;
		this.boxW = bw;
		this.boxH = bh;
	}

/*getter**********************************************************************************/
	public int getX(){
		return this.posX;
	}

	public int getY(){
		return this.posY;
	}

	public int getW(){
		return this.boxW;
	}

	public int getH(){
		return this.boxH;
	}

/*reset**********************************************************************************/
	public void resetR(){
		this.shine = false;
		this.roll = false;
		this.posR = 0;
	}

/*draw**********************************************************************************/
	public void draw(Bitmap img, Canvas can, Paint pnt){
		can.save();
		if(this.shine || this.roll){
			// The centre uses integer division, so an odd width or height pivots half a pixel off.
			can.rotate(this.posR, this.posX + this.boxW/2, this.posY + this.boxH/2);	
		}			
		can.drawBitmap( img, this.posX, this.posY, pnt);
		can.restore();
		// Runs after restore, so the next frame's angle is computed without affecting this draw.
		this.drawOption();
	}

	public void drawOption(){
		if(this.shine)this.shine();
		if(this.roll)this.roll();
	}

/*Defeat**********************************************************************************/
	public boolean defeat(int x, int y){
		// Edges are excluded: with posX 10 and boxW 20, only x from 11 to 29 hits.
		return ( this.posX < x && x < this.posX + this.boxW ) && ( this.posY < y && y < this.posY + this.boxH );
	}

/*RotateAnimation**********************************************************************************/
	public void shineStart(int r){
		// Steps alternate between minus and plus moveR for six calls. Since reverse flips an even
		// number of times, posR ends where it began.
		this.moveR = r/2;
		this.shine = true;
	}

	protected void shine(){
		if(this.reverse){
			this.posR += moveR;
			this.reverse = false;
		}else{
			this.posR -= moveR;
			this.reverse = true;
		}
		this.shineCount++;
		if(this.shineCount > 5){
			this.shineCount = 0;
			this.shine = false;
		}
	}

	public void rollStart(int end, int speed){
		this.roll = true;
		this.rollEnd = end;
		this.moveR = speed;
	}

	protected void roll(){
		this.posR +=  moveR;

		// With end 2 and speed 30, posR reaches 750 after 25 steps, passes 720, and resets to 0.
		if(posR > rollEnd*360 || posR < rollEnd*-360){
			this.roll = false;
			this.posR = 0;
		}
	}

/*Move**********************************************************************************/
	public void moveSet(int end, int s){

		this.moveEnd = end;
		this.moveSpeed = s;
	}

	public void moveSet(float end, int s){
		this.moveSet((int)end, s);
	}


	public void moveSet(int end, float s){
		this.moveSet(end, (int)s);
	}


	public void moveSet(float end, float s){
		this.moveSet((int)end, (int)s);
	}

	public void moveDown(){
		if( this.posY < this.moveEnd){
			this.posY += this.moveSpeed;
			// Clamp so a speed that overshoots lands exactly on moveEnd. For example, posY 95 with
			// speed 10 and end 100 ends at 100.
			if(this.posY > this.moveEnd){
				this.posY = this.moveEnd ;
			}
		}
	}

	public void moveUp(){
		if( posY > moveEnd){
			posY -= this.moveSpeed;
			if(this.posY < this.moveEnd){
				this.posY = this.moveEnd;
			}
		}
	}

	public void moveRight(){
		if( posX < moveEnd){
			posX += this.moveSpeed;
			if(this.posX > this.moveEnd){
				this.posX = this.moveEnd ;
			}
		}
	}

	public void moveLeft(){
		if( posX > moveEnd){
			posX -= this.moveSpeed;
			if(this.posX < this.moveEnd){
				this.posX = this.moveEnd;
			}
		}
	}

}
