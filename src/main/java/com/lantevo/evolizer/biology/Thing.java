/*
 * Base of everything placed in the world: holds its position, which only this package can change,
 * and leaves drawing to subclasses.
 */
package com.lantevo.evolizer.biology;

import com.lantevo.math.V2;

import java.awt.Graphics;

public abstract class Thing {
	
	private V2 position;
	
	public abstract void paint(Graphics g);
	
	public Thing(V2 position){
		this.position = position;
	}
	final void setPosition(V2 position) {
		this.position = position;
	}
	public final V2 getPosition(){
		return position;
	}
	
}
