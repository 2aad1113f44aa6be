/*
 * Lays out a species panel: a name and population tag painted directly, plus Obituary, Dissect and
 * Histogram children placed at fixed bounds. setSpecies creates and adds the children, so it must
 * run before plot or paint, which use the obituary and the species. plot advances the obituary
 * chart and then repaints; paint draws the border, the tag, then the children.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Ecosystem;
import com.lantevo.evolizer.biology.Species;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Profile extends Container {

	private Species species;
	private Ecosystem ecosystem;
	private Obituary obituary;
	private Dissect dissect;
	private Histogram histogram;
	
	public Profile(Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
		buildGUI();
	}

	public Profile(Species species, Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
		buildGUI();
		setSpecies(species);
	}
	
	public void buildGUI() {
		setSize(237, 560);
	}
	
	public void setSpecies(Species species) {
		this.species = species;
		
		obituary = new Obituary(ecosystem, species);
		obituary.setBounds(9, 65, 220, 100);
		add(obituary);
		
		dissect = new Dissect(species.getGenome(), species, ecosystem);
		dissect.setBounds(9, 202, 220, 248);
		add(dissect);
		
		// The histogram always shows the genome locus named "speed".
		histogram = new Histogram(species, species.getGenome().getLocus("speed"), ecosystem);
		histogram.setBounds(9, 455, 220, 100);
		add(histogram);
			
		
	}

	/**
	 * Draws each text twice, first in dark gray one pixel right and down as a shadow, then in the
	 * species color. The population is right-aligned to end at x+185, and the baseline is y +
	 * (height + fontHeight/2)/2, so height 26 and font height 20 give y+18.
	 */
	private void tag(Graphics g, int x, int y, int width, int height, Species species, long population) {
		
		g.setFont(new Font("Papyrus", Font.PLAIN, 14));
		FontMetrics fontMetrics = getFontMetrics(g.getFont());
		
		g.setColor(Color.black);
		g.fillRect(x,y,width,height);
		g.setColor(Color.darkGray);
		g.drawString(species.getName(), x+21, y+1+(height+fontMetrics.getHeight()/2) /2);
		g.drawString(""+population, x+185
				-fontMetrics.stringWidth(""+population), y+1+(height+fontMetrics.getHeight()/2) /2);
		g.setColor(species.getColor());
		g.drawString(species.getName(), x+20, y+(height+fontMetrics.getHeight()/2) /2);
		g.drawString(""+population, x+184
				-fontMetrics.stringWidth(""+population), y+(height+fontMetrics.getHeight()/2) /2);
		g.setColor(species.getColor());
		g.drawRoundRect(x,y,width-1,height-1,16,16);
	}
	
	public void plot() {
		obituary.plot();
		repaint();
	}
	
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics g) {
		g.setColor(new Color(128,128,192));
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);

		tag(g, 10, 10, 217, 26, species, ecosystem.getPopulation(species));

		paintComponents(g);
	}
}
