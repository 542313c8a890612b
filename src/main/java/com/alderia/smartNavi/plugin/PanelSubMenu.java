/*
 * Shows a vertical column of toggle buttons built from submenu strings, scrolled with up and down
 * arrow buttons or the mouse wheel. addSubmenus and addSubmenu store the buttons in allMenus and
 * in a shared ButtonGroup, so at most one is selected at a time. refreshUI must run after adding
 * before anything is shown: it lays out the buttons starting at idxCurrentMenu and shows or hides
 * the arrows. A click on an item passes that item's string to the single registered
 * IActionListener, and each scroll step moves idxCurrentMenu by one and calls refreshUI again.
 */
package com.alderia.smartNavi.plugin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSubMenu extends javax.swing.JPanel
{
    private final boolean debug = false;
    
    /** 버튼 높이 간격 */
    private final int BUTTON_HEIGHT_DIFFERENCE = 0;
    
    /** 현재 표시되고 있는 메뉴의 인덱스 */
    private int idxCurrentMenu = 0;
    
    /**
     * 서브 메뉴를  저장하고 있는 변수
     */
    private java.util.List allMenus = new ArrayList();
    
    /**
     * The link_ icons are used for labels narrower than 600 pixels and the link2_ icons for wider
     * ones; the _on variants mark pressed, rollover and selected states.
     */
    private ImageIcon imageNormal = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link_of.png"));
    private ImageIcon imageDouble = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link2_of.png"));
    private ImageIcon imageNormalSelected = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link_on.png"));
    private ImageIcon imageDoubleSelected = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link2_on.png"));
    /**
     * Every button gets this width, whichever icon it uses, while its height comes from its own
     * icon in refreshUI.
     */
    private final int SUBMENU_WIDTH = imageNormal.getIconWidth();
    private final int SUBMENU_HEIGHT =imageNormal.getIconHeight(); 
    
    /**
     * Holds only one listener; addActionListener replaces it rather than adding another.
     */
    private IActionListener actionListener = null;
    
    /**
     * Number of buttons treated as filling the panel; isFullOnDown uses it to stop downward
     * scrolling once the last six buttons are reached.
     */
    private final int MAX_SUBMENU_COUNT = 6;
    
    /** Creates new form PanelSubMenu */
    public PanelSubMenu()
    {
        initComponents();
    }
    
    public final void addSubmenus(String submenus[])
    {
        // A new group is made on every call, and addSubmenu joins whichever group is current. A
        // null array adds nothing but still replaces the group.
        btnGroupSubmenu = new ButtonGroup();
        if(submenus != null)
        {
            for(int i = 0, end = submenus.length; i < end; ++i)
            {
                String submenu = submenus[i];
                addSubmenu(submenu);
            }
        }
    }
    
    public void addSubmenu(String submenu)
    {
        JToggleButton button = new JToggleButton();
        btnGroupSubmenu.add(button);
        // The raw string is kept as both action command and name: invokeMenu sends the action
        // command, and setButtonSelected matches on the name.
        button.setActionCommand(submenu);
        
        button.setText("<html><center>" + submenu + "</center></html>");
        // The width is measured on the whole text, HTML tags included. For example, a text that
        // measures 650 pixels gets the link2 icons.
        int width = button.getFontMetrics(button.getFont()).stringWidth(button.getText());
        
        if (width < 600) {
            button.setIcon(imageNormal);
            button.setPressedIcon(imageNormalSelected);
            button.setRolloverIcon(imageNormalSelected);
            button.setRolloverSelectedIcon(imageNormalSelected);
            button.setSelectedIcon(imageNormalSelected);
        }else {
            button.setIcon(imageDouble);
            button.setPressedIcon(imageDoubleSelected);
            button.setRolloverIcon(imageDoubleSelected);
            button.setRolloverSelectedIcon(imageDoubleSelected);
            button.setSelectedIcon(imageDoubleSelected);
        }
        button.setName(submenu);
        
        // White marks an unselected item; buttonStateChanged turns a selected one yellow and back.
        button.setForeground(Color.WHITE);
        button.setBorderPainted(false);
        // With no border or filled area, only the icon image shows, and CENTER text position draws
        // the label over it.
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setOpaque(false);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                invokeMenu(evt);
            }
        });
        button.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
            buttonStateChanged(evt);
            }});
        
        // The button is only stored here; it joins the panel on the next refreshUI.
        allMenus.add(button);
    }
    
    /**
     * Buttons already on the panel stay there until the next refreshUI removes them.
     */
    public void clear () {
        allMenus.clear();
        idxCurrentMenu = 0;
    }
    
    protected final void invokeMenu(java.awt.event.ActionEvent evt) 
    {
        // Without a listener, a click still changes the selection and the colour but triggers no
        // command.
        if(actionListener == null) return;
            
        // Only toggle buttons built in addSubmenu register this handler, so the cast matches the
        // source.
        JToggleButton button = (JToggleButton)evt.getSource();
        String submenu = button.getActionCommand();
        actionListener.invokeCommand(submenu);
    }
    
    
    /**
     * sets the action listener for this object
     * @param actionListener new listener can receive action events from this object.
     */
    public void addActionListener(IActionListener actionListener)
    {
        this.actionListener = actionListener;
    }
    
    private void buttonStateChanged (ChangeEvent evt) {
        JToggleButton button = (JToggleButton) evt.getSource();

        if (button.isSelected()) {
            button.setForeground(Color.YELLOW);
        }else {
            button.setForeground(Color.WHITE);
        }
    }
    
    public void refreshUI()
    {
        // The sizes are read before the panel is emptied; the width centres each button. For
        // example, an icon 210 pixels wide in a 250-pixel panel gets x = 20.
        final int submenuPanelWidth = panelSubmenuButton.getWidth();
        final int submenuPanelHeight = panelSubmenuButton.getHeight();
        
        // Buttons before idxCurrentMenu are not added back, which is how scrolling hides them; the
        // null layout needs each position set by hand.
        panelSubmenuButton.removeAll();
        
        int yposition = 0;
        for(int i = idxCurrentMenu; i < allMenus.size(); i++)
        {
            JToggleButton button = (JToggleButton)allMenus.get(i);
            // Each button uses its own icon height, so a link2 button pushes the buttons below it
            // further down.
            final int buttonHeight = button.getIcon().getIconHeight();
            int xposition = (submenuPanelWidth-SUBMENU_WIDTH)/2;
            panelSubmenuButton.add(button);
            button.setBounds(xposition, yposition, SUBMENU_WIDTH, buttonHeight);
            yposition += (buttonHeight +  BUTTON_HEIGHT_DIFFERENCE);
        }
        
        // validate and updateUI make the removed and re-added children show at once.
        panelSubmenuButton.validate();
        panelSubmenuButton.updateUI();
        
        // For example, 8 items with idxCurrentMenu 2 give fullOnDown (8 - 6 = 2) and not fullOnUp,
        // so only the up arrow shows; 4 items at index 0 hide both arrows.
        final boolean fullOnDown = isFullOnDown();
        final boolean fullOnUp = isFullOnUp();
        
        if(fullOnDown)
        { 
            btnDown.setEnabled(false);
            btnDown.setVisible(false);
        }else{
            btnDown.setEnabled(true);
            btnDown.setVisible(true);
        }
        
        // At the top, the up arrow is hidden and disabled, and the down arrow keeps the state
        // chosen above.
        if(fullOnUp)
        { 
            btnDown.setVisible(!fullOnDown);
            btnUp.setVisible(false);
            btnDown.setEnabled(!fullOnDown);
            btnUp.setEnabled(false);
        }else{
            btnUp.setEnabled(true);
            btnUp.setVisible(true);
        }
    }
    
    protected boolean isFullOnUp()
    {
        return idxCurrentMenu == 0;
    }
    
    /**
     * True when all items fit (six or fewer) or when exactly the last six are shown; the check
     * uses equality, not greater-or-equal.
     */
    protected boolean isFullOnDown()
    {
        if (allMenus.size() <= MAX_SUBMENU_COUNT) {
            return true;
        }else 
            return idxCurrentMenu == allMenus.size() - MAX_SUBMENU_COUNT;
    }
    
    /**
     * Searches only the current group and selects the first button whose name matches, and the
     * group deselects the rest. If no name matches, nothing changes. setSelected fires a change
     * event, so the colour updates, but it fires no action event, so the listener is not called.
     */
    public void setButtonSelected(String buttonName)
    {
        Enumeration e = btnGroupSubmenu.getElements();
        while(e.hasMoreElements()) {
            JToggleButton tempButton =  (JToggleButton) e.nextElement();
            if(tempButton.getName().equals(buttonName)) {
                tempButton.setSelected(true);
                break;
            }
        }
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Every container uses a null layout with fixed bounds: the up arrow at the top of the
        // button area, the item panel 280 pixels high at y 30, the down arrow at y 320. Both
        // arrows start hidden until refreshUI decides.
        btnGroupSubmenu = new ButtonGroup();
        panelButtonArea = new JPanel();
        btnUp = new JButton();
        btnUp.setVisible(false);
        panelSubmenuButton = new JPanel();
        btnDown = new JButton();
        btnDown.setVisible(false);
        lblBackground = new JLabel();

        setLayout(null);

        panelButtonArea.setOpaque(false);
        panelButtonArea.setLayout(null);

        btnUp.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/up_on.png")));
        btnUp.setBorderPainted(false);
        btnUp.setContentAreaFilled(false);
        btnUp.setDefaultCapable(false);
        btnUp.setFocusPainted(false);
        btnUp.setRolloverEnabled(true);
        btnUp.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/up_over.png")));
        btnUp.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/up_over.png")));
        btnUp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnUpActionPerformed(evt);
            }
        });

        panelButtonArea.add(btnUp);
        btnUp.setBounds(100, 0, 33, 27);

        panelSubmenuButton.setOpaque(false);
        // Only the item panel listens to the wheel, so scrolling works only with the pointer over
        // the items.
        panelSubmenuButton.addMouseWheelListener(new MouseWheelListener()
        {
            public void mouseWheelMoved(MouseWheelEvent evt)
            {
                panelSubmenuButtonMouseWheelMoved(evt);
            }
        });

        panelSubmenuButton.setLayout(null);

        panelButtonArea.add(panelSubmenuButton);
        panelSubmenuButton.setBounds(0, 30, 250, 280);

        btnDown.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/down_on.png")));
        btnDown.setBorderPainted(false);
        btnDown.setContentAreaFilled(false);
        btnDown.setDefaultCapable(false);
        btnDown.setFocusPainted(false);
        btnDown.setRolloverEnabled(true);
        btnDown.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/down_over.png")));
        btnDown.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/down_over.png")));
        btnDown.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnDownActionPerformed(evt);
            }
        });

        panelButtonArea.add(btnDown);
        btnDown.setBounds(100, 320, 33, 27);

        add(panelButtonArea);
        panelButtonArea.setBounds(19, 4, 250, 350);

        lblBackground.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/1.png")));
        // Swing paints components added earlier on top, so this label, added last, stays behind
        // the button area.
        add(lblBackground);
        lblBackground.setBounds(0, 0, 290, 375);

    }

    /**
     * Moves one item down and clamps to the last index, or to 0 when the list is empty. The arrow
     * is clicked only while refreshUI leaves it enabled.
     */
    private void btnDownActionPerformed(ActionEvent evt)
    {
        idxCurrentMenu++;
        final int idxOfTheLatestMenu = (allMenus.size() - 1);
        if(idxCurrentMenu > idxOfTheLatestMenu) {
            idxCurrentMenu = Math.max(idxOfTheLatestMenu, 0);
        }
        refreshUI();
    }
    
    /**
     * Moves one item up and never goes below 0.
     */
    private void btnUpActionPerformed(ActionEvent evt)
    {
        idxCurrentMenu--;
        if(idxCurrentMenu < 0) {
            idxCurrentMenu = 0;
        }
        refreshUI();
    }
    
    /**
     * A positive rotation scrolls down and any other value scrolls up, one item per event whatever
     * the amount. Each step is allowed only while the matching arrow is enabled, so the wheel
     * keeps the arrows' limits.
     */
    private void panelSubmenuButtonMouseWheelMoved(MouseWheelEvent evt)
    {
        final int rotation = evt.getWheelRotation();
        if(rotation > 0)
        {
            if(btnDown.isEnabled()) {
                idxCurrentMenu++;
                final int idxOfTheLatestMenu = (allMenus.size() - 1);
                if(idxCurrentMenu > idxOfTheLatestMenu) {
                    idxCurrentMenu = Math.max(idxOfTheLatestMenu, 0);
                }
                refreshUI();
            }
        } else 
        {
            if(btnUp.isEnabled()) {
                idxCurrentMenu--;
                if(idxCurrentMenu < 0) {
                    idxCurrentMenu = 0;
                }
                refreshUI();
            }
        }
    }
    
    
    /**
     * These fields are created in initComponents, which the constructor calls first.
     */
    private JButton btnDown;
    private ButtonGroup btnGroupSubmenu;
    private JButton btnUp;
    private JLabel lblBackground;
    private JPanel panelButtonArea;
    private JPanel panelSubmenuButton;
    
}
