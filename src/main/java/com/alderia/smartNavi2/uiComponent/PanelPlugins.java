/*
 * Shows a horizontal, scrollable strip of toggle buttons, one for each PluginInterface or
 * SmartObject added through addComponent, with left and right arrow buttons on either side. All
 * buttons share one ButtonGroup, so only one stays selected. The strip uses absolute positioning:
 * refreshUI places buttons from idxCurrentComponent onward until the panel width runs out. The
 * arrows, the mouse wheel and resizing all move that index or trigger a re-layout. A click sends
 * the button's action command to the registered IActionListener. Hovering starts a task on a
 * shared Timer that cycles the button's rollover icon.
 */
package com.alderia.smartNavi2.uiComponent;

import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.IActionListener;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPlugins extends JPanel{

    /**
     * Text colour of an unselected button; buttonStateChanged switches between this and
     * COLOR_SELECTED.
     */
    private final Color COLOR_NORMAL = new Color(0xD7, 0xD7, 0xD7);
    private final Color COLOR_SELECTED = new Color(0xFF, 0xFF, 0xFF);
    private final Font FONT_BUTTON = new Font("Dialog", 1, 10);
    /**
     * Horizontal gap in pixels between adjacent buttons, used both when placing them and when
     * measuring whether they fit.
     */
    private final int BUTTON_WIDTH_DIFFERENCE = 10;

    final int PLUGIN_STARTING_X_POSITION = 0;
    /**
     * Index in allComponents of the leftmost visible button; the arrow handlers change it and
     * clamp it to the list bounds.
     */
    private int idxCurrentComponent = 0;
    private final int MAX_PLUGIN_TO_SHOW = 9;
    
    /**
     * JToggleButtons in the order they were added; this order is the left-to-right order of the
     * strip.
     */
    private List allComponents = new ArrayList();
    private IActionListener actionListener = null;
    
    
    
    /**
     * Top offset that refreshUI gives every button; a change shows only at the next refreshUI.
     */
    private int buttonYPosition = 3;
    
    public int getButtonYPosition() {
        return buttonYPosition;
    }

    public void setButtonYPosition(int buttonYPosition) {
        this.buttonYPosition = buttonYPosition;
    }
    
    /**
     * Used for each new button's size and for spacing in refreshUI, so changing it after buttons
     * exist makes spacing and size disagree until buttons are re-added.
     */
    private int buttonWidth = 80;
    
    public int getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(int buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    /**
     * Applied only when a button is created, not to existing buttons.
     */
    private int buttonHeight = 110;
    
    public int getButtonHeight() {
    return buttonHeight;
}
    
    public void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }
    
    private int buttonIconTextGap = 2;

    public int getButtonIconTextGap() {
    return buttonIconTextGap;
}

public void setButtonIconTextGap(int buttonIconTextGap) {
    this.buttonIconTextGap = buttonIconTextGap;
}


    /**
     * The arrows start disabled; the first refreshUI, run on resize or by the caller, sets their
     * real state.
     */
    public PanelPlugins() {
        initComponents();
        btnLeft.setEnabled(false);
        btnRight.setEnabled(false);
    }

    /**
     * Maps a button name to the icon array that the hover animation cycles through; a second
     * button with the same name replaces the earlier entry.
     */
    Map buttonImagesMap = new HashMap();
    List pluginNameList = new ArrayList();
    /**
     * Empties the name list and the button list and scrolls back to the start. The button group
     * and buttonImagesMap keep their entries, and the panel keeps its old buttons until refreshUI
     * runs again.
     */
    public void clearPluginNameList() {
        this.pluginNameList.clear();
        this.allComponents.clear();
        this.idxCurrentComponent = 0;
    }
    
    /**
     * Builds one toggle button for a plugin. Its action command is the plugin's class name, which
     * invokeComponent forwards. The first selected image is used for rollover and selected states,
     * and the whole array is kept for the hover animation. An empty selected-image array throws at
     * images[0] before anything is recorded. The button is not shown until refreshUI lays it out.
     */
    public void addComponent(final PluginInterface plugins) {
        final ImageIcon imageNormal = plugins.getNormalImage();
        final ImageIcon[] images = plugins.getSelectedImages();
        final ImageIcon imageSelected = images[0];

        final String name = plugins.getName();
        pluginNameList .add(name);
        String mainClass = plugins.getClass().getName();

        final JToggleButton button = new JToggleButton();
        btnGroupPluginButton.add(button);
        button.setActionCommand(mainClass);
        button.setName(name);
        button.setIcon(imageNormal);

        button.setFont(FONT_BUTTON);
        button.setForeground(COLOR_NORMAL);
        // The centre panel has a null layout, so the size must be set here; refreshUI only sets
        // the location.
        button.setSize(buttonWidth , buttonHeight);


        // HTML text lets a long name wrap and stay centred under the icon.
        button.setText("<html><center>" + name + "</center></html>");
        button.setToolTipText(name);
        button.setMargin(new Insets(0, 0, 0, 0));

        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        button.setHorizontalTextPosition(JToggleButton.CENTER);
        
        button.setHorizontalAlignment(JToggleButton.CENTER);
        button.setVerticalAlignment(JToggleButton.TOP);
        button.setVerticalTextPosition(JButton.BOTTOM);
        
        button.setIconTextGap(buttonIconTextGap);
            
        // Pressing shows the normal image, so the selected image appears only on rollover and
        // after selection.
        button.setPressedIcon(imageNormal);
        button.setRolloverIcon(imageSelected);
        button.setRolloverSelectedIcon(imageSelected);
        button.setSelectedIcon(imageSelected);

        button.setCursor(new Cursor(Cursor.HAND_CURSOR));

        buttonImagesMap.put(button.getName(), plugins.getSelectedImages());

        button.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                invokeComponent(evt);
            }
        });

        button.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                buttonStateChanged(evt);
            }
        });

        button.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                buttonMouseExited(button, evt);
            }
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                buttonMouseEntered(button, evt);
            }
        });

        allComponents.add(button);
    }
    
    /**
     * Same button setup as the PluginInterface version, but the action command is the object's
     * name rather than a class name. Rollover and selected use getSelectedBigIcon, and the hover
     * animation cycles the getAimeBigIcon array.
     */
    public void addComponent(final SmartObject object) {
        final ImageIcon imageNormal = object.getBigIcon();
        final ImageIcon[] imagesSelected = object.getAimeBigIcon();
        final ImageIcon imageSelected = object.getSelectedBigIcon();

        final String name = object.getName();
        pluginNameList .add(name);

        final JToggleButton button = new JToggleButton();
        btnGroupPluginButton.add(button);
        button.setActionCommand(name);
        button.setName(name);
        button.setIcon(imageNormal);

        button.setFont(FONT_BUTTON);
        button.setForeground(COLOR_NORMAL);
        button.setSize(buttonWidth , buttonHeight);


        button.setText("<html><center>" + name + "</center></html>");
        button.setToolTipText(name);
        button.setMargin(new Insets(0, 0, 0, 0));

        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        button.setHorizontalTextPosition(JToggleButton.CENTER);
        
        button.setHorizontalAlignment(JToggleButton.CENTER);
        button.setVerticalAlignment(JToggleButton.TOP);
        button.setVerticalTextPosition(JButton.BOTTOM);
        
        button.setIconTextGap(buttonIconTextGap);
            
        button.setPressedIcon(imageNormal);
        button.setRolloverIcon(imageSelected);
        button.setRolloverSelectedIcon(imageSelected);
        button.setSelectedIcon(imageSelected);

        button.setCursor(new Cursor(Cursor.HAND_CURSOR));

        buttonImagesMap.put(button.getName(), imagesSelected);

        button.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                invokeComponent(evt);
            }
        });

        button.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                buttonStateChanged(evt);
            }
        });

        button.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                buttonMouseExited(button, evt);
            }
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                buttonMouseEntered(button, evt);
            }
        });

        allComponents.add(button);
    }
    
    /**
     * Holds only the most recently started hover task, which buttonMouseExited cancels.
     */
    TimerTask mouseOverTask = null;
    /**
     * One Timer serves all buttons, so every hover task runs on its single background thread, one
     * after another.
     */
    Timer timer = new Timer();

    /**
     * Selects the first button whose name matches, and the group clears the others. This fires
     * change events but no action event, so the listener is not invoked. An unknown name changes
     * nothing.
     */
    public void setButtonSelected(String name) {
        for (int i = 0; i < allComponents.size(); i++) {
            JToggleButton button = (JToggleButton) allComponents.get(i);
            String bName = button.getName();
            if (bName.equals(name)) {
                button.setSelected(true);
                break;
            }
        }
    }
    
    /**
     * Selects the button at that list index and then clicks it, holding it pressed for 200 ms, so
     * the action listeners run invokeComponent as if the user clicked. An index outside the list
     * throws IndexOutOfBoundsException.
     */
    public void invokePlugin(int index) {
        JToggleButton button = (JToggleButton) allComponents.get(index);
        button.setSelected(true);
        button.doClick(200);
    }


    /**
     * Stops further runs of the hover task; a run already in progress still finishes its loop.
     * refreshUI then re-lays out the strip.
     */
    private void buttonMouseExited(JToggleButton button, MouseEvent evt) {
        try {
            mouseOverTask.cancel();
            refreshUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buttonMouseEntered(JToggleButton button, MouseEvent evt) {

        // Looks up the image array by button name, so it is the array stored by whichever
        // addComponent last used that name.
        final ImageIcon[] images = (ImageIcon[]) buttonImagesMap.get(button.getName());

        // cycles the rollover icon through the button's images while the mouse is over it
        mouseOverTask = new TimerTask(){
            @Override
            public void run() {
                for(int i =0; i < images.length; i++)
                {
                    try {
                        final ImageIcon image = images[i];
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                button.setRolloverIcon(image);
                            }
                        });
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The first run starts at once and repeats every 1600 ms; each run sets each image in turn
        // with a 500 ms sleep, so with four images a run takes about 2000 ms and the next starts
        // right after it on the same timer thread. The task only changes the rollover icon, on the
        // event thread; the pressed and normal icons stay fixed.
        timer.schedule(mouseOverTask, 0, 1600);
    }

    /**
     * With no listener registered, clicks are ignored. Otherwise the action command, either a
     * class name or an object name, is passed on.
     */
    protected final void invokeComponent(ActionEvent evt) {

        if (actionListener == null)
            return;

        JToggleButton button = (JToggleButton) evt.getSource();
        String mainClass = button.getActionCommand();

        actionListener.invokeCommand(mainClass);
    }

    /**
     * Change events also fire on rollover and press, so the colour is re-checked often but depends
     * only on the selected state.
     */
    private void buttonStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_buttonStateChanged
        JToggleButton button = (JToggleButton) evt.getSource();
        if (button.isSelected()) {
            button.setForeground(COLOR_SELECTED);
        } else {
            button.setForeground(COLOR_NORMAL);
        }

}//GEN-LAST:event_buttonStateChanged

    public void addActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }


    protected final ImageIcon btnLeftOffIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_over.png"));
    protected final ImageIcon btnRightOffIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_over.png"));
    protected final ImageIcon btnLeftOnIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png"));
    protected final ImageIcon btnRightOnIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png"));

    
    /**
     * Rebuilds the visible strip from scratch. It sets the arrow states, then places buttons from
     * idxCurrentComponent at x = 0, 90, 180 and so on (width 80 plus gap 10), stopping before one
     * would pass the panel's right edge. For example, with a 300 px panel, three buttons fit: the
     * fourth would end at 350.
     */
    public void refreshUI() {

            int pluginPanelWidth = this.panelPluginButton.getWidth();
            // Buttons left of idxCurrentComponent are dropped here and not re-added, so they are
            // not shown.
            this.panelPluginButton.removeAll();

            int xPosition = PLUGIN_STARTING_X_POSITION;
            int yPosition = this.buttonYPosition;

            if (isFullOnRight()) {
                btnRight.setEnabled(false);
                btnRight.repaint();
            }
            else
                btnRight.setEnabled(true);

            if (isFullOnLeft()) {
                btnLeft.setEnabled(false);
                btnLeft.repaint();
            }
            else
                btnLeft.setEnabled(true);

            boolean isFullOnRight = true;
            for (int i = idxCurrentComponent; i < allComponents.size(); i++) {
                JToggleButton button = (JToggleButton) allComponents.get(i);

                if ((xPosition + this.buttonWidth) > pluginPanelWidth) {
                    isFullOnRight = false;
                    break;
                }
                panelPluginButton.add(button);
                button.setLocation(xPosition, yPosition);

                xPosition += this.buttonWidth + BUTTON_WIDTH_DIFFERENCE;
            }
            
            // The panel has no layout manager, so this forces the added children to be repainted.
            this.panelPluginButton.updateUI();
    }

    /**
     * Left scrolling is possible whenever the first visible index is above zero.
     */
    protected boolean isFullOnLeft() {
        if (idxCurrentComponent == 0)
            return true;

        return false;
    }

    /**
     * Checks whether all buttons from the current index fit: the count times (width plus gap),
     * minus one trailing gap. For example, 5 buttons at index 1 with a 300 px panel give 4 × 90 −
     * 10 = 350 > 300, so the right arrow stays enabled. With 4 buttons the result is 260, so it is
     * disabled.
     */
    protected boolean isFullOnRight() {
        int pluginPanelWidth = this.panelPluginButton.getWidth();

        int cntDisplayedComp = allComponents.size() - idxCurrentComponent;
        int displayedWidth = cntDisplayedComp * (this.buttonWidth + BUTTON_WIDTH_DIFFERENCE) - BUTTON_WIDTH_DIFFERENCE;

        if (displayedWidth <= pluginPanelWidth)
            return true;

        return false;

    }


    /**
     * Arrows sit WEST and EAST of a BorderLayout, and the button panel takes the CENTER. Its null
     * layout is why buttons need explicit size and location.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        btnGroupPluginButton = new ButtonGroup();
        btnLeft = new JButton();
        btnRight = new JButton();
        panelPluginButton = new JPanel();

        // The number of buttons that fit depends on width, so every resize re-runs refreshUI.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());

        btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png"))); // NOI18N
        btnLeft.setBorderPainted(false);
        btnLeft.setContentAreaFilled(false);
        btnLeft.setDefaultCapable(false);
        // Both arrows share this disabled icon, shown when refreshUI turns them off at either end.
        btnLeft.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_right_no.png")));
        btnLeft.setEnabled(false);
        btnLeft.setFocusPainted(false);
        btnLeft.setHorizontalAlignment(SwingConstants.RIGHT);
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.setPreferredSize(new Dimension(30, 23));
        btnLeft.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png")));
        btnLeft.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png")));
        btnLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLeftActionPerformed(evt);
            }
        });
        add(btnLeft, BorderLayout.WEST);

        btnRight.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png"))); // NOI18N
        btnRight.setBorderPainted(false);
        btnRight.setContentAreaFilled(false);
        btnRight.setDefaultCapable(false);
        btnRight.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_right_no.png")));
        btnRight.setEnabled(false);
        btnRight.setFocusPainted(false);
        btnRight.setHorizontalAlignment(SwingConstants.LEFT);
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.setPreferredSize(new Dimension(30, 23));
        btnRight.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png")));
        btnRight.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png")));
        btnRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRightActionPerformed(evt);
            }
        });
        add(btnRight, BorderLayout.EAST);

        panelPluginButton.setOpaque(false);
        panelPluginButton.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                panelPluginButtonMouseWheelMoved(evt);
            }
        });
        panelPluginButton.setLayout(null);
        add(panelPluginButton, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * A positive rotation scrolls right, and zero or negative scrolls left. Each step happens only
     * when that arrow is enabled, so the wheel stops at the same limits as the arrows.
     */
    private void panelPluginButtonMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_panelPluginButtonMouseWheelMoved
        int wheelRotation = evt.getWheelRotation();

        if (wheelRotation > 0) {
            if(btnRight.isEnabled())
                btnRightActionPerformed(null);
        } else {
            if(btnLeft.isEnabled())
                btnLeftActionPerformed(null);            
        }
    }//GEN-LAST:event_panelPluginButtonMouseWheelMoved

    /**
     * Moves the window one button right, but never past the last button, so at most the final
     * button alone remains visible.
     */
    private void btnRightActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRightActionPerformed

        idxCurrentComponent++;
        int idxOfTheLatestComponent = allComponents.size() -1;
        if (idxCurrentComponent > idxOfTheLatestComponent)
            idxCurrentComponent = idxOfTheLatestComponent;

        refreshUI();
    }//GEN-LAST:event_btnRightActionPerformed

    /**
     * Moves the window one button left, clamped at the first button.
     */
    private void btnLeftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLeftActionPerformed
        idxCurrentComponent--;

        if (idxCurrentComponent < 0)
            idxCurrentComponent = 0;

        refreshUI();

        
    }//GEN-LAST:event_btnLeftActionPerformed

    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized

        refreshUI();

}//GEN-LAST:event_formComponentResized


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup btnGroupPluginButton;
    private JButton btnLeft;
    private JButton btnRight;
    private JPanel panelPluginButton;
    // End of variables declaration//GEN-END:variables
    
}
