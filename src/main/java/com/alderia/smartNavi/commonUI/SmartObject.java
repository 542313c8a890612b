/*
 * Wraps a JLabel that shows one list item's name and icon, either in a large layout with the text
 * under the icon or in a small one with the text to the right. setSmall chooses which icon set is
 * active and setSelected picks the normal or selected icon from it, so icons given through the
 * setters take effect only at the next setSmall call; the constructor's call copies whatever is
 * set at that moment. Clicking selects the item and notifies a single listener, and hovering
 * cycles the animation icons on a timer until the pointer leaves.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 列表中的項目，以JLabel顯示圖示與名稱，並於滑鼠移入時播放動畫圖示
 */
public class SmartObject {
    
    public final static int MODE_BIG = 0;
    public final static int MODE_SMALL = 1;
    
    /**
     * Delay between animation frames, in milliseconds.
     */
    protected final static int SLEEP_TIME = 500;
    
    protected String name;
    protected boolean isSmall;
    protected boolean isSelected;
    
    protected ImageIcon normalIcon;
    protected ImageIcon selectedIcon;
    /**
     * Active icon set, copied by setSmall from either the small or the big fields.
     */
    protected ImageIcon[] animeIcons;
    
    protected ImageIcon smallIcon;
    protected ImageIcon selectedSmallIcon;
    protected ImageIcon[] animeSmallIcons;
    
    protected ImageIcon bigIcon;
    protected ImageIcon selectedBigIcon;
    protected ImageIcon[] animeBigIcons;
    
    /**
     * Only one listener is held; addComponentListener replaces any earlier one.
     */
    protected MercuryListPaneListener componentListener;
    
    protected JLabel label;
    
    
    /**
     * Shared by every instance, so all items' animations run on one background thread.
     */
    protected static Timer timer = new Timer();
    protected TimerTask timerTask;
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
        label.setText(name);
    }
    
    public ImageIcon getBigIcon() {
        return bigIcon;
    }
    
    public void setBigIcon(ImageIcon icon) {
        this.bigIcon = icon;
    }
    
    public ImageIcon getSmallIcon() {
        return smallIcon;
    }
    
    public void setSmallIcon(ImageIcon icon) {
        this.smallIcon = icon;
    }
    
    public ImageIcon getSelectedBigIcon() {
        return selectedBigIcon;
    }
    
    public void setSelectedBigIcon(ImageIcon icon) {
        this.selectedBigIcon = icon;
    }
    
    public ImageIcon getSelectedSmallIcon() {
        return selectedSmallIcon;
    }
    
    public void setSelectedSmallIcon(ImageIcon icon) {
        this.selectedSmallIcon = icon;
    }
    
    public ImageIcon[] getAimeBigIcon() {
        return animeBigIcons;
    }
    
    public void setAnimeBigIcons(ImageIcon[] icons) {
        this.animeBigIcons = icons;
    }
    
    public ImageIcon[] getAimeSmallIcon() {
        return animeSmallIcons;
    }
    
    public void setAnimeSmallIcons(ImageIcon[] icons) {
        this.animeSmallIcons = icons;
    }
    
    public java.awt.Font getFont() {
        return label.getFont();
    }
    
    public void setFont(java.awt.Font font) {
        label.setFont(font);
    }
    
    public java.awt.Color getForeground() {
        return label.getForeground();
    }
    
    public void setForeground(java.awt.Color foreground) {
        label.setForeground(foreground);
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    /**
     * Changes the icon only. setSmall calls this again, and so does stopping an animation, which
     * puts the static icon back.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        
        if (isSelected) {
            label.setIcon(this.selectedIcon);
            label.getFont().deriveFont(Font.BOLD);
        } else {
            label.setIcon(this.normalIcon);
            label.getFont().deriveFont(Font.PLAIN);
        }
    }
    
    public boolean isSmall() {
        return isSmall;
    }
    
    public void setSmall(boolean isSmall) {
        // Copies the chosen size's icons into the active fields and sets the label's text layout,
        // then reapplies selection so the label shows the new icon at once.
        this.isSmall = isSmall;
        
        if (isSmall) {
            normalIcon = smallIcon;
            selectedIcon = selectedSmallIcon;
            animeIcons = animeSmallIcons;
            
            label.setHorizontalTextPosition(SwingConstants.TRAILING);
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setVerticalTextPosition(SwingConstants.CENTER);
            
            // Alignment 0 puts the label at the left edge for the small layout; the big layout
            // uses 0.5, centered.
            label.setAlignmentX(0);
        } else {
            normalIcon = bigIcon;
            selectedIcon = selectedBigIcon;
            animeIcons = animeBigIcons;
            
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setVerticalTextPosition(SwingConstants.BOTTOM);
            
            label.setAlignmentX(0.5F);
        }
        
        setSelected(isSelected);
    }
    
    public SmartObject(String name, boolean isSmall) {
        this.name = name;
        this.isSmall = isSmall;
        
        label = new JLabel();
        label.setText(name);
        // Style 0 is plain.
        label.setFont(new java.awt.Font("Dialog", 0, 12));
        label.setToolTipText(name);
        label.setIconTextGap(5);
        
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labelMouseClicked(evt);
            }
            
            public void mouseEntered(MouseEvent evt) {
                labelMouseEntered(evt);
            }
            
            public void mouseExited(java.awt.event.MouseEvent evt) {
                labelMouseExited(evt);
            }
        });
        
        // Runs before any icon setter can be called, so the label starts with no icon unless
        // setSmall is called again later.
        setSmall(isSmall);
    }
    
    public void setToolTip(String toolTip) {
        label.setToolTipText(toolTip);
    }
    
    public void addComponentListener(MercuryListPaneListener listener) {
        this.componentListener = listener;
    }
    
    /**
     * 執行此method可使其效果如同使用者點選SmartObject
     */
    public void SelectedMe(){
        // Builds a synthetic event with id 1 and a click count of 1, so the listener gets
        // listValueChange just as for a real single click.
        labelMouseClicked(new java.awt.event.MouseEvent(this.label,1,0,0,0,0,1,false));
    }
    
    /**
     * Selects first, then, under a lock on the listener, sends a click count of 1 to
     * listValueChange and any other count, such as 2, to mouseDoubleClick. A double click
     * therefore also reaches listValueChange through its first click event. Exceptions thrown by
     * the listener are caught and dropped.
     */
    private void labelMouseClicked(MouseEvent evt) {
        setSelected(true);
        if (componentListener != null) {
            
            synchronized (componentListener) {
                try {
                    if (evt != null) {
                        int click = evt.getClickCount();
                        if (click == 1) {
                            componentListener.listValueChange(this);
                        } else {
                            componentListener.mouseDoubleClick(this);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    
    private void labelMouseEntered(MouseEvent evt) {
        startAnime(true);
    }
    
    private void labelMouseExited(MouseEvent evt) {
        startAnime(false);
    }
    
    public JLabel getComponent() {
        return label;
    }
    
    /**
     * Entering schedules a new task that starts at once and repeats every SLEEP_TIME ms, looping
     * over animeIcons from the first frame; leaving cancels the latest task, restores the static
     * icon and purges cancelled tasks from the shared timer. Example: three frames show 0, 1, 2, 0
     * and so on at 500 ms steps.
     */
    public void startAnime(boolean isStarted) {
        if (isStarted) {
            timerTask = new TimerTask() {
                private int cnt = 0;
                
                public void run() {
                    if (cnt >= animeIcons.length) {
                        cnt = 0;
                    }
                    
                    label.setIcon(animeIcons[cnt++]);
                }
            };
            
            timer.schedule(timerTask, 0, SLEEP_TIME);
        } else {
            timerTask.cancel();
            setSelected(isSelected);
            timer.purge();
        }
    }
}
