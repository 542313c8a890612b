/*
 * Draws a usage pie as a flattened ellipse: setPersent stores persent and repaints, and paint
 * draws a dark base, a yellow arc for persent and a blue arc for the rest, drawing nothing at 0.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class UsageGraph extends Component {

	Composite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
	private int persent = 0;

	public UsageGraph() {
		super.setSize(250, 200);
		super.setLocation(0, 0);
	}

	public void paint(Graphics g) {
		int h = 55, w = 220;
		if (persent == 0) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		g2.setComposite(alpha);
		g2.setColor(new Color(31, 39, 122));
		g2.fillOval(30, 15, w, h + 15);
		g2.fillRect(30, 32, w, 16);

		g2.setColor(new Color(251, 196, 15));
		// 36 * persent / 10 is integer degrees, 3.6 per point: 25 gives 90, 33 gives 118.
		g2.fillArc(30, 0, w, h + 15, 0, 36 * persent / 10);

		g2.setColor(new Color(30, 134, 187));
		g2.fillArc(30, 0, w, h + 15, 36 * persent / 10, 360 - 36 * persent
				/ 10);
	}
    
	public void setPersent(int persent) {
		this.persent = persent;
		repaint();
	}
    
}
