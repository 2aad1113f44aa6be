/*
 * Shows the simulation time and a steps-per-second rate. step is called once per simulation step;
 * every tenth call it divides the sample size by the seconds since the last sample, then repaints,
 * and paint draws both numbers into a fresh offscreen image.
 */
package com.lantevo.evolizer.gadget;

import com.lantevo.evolizer.biology.Time;
import com.lantevo.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;
import java.text.DecimalFormat;
import java.util.Date;

public class Chronometer extends Component {

	private double sps;
	private Date oldDate = new Date();
	private int n = 1;
	private DecimalFormat df = new DecimalFormat("0.0");
	private Time time;
	
	private static final int sampleSize = 10;
	
	public Chronometer(Time time) {
		this.time = time;
	}
	
	public void step() {
		if (n%sampleSize==0) {
			Date date = new Date();
			// For example, 10 steps taking 2000 ms give 10/2.0 = 5.0 steps per second; the result
			// goes through Util.round with 0.1.
			sps = Util.round(sampleSize/((date.getTime()-oldDate.getTime())/1000.0), 0.1);
			oldDate = date;
		}
		
		repaint();
		n++;
	}
	
	/**
	 * Calls paint directly instead of AWT's default update, which would clear the background
	 * first.
	 */
	@Override public void update(Graphics graphics) { paint(graphics); }
	@Override
	public void paint(Graphics graphics) {
		
		VolatileImage image = createVolatileImage(getWidth(), getHeight());
		Graphics2D g = image.createGraphics();

		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setFont(new Font("Century Gothic", Font.PLAIN, 14));
		FontMetrics fontMetrics = getFontMetrics(g.getFont());
		
		g.setColor(Color.white);
		g.drawString(""+time.getTime(), 10, 1+(getHeight()+fontMetrics.getHeight()/2)/2);
		g.drawString(":  "+df.format(sps), 60, 1+(getHeight()+fontMetrics.getHeight()/2)/2);
		
		g.setColor(new Color(128,128,192));
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		
		graphics.drawImage(image, 0, 0, this);
		
	}
	
}
