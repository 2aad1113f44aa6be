/*
 * Paints the whole ecosystem: each paint clears a fresh offscreen image to black, lets every thing
 * the ecosystem holds paint itself in index order so later things cover earlier ones, adds a
 * border and copies the result.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Ecosystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;

public class World extends Component {

	private Ecosystem ecosystem;
	
	public World() {
		setSize(402, 402);
		setBackground(Color.black);
	}
	
	public void setEcosystem(Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
		
		repaint();
	}
	
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public synchronized void paint(Graphics graphics) {
		VolatileImage image = createVolatileImage(getWidth(), getHeight());
		Graphics2D g = image.createGraphics();

		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// Before setEcosystem is called, only the black background and border are drawn.
		if (ecosystem!=null)
			for (int i=0; i<ecosystem.thingCount(); i++) 
				ecosystem.getThing(i).paint(g);
		
		g.setColor(new Color(128,128,192));
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		
		graphics.drawImage(image, 0, 0, this);
	}
	
}
