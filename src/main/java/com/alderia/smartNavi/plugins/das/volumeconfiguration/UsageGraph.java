/*
 * A plain AWT component that draws a usage value as a flat 3-D pie: a dark base with a top ellipse
 * split into a yellow used share and a blue free share. setPersent stores a percentage and
 * repaints, and nothing is drawn while the value is 0.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class UsageGraph extends Component
{
	Composite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
	private int persent = 0;

	public UsageGraph()
	{
		super();
		super.setSize(250, 200);
		super.setLocation(0, 0);
	}

	public void paint(Graphics g)
	{
		if (persent != 0)
		{
			Graphics2D g2 = (Graphics2D) g;

			// opaque drawing
			g2.setComposite(alpha);

			// fill usage graph
			g2.setColor(new Color(31, 39, 122));
			// The dark oval sits 15 px lower than the top ellipse, and the rectangle fills between
			// them, giving the pie its visible depth.
			g2.fillOval(30, 15, 220, 70);
			g2.fillRect(30, 32, 220, 16);

			g2.setColor(new Color(251, 196, 15));
			// 36 * persent / 10 turns a percentage into degrees using integer division, so 25
			// gives 90 and 33 gives 118. The yellow arc starts at 0 degrees, and the blue arc
			// covers the remaining 360 minus that angle.
			g2.fillArc(30, 0, 220, 70, 0, 36 * persent / 10);

			g2.setColor(new Color(30, 134, 187));
			g2.fillArc(30, 0, 220, 70, 36 * persent / 10, 360 - 36 * persent / 10);
		}
	}

	public void setPersent(int persent)
	{
		this.persent = persent;
		repaint();
	}
}
