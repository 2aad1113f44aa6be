/*
 * Panel that paints a border and the word "Evolizer" in large type with a dark-gray shadow offset
 * one pixel, then any child components on top.
 */
package com.lantevo.evolizer.gadget;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;

public class Title extends Container {

	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics g) {
		g.setColor(new Color(128,128,192));
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);

		g.setFont(new Font("Papyrus", Font.PLAIN, 36));
		g.setColor(Color.darkGray);
		g.drawString("Evolizer", 30, 37);
		g.setColor(new Color(128,128,192));
		g.drawString("Evolizer", 29, 36);
		
		paintComponents(g);
	}
	
}
