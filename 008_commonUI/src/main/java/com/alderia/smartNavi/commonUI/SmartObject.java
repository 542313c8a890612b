/*
 * Keeps a big and a small set of normal, selected and animation icons and shows one set on a
 * JLabel. setSmall copies the chosen set into the active fields and re-applies the selection, and
 * setSelected picks the normal or selected icon from those fields. A click selects the entry and
 * then notifies one MercuryListPaneListener. Hovering schedules a repeating task that cycles the
 * animation frames, and leaving cancels it and restores the static icon. Icons given through the
 * setters reach the label only after the next setSmall call.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One selectable icon-and-text entry built on a JLabel. Big mode centres the text under the icon;
 * small mode puts it to the right. All objects share one daemon java.util.Timer, which drives the
 * hover animation on a single background thread.
 */
public class SmartObject {
    public static final int MODE_BIG = 0;
    public static final int MODE_SMALL = 1;
    
    /**
     * Period in milliseconds between animation frames.
     */
    protected static final int SLEEP_TIME = 500;
    
    
    protected String name;
    protected boolean isSmall;
    
    protected boolean isSelected;
    
    /**
     * Active icons for the current mode, copied from the big or small set by setSmall().
     */
    protected ImageIcon normalIcon;
    protected ImageIcon selectedIcon;
    protected ImageIcon[] animeIcons;
    // 小图标
    protected ImageIcon smallIcon;
    protected ImageIcon selectedSmallIcon;
    protected ImageIcon[] animeSmallIcons;
    // 大图标
    protected ImageIcon bigIcon;
    protected ImageIcon selectedBigIcon;
    protected ImageIcon[] animeBigIcons;
    
    /**
     * Only one listener is kept; addComponentListener replaces any earlier one.
     */
    protected MercuryListPaneListener componentListener;
    
    protected JLabel label;
    
    /**
     * A daemon timer, so pending animation tasks do not keep the JVM running.
     */
    private static final Timer SHARED_TIMER = new Timer(true);
    
    protected Timer timer;
    protected TimerTask timerTask;
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
        label.setText( name );
    }
    
    public ImageIcon getBigIcon() {
        return bigIcon;
    }
    
    /**
     * The icon is only stored here; the label changes after setSmall() runs again.
     */
    public void setBigIcon(ImageIcon icon) {
        bigIcon = icon;
    }
    
    public ImageIcon getSmallIcon() {
        return smallIcon;
    }
    
    public void setSmallIcon(ImageIcon icon) {
        smallIcon = icon;
    }
    
    public ImageIcon getSelectedBigIcon() {
        return selectedBigIcon;
    }
    
    public void setSelectedBigIcon(ImageIcon icon) {
        selectedBigIcon = icon;
    }
    
    public ImageIcon getSelectedSmallIcon() {
        return selectedSmallIcon;
    }
    
    public void setSelectedSmallIcon(ImageIcon icon) {
        selectedSmallIcon = icon;
    }
    
    public ImageIcon[] getAimeBigIcon() {
        return animeBigIcons;
    }
    
    public void setAnimeBigIcons(ImageIcon[] icons) {
        animeBigIcons = icons;
    }
    
    public ImageIcon[] getAimeSmallIcon() {
        return animeSmallIcons;
    }
    
    public void setAnimeSmallIcons(ImageIcon[] icons) {
        animeSmallIcons = icons;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // The text colour is black in both states, so only the icon marks the selection.
        if (isSelected) {
            label.setIcon( selectedIcon );
            label.setForeground(Color.BLACK);
        } else {
            label.setIcon( normalIcon );
            label.setForeground(Color.BLACK);
        }
    }
    
    public boolean isSmall() {
        return isSmall;
    }
    
    public void setSmall(boolean isSmall) {
        this.isSmall = isSmall;
        
        if( isSmall ) {
            normalIcon = smallIcon;
            selectedIcon = selectedSmallIcon;
            animeIcons = animeSmallIcons;
            label.setHorizontalTextPosition( SwingConstants.TRAILING );
            label.setHorizontalAlignment( SwingConstants.LEFT );
            label.setVerticalTextPosition( SwingConstants.CENTER );
            
            label.setAlignmentX( Component.LEFT_ALIGNMENT );
        } else {
            normalIcon = bigIcon;
            selectedIcon = selectedBigIcon;
            animeIcons = animeBigIcons;
            label.setHorizontalTextPosition( SwingConstants.CENTER );
            label.setHorizontalAlignment( SwingConstants.CENTER );
            label.setVerticalTextPosition( SwingConstants.BOTTOM );
            
            label.setAlignmentX( Component.CENTER_ALIGNMENT );
        }
        
        // Re-applies the current selection so the label shows an icon from the newly chosen set.
        setSelected( isSelected );
    }
    
    public SmartObject(String name, boolean isSmall) {
        this.name = name;
        this.isSmall = isSmall;
        
        timer = SHARED_TIMER;
        label = new JLabel();
        label.setText(name);
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        label.setToolTipText(name);
        label.setIconTextGap(5);
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labelMouseClicked(evt);
            }
            
            public void mouseEntered(MouseEvent evt) {
                labelMouseEntered(evt);
            }
            
            public void mouseExited(MouseEvent evt) {
                labelMouseExited(evt);
            }
            
        });
        
        // Every icon is still null here, so the label starts with no icon until icons are set and
        // setSmall is called again.
        setSmall( isSmall );
    }
    
    public void setToolTip( String toolTip ) {
        label.setToolTipText( toolTip );
    }
    
    public void addComponentListener(MercuryListPaneListener listener) {
        this.componentListener = listener;
    }
    
    public void SelectedMe() {
        // Builds a synthetic click on the label with a click count of 1, so the listener gets
        // listValueChange as it would for a single click.
        labelMouseClicked( new MouseEvent( label , 1, 0, 0, 0, 0, 1, false ) );
    }
    
    private void labelMouseClicked( MouseEvent evt ) {
        setSelected( true );
        
        // Selection happens before notification, and the listener is called while holding its
        // monitor. A count of 1 sends listValueChange and any higher count sends mouseDoubleClick.
        // A real double click arrives as a count-1 event followed by a count-2 event, so both are
        // sent.
        if ( componentListener != null ) {
            synchronized ( componentListener ) {
                try {
                    if( evt != null ) {
                        int clickCount = evt.getClickCount();
                        if ( clickCount == 1 ) {
                            componentListener.listValueChange( this );
                        } else {
                            componentListener.mouseDoubleClick( this  );
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    
    private void labelMouseEntered( MouseEvent evt ) {
        startAnime( true );
    }
    
    private void labelMouseExited( MouseEvent evt ) {
        startAnime( false );
    }
    
    public JLabel getComponent() {
        return label;
    }
    
    public void startAnime( boolean isStarted ) {
        if( isStarted ) {
            // Each hover creates a new task that starts at frame 0. It runs at once and then every
            // SLEEP_TIME milliseconds on the timer thread; with three frames it shows 0, 1, 2, 0
            // and so on.
            timerTask = new TimerTask() {
                private int cnt = 0;
                
                public void run() {
                    if (cnt >= animeIcons.length) {
                        cnt = 0;
                    }
                    label.setIcon( animeIcons[cnt++] );
                }
            };
            
            timer.schedule( timerTask, 0, SLEEP_TIME );
        } else {
            // Cancelling stops further frames, and setSelected then puts back the normal or
            // selected icon.
            timerTask.cancel();
            setSelected( isSelected );
        }
    }
}
