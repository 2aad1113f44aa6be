/*
 * Fixed-size 884 by 120 panel that keeps a species reference through setSpecies and getSpecies;
 * paint draws only its border and a circle of diameter 109 near the left edge.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Species;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class Microscope extends Component {
	
	private Species species;
	
	public Microscope() { buildGUI(); }
	
	public void setSpecies(Species species) {
		this.species = species;
		
	}
	
	public Species getSpecies() { return species; }
	
	private void buildGUI() {
		setSize(884,120);
	}
	
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics g) {
		g.setColor(new Color(128,128,192));
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);

		g.drawOval(5, 5, 109, 109);
		
	}

}
