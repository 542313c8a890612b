/*
 * Shows a vertical list of toggle buttons, one per submenu string, and scrolls through it one row
 * at a time with up and down arrows or the mouse wheel. Callers add strings with addSubmenus or
 * addSubmenu, then call refreshUI, which lays out the buttons from idxCurrentMenu downward and
 * shows or hides the arrows. The buttons share one ButtonGroup, so at most one is selected;
 * selection turns its text yellow, and a click passes its string to the registered
 * IActionListener. idxCurrentMenu and allMenus are shared by the layout, the arrow handlers and
 * the wheel handler.
 */
package com.alderia.smartNavi2.uiComponent;

import com.alderia.smartNavi.plugin.IActionListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSubItems extends javax.swing.JPanel {

    private final boolean debug = false;
    /**
     * Vertical gap in pixels added between stacked buttons in refreshUI; zero makes them touch.
     */
    private final int BUTTON_HEIGHT_DIFFERENCE = 0;
    private int idxCurrentMenu = 0;
    /**
     * Every button in insertion order, including those scrolled out of view; refreshUI reads it
     * from idxCurrentMenu onward.
     */
    private List allMenus = new ArrayList();
    private ImageIcon imageNormal = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link_of.png"));
    private ImageIcon imageDouble = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link2_of.png"));
    private ImageIcon imageNormalSelected = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link_on.png"));
    private ImageIcon imageDoubleSelected = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/link2_on.png"));
    /**
     * Every button gets this width, including those using the taller double icon, since both icon
     * pairs are assumed to share the normal icon's width.
     */
    private final int SUBMENU_WIDTH = imageNormal.getIconWidth();
    private final int SUBMENU_HEIGHT = imageNormal.getIconHeight();
    private IActionListener actionListener = null;
    /**
     * Number of rows treated as fitting in the view; isFullOnDown compares the list size and
     * scroll index against it.
     */
    private final int MAX_SUBMENU_COUNT = 6;

    /**
     * Creates new form PanelSubItems
     */
    public PanelSubItems() {
        initComponents();
    }

    public final void addSubmenus(String[] submenus) {
        // A new group is created, so buttons added earlier are no longer in the group and
        // setButtonSelected will not find them; allMenus is not reset, so earlier buttons stay in
        // the list.
        btnGroupSubmenu = new ButtonGroup();
        if (submenus != null) {
            for (int i = 0; i < submenus.length; i++) {
                String submenu = submenus[i];
                addSubmenu(submenu);
            }
        }

    }

    /**
     * Needs btnGroupSubmenu to exist, which initComponents guarantees; the new button is appended
     * but not laid out until refreshUI runs.
     */
    public void addSubmenu(String submenu) {
        JToggleButton button = new JToggleButton();
        btnGroupSubmenu.add(button);
        button.setActionCommand(submenu);
        // The HTML wrapper centres the text and lets Swing wrap long labels onto more than one
        // line.
        button.setText("<html><center>" + submenu + "</center></html>");

        // The width is measured on the raw string including the HTML tags, in pixels of the
        // button's font. Under 600 picks the single-height icon set; 600 or more picks the taller
        // double icon so wrapped text fits.
        int length = button.getFontMetrics(button.getFont()).stringWidth(button.getText());

        if (length < 600) {
            button.setIcon(imageNormal);
            button.setPressedIcon(imageNormalSelected);
            button.setRolloverIcon(imageNormalSelected);
            button.setRolloverSelectedIcon(imageNormalSelected);
            button.setSelectedIcon(imageNormalSelected);
        } else {
            button.setIcon(imageDouble);
            button.setPressedIcon(imageDoubleSelected);
            button.setRolloverIcon(imageDoubleSelected);
            button.setRolloverSelectedIcon(imageDoubleSelected);
            button.setSelectedIcon(imageDoubleSelected);
        }

        // The name equals the action command; setButtonSelected matches on this name.
        button.setName(submenu);
        button.setForeground(Color.WHITE);

        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setOpaque(false);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                invokeMenu(evt);
            }
        });

        // Change events also fire on rollover and press, but the handler looks only at the
        // selected state.
        button.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                buttonStateChanged(evt);
            }
        });
        allMenus.add(button);
    }

    /**
     * Empties the list and scrolls back to the top; the buttons stay in btnGroupSubmenu and on the
     * panel until the next refreshUI removes them.
     */
    public void clear() {
        allMenus.clear();
        idxCurrentMenu = 0;
    }

    /**
     * A click is ignored until addActionListener has been called; only one listener is kept, and a
     * later call replaces it.
     */
    protected final void invokeMenu(ActionEvent evt) {
        if (actionListener == null) {
            return;
        }
        JToggleButton button = (JToggleButton) evt.getSource();
        String submenu = button.getActionCommand();
        actionListener.invokeCommand(submenu);
    }

    public void addActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Selection changes, whether by click or by setButtonSelected, recolour the text: yellow when
     * selected, white otherwise.
     */
    private void buttonStateChanged(ChangeEvent evt) {
        JToggleButton button = (JToggleButton) evt.getSource();
        if (button.isSelected()) {
            button.setForeground(Color.YELLOW);
        } else {
            button.setForeground(Color.WHITE);
        }
    }

    /**
     * Rebuilds the visible list from scratch, then sets the arrows. Call it after adding or
     * clearing submenus and after any scroll.
     */
    public void refreshUI() {
        int submenuPanelWidth = panelSubmenuButton.getWidth();
        int submenuPanelHeight = panelSubmenuButton.getHeight();

        panelSubmenuButton.removeAll();

        int buttonWidth = SUBMENU_WIDTH;
        int buttonHeight;

        // Only yPosition starts at zero; xPosition is set inside the loop.
        int xPosition, yPosition = 0;

        // Buttons before idxCurrentMenu are left off the panel. Each later one goes below the
        // previous, its height taken from its own icon, so single and double buttons mix.
        for (int i = idxCurrentMenu; i < allMenus.size(); i++) {
            JToggleButton button = (JToggleButton) allMenus.get(i);
            buttonHeight = button.getIcon().getIconHeight();

            // Centres each button horizontally; with the 250-pixel panel and, say, a 200-pixel
            // icon, x = (250 - 200) / 2 = 25.
            xPosition = (submenuPanelWidth - buttonWidth) / 2;

            panelSubmenuButton.add(button);
            button.setBounds(xPosition, yPosition, buttonWidth, buttonHeight);

            yPosition += (buttonHeight + BUTTON_HEIGHT_DIFFERENCE);
        }
        panelSubmenuButton.validate();
        panelSubmenuButton.updateUI();

        // The down arrow is hidden when the list fits or the end is reached, and the up arrow is
        // hidden at index 0. With both true, for six or fewer items at the top, neither arrow
        // shows.
        boolean isFullOnDown = isFullOnDown();
        boolean isFullOnUp = isFullOnUp();

        if (isFullOnDown) {
            btnDown.setEnabled(false);
            btnDown.setVisible(false);
        } else {
            btnDown.setEnabled(true);
            btnDown.setVisible(true);
        }

        if (isFullOnUp) {
            btnDown.setVisible((isFullOnDown) ? false : true);
            btnUp.setVisible(false);

            btnDown.setEnabled((isFullOnDown) ? false : true);
            btnUp.setEnabled(false);
        } else {
            btnUp.setEnabled(true);
            btnUp.setVisible(true);
        }
    }

    /**
     * True when the list is scrolled to its first item.
     */
    protected boolean isFullOnUp() {
        return idxCurrentMenu == 0;
    }

    /**
     * With six or fewer items, nothing is below the view. With 8 items this is true only at index
     * 2, where items 2 to 7 fill the six rows.
     */
    protected boolean isFullOnDown() {
        if (allMenus.size() <= MAX_SUBMENU_COUNT) {
            return true;
        }
        return idxCurrentMenu == allMenus.size() - MAX_SUBMENU_COUNT;
    }

    /**
     * Selects the first button in the current group whose name equals buttonName; the group
     * deselects the others. No match leaves the selection unchanged. setSelected fires change
     * events only, not action events, so the listener is not invoked.
     */
    public void setButtonSelected(String buttonName) {
        Enumeration e = btnGroupSubmenu.getElements();

        while (e.hasMoreElements()) {
            JToggleButton tempButton = (JToggleButton) e.nextElement();
            if (tempButton.getName().equals(buttonName)) {
                tempButton.setSelected(true);
                return;
            }
        }
    }

    /**
     * Fixed pixel layout with null layout managers: a 290x375 background, and on it a 250x350 area
     * holding the up arrow at the top, the 250x280 button panel from y 30, and the down arrow at y
     * 320.
     */
    private void initComponents() {

        btnGroupSubmenu = new javax.swing.ButtonGroup();
        panelButtonArea = new javax.swing.JPanel();
        btnUp = new javax.swing.JButton();
        // Both arrows start hidden; the first refreshUI decides whether they show.
        btnUp.setVisible(false);
        panelSubmenuButton = new javax.swing.JPanel();
        btnDown = new javax.swing.JButton();
        btnDown.setVisible(false);
        lblBackground = new javax.swing.JLabel();

        setLayout(null);

        panelButtonArea.setOpaque(false);
        panelButtonArea.setLayout(null);

        btnUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/up_on.png"))); // NOI18N
        btnUp.setBorderPainted(false);
        btnUp.setContentAreaFilled(false);
        btnUp.setDefaultCapable(false);
        btnUp.setFocusPainted(false);
        btnUp.setRolloverEnabled(true);
        btnUp.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/up_over.png"))); // NOI18N
        btnUp.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/up_over.png"))); // NOI18N
        btnUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpActionPerformed(evt);
            }
        });
        panelButtonArea.add(btnUp);
        btnUp.setBounds(100, 0, 33, 27);

        panelSubmenuButton.setOpaque(false);
        // The wheel works only over the button panel, not over the arrows or background.
        panelSubmenuButton.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                panelSubmenuButtonMouseWheelMoved(evt);
            }
        });
        panelSubmenuButton.setLayout(null);
        panelButtonArea.add(panelSubmenuButton);
        panelSubmenuButton.setBounds(0, 30, 250, 280);

        btnDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/down_on.png"))); // NOI18N
        btnDown.setBorderPainted(false);
        btnDown.setContentAreaFilled(false);
        btnDown.setDefaultCapable(false);
        btnDown.setFocusPainted(false);
        btnDown.setRolloverEnabled(true);
        btnDown.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/down_over.png"))); // NOI18N
        btnDown.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/down_over.png"))); // NOI18N
        btnDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownActionPerformed(evt);
            }
        });
        panelButtonArea.add(btnDown);
        btnDown.setBounds(100, 320, 33, 27);

        // The button area is added before the background label, so it is painted over the label.
        add(panelButtonArea);
        panelButtonArea.setBounds(19, 4, 250, 350);

        lblBackground.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/1.png"))); // NOI18N
        add(lblBackground);
        lblBackground.setBounds(0, 0, 290, 375);
    }

    /**
     * Scrolls one row down. The clamp uses the last index, not size minus six, so the index can
     * pass the point where isFullOnDown reports true.
     */
    private void btnDownActionPerformed(ActionEvent evt) {
        idxCurrentMenu++;
        int idxOfTheLatestMenu = allMenus.size() - 1;
        if (idxCurrentMenu > idxOfTheLatestMenu) {
            idxCurrentMenu = idxOfTheLatestMenu;
        }
        refreshUI();
    }

    private void btnUpActionPerformed(ActionEvent evt) {
        idxCurrentMenu--;
        if (idxCurrentMenu < 0) {
            idxCurrentMenu = 0;
        }
        refreshUI();
    }

    /**
     * Positive rotation scrolls down, and zero or negative scrolls up. Each step runs only while
     * the matching arrow is enabled, so the wheel stops where the arrows are disabled.
     */
    private void panelSubmenuButtonMouseWheelMoved(MouseWheelEvent evt) {
        int wheelRotation = evt.getWheelRotation();
        if (wheelRotation > 0) {
            // One event moves one row whatever the rotation amount.
            if (btnDown.isEnabled()) {
                idxCurrentMenu++;
                int idxOfTheLatestMenu = allMenus.size() - 1;
                if (idxCurrentMenu > idxOfTheLatestMenu) {
                    idxCurrentMenu = idxOfTheLatestMenu;
                }
                refreshUI();
            }
        } else {
            if (btnUp.isEnabled()) {
                idxCurrentMenu--;
                if (idxCurrentMenu < 0) {
                    idxCurrentMenu = 0;
                }
                refreshUI();
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnDown;
    private javax.swing.ButtonGroup btnGroupSubmenu;
    private javax.swing.JButton btnUp;
    private javax.swing.JLabel lblBackground;
    private javax.swing.JPanel panelButtonArea;
    private javax.swing.JPanel panelSubmenuButton;
    // End of variables declaration//GEN-END:variables
}
