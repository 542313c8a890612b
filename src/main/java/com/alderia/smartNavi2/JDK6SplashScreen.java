/*
 * Writes status text onto the JVM's startup splash screen and closes it, doing nothing on Mac or
 * when no splash screen exists.
 */
package com.alderia.smartNavi2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;

public class JDK6SplashScreen {
    public static void close() {
        if (Main.IS_MAC == true)
            return;
        SplashScreen splash = SplashScreen.getSplashScreen();
        if (splash == null)
            return ;
        splash.close();
    }
    
    private static String previousMessage = null;
    
    /**
     * XOR drawing lets a redraw of the previous message at the same spot erase it before the new
     * text goes on. Text is right-aligned: a 100-pixel string on a 400-pixel splash starts at x
     * 295. Exceptions are swallowed.
     */
    public final static void showSplashScreenMessage(final String message) {
        if (Main.IS_MAC == true)
            return;
        try {
            SplashScreen splash = SplashScreen.getSplashScreen();
            if (splash == null)
                return;
            Graphics2D g = splash.createGraphics();
            g.setColor(Color.WHITE);
            g.setComposite(AlphaComposite.Xor);
            Dimension size = splash.getSize();
            if (previousMessage != null)
                g.drawString(previousMessage, size.width - getStringWidth(g, previousMessage) - 5, size.height - 7);
            g.drawString(message, size.width - getStringWidth(g, message) - 5, size.height - 7);
            splash.update();
            previousMessage = message;
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Leaves the graphics font bold; since this runs while drawString's arguments are evaluated,
     * text is drawn in the font it was measured in.
     */
    public static int getStringWidth(Graphics2D g, String message) {
        Font oldFont = g.getFont();
        Font newFont = oldFont.deriveFont(Font.BOLD);
        g.setFont(newFont);
        return g.getFontMetrics(newFont).stringWidth(message);
    }
}  //  @jve:decl-index=0:visual-constraint="18,16"
