/*
 * A label that paints the current speed value, followed by "kb", in half-transparent red at (4,
 * 30). This drawing happens before the normal label painting, so the label's own text and icon are
 * drawn on top of it. setSpeed replaces the value shown. The constructor measures the width of
 * bg_String in the label's font and loads a PNG from the class path into image.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

public class BgLabel extends JLabel {

    private String bg_String = "test";
    private final Dimension PREFERRED_DIM=new Dimension(38,38);
    private int length=0;
    /**
     * SRC_OVER with alpha 0.5 blends the text at half opacity over what lies beneath.
     */
    Composite alpha0 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, new Float(0.5).floatValue());
    BufferedImage image=null;
    
    public BgLabel() {

        new Thread(new Runnable() {

            public void run() {
                while (true) {
                    try {
                        speed++;
                        Thread.sleep(3000);
                        
                    } catch (InterruptedException ex) {
                        Logger.getLogger(BgLabel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        

        try{
            Font font = getFont(); // 取得使用中字形
         FontMetrics fm = getFontMetrics(font); // 取得字形量尺
          length = fm.stringWidth(bg_String); 
            // If the image fails to load, the IOException is logged and image stays null.
            image = ImageIO.read(BgLabel.class.getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/icon/DnD_Area.png"));
        }catch(IOException ex){
            
            Logger.getLogger(BgLabel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    float speed=0;
    Color red=Color.red;


    @Override
    public void paint(Graphics g) {
        Graphics2D g2d=(Graphics2D)g;

         g2d.setColor(red);
         g2d.setComposite(alpha0);
         // For example, a speed of 12.5 is drawn as "12.5kb". String.valueOf on a float always
         // shows a decimal part, so 3 is drawn as "3.0kb".
         g2d.drawString(String.valueOf(speed)+"kb", 4 , 30);

super.paint(g);
    }


    /**
     * Only stores the value and does not trigger a repaint, so the new number appears at the next
     * paint.
     */
    public void setSpeed(float speed){
        this.speed=speed;
    }
}
