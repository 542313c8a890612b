/*
 * Right-hand work area made of a title bar, a CardLayout container with cards "login", "keepIn"
 * and "content", and a strip of sub-item buttons at the bottom. displayWelcome shows a welcome
 * label with an empty title and no buttons. displayContent has to run before any submenu is
 * opened, because it stores the MainResource that invokeSubmenu and dispalySubContentArea read and
 * wires the button strip to invokeSubmenu. displaySubitem and setSubitem fill the button strip and
 * then either open one submenu panel from the current plugin or show a whole panel on the content
 * card. Submenu panels go to the keepIn or content card according to a keep-in bit in the current
 * device's plugin function type.
 */
package com.alderia.smartNavi2.uiComponent;

import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.IActionListener;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.v4.V4Data;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.utility.UIComponentUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCenter extends JPanel {

    private PanelCenter self;
    private Main mainFrame;
    private MainResource mainResource;
    private SmartDB db;
    private Map memoryMap;
    /**
     * One welcome label is reused for every welcome screen and is also handed to MainResource in
     * displayContent.
     */
    private JLabel lableWelcome = new JLabel();
    /**
     * The content container's painter reads this field, so reassigning it switches the background:
     * the welcome image in displayWelcome and the regular one in displayContent. The title bar and
     * button strip have their own imgBG fields that shadow it.
     */
    private ImageIcon imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/right_welcome_bg.png"));
    private PluginInterface currentPlugin = null;
    /**
     * Holds the panel the last invokeSubmenu produced, cast to SubpluginInterface; it is null
     * until a submenu is opened or after clearSubMenuOnScreen.
     */
    private SubpluginInterface subMenuOnScreen;

    public SubpluginInterface getSubMenuOnScreen() {
        return subMenuOnScreen;
    }

    public void clearSubMenuOnScreen() {
        subMenuOnScreen = null;
    }

    public PanelCenter() {
        self = this;
        lableWelcome.setHorizontalAlignment(SwingConstants.CENTER);
        lableWelcome.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/welcome.png")));
        // initComponents must run first because displayWelcome works on the panels it creates.
        initComponents();
        displayWelcome();
    }

    public void displayWelcome() {
        imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/right_welcome_bg.png"));

        // Switches to the content card in case a keep-in panel was showing, then replaces whatever
        // content was there with the welcome label.
        contentContainerCL.show(panelContentContainer, "content");
        labelTitle.setText("");
        // clear
        panelSubItems.clearPluginNameList();
        panelSubItems.refreshUI();
        panelSubItems.repaint();

        //show welcome label
        panelContent.removeAll();
        panelContent.add(lableWelcome, BorderLayout.CENTER);
        panelContent.updateUI();
    }

    /**
     * Casts the enclosing frame to Main, so this panel must sit inside a Main frame.
     */
    public void displayContent(final MainResource mainResource) {
        this.mainFrame = (Main) UIComponentUtility.returnJFrame(this);
        this.mainResource = mainResource;
        mainResource.setWelcomeLabel(lableWelcome);

        this.db = mainResource.getSmartDB();
        this.memoryMap = mainResource.getMemoryMap();
        imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/right_bg.png"));
        panelSubItems.addActionListener(new IActionListener() {

            @Override
            public synchronized void invokeCommand(String submenu) {
                mainResource.displayBusyDialog();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            invokeSubmenu(submenu);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            mainResource.hideBusyDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the title to the submenu name, asks currentPlugin for that submenu's panel and displays
     * it. In DAS mode nothing beyond the title changes unless DASChecker confirms a DAS is
     * present. A null panel is stored as null and leaves the display unchanged. Any exception,
     * including a ClassCastException from a panel that does not implement SubpluginInterface, is
     * printed and swallowed.
     */
    private void invokeSubmenu(String submenu) {
        setTitle(submenu);
        try {
            if (mainResource.isDAS()) {
                boolean hasDAS = DASChecker.checkDASExistence(mainResource, "Invoke Submenu");
                if (hasDAS) {
                    JPanel panel = currentPlugin.getSubmenuPanel(submenu);
                    subMenuOnScreen = (SubpluginInterface) panel;
                    dispalySubContentArea(panel);
                    repaint();
                }
            } else {
                JPanel panel = currentPlugin.getSubmenuPanel(submenu);
                subMenuOnScreen = (SubpluginInterface) panel;
                dispalySubContentArea(panel);
                repaint();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("=========================");
            System.out.println("Plugin return null sub-panel!!");
            System.out.println("=========================");
        }
    }

    /**
     * Rebuilds the button strip from submenus and opens the submenu at index. For example, with 3
     * submenus index 2 opens the third; index 3 or more, or null submenus, shows the plugin itself
     * as content instead, which requires the plugin to be a JPanel.
     */
    public final void displaySubitem(SmartObject[] submenus, PluginInterface currentPlugin, int index) {
        this.currentPlugin = currentPlugin;

        panelSubItems.setSize(panelSubItems.getWidth(), 70);

        // clear
        panelSubItems.clearPluginNameList();

        // add buttons
        if (submenus != null) {
            for (int i = 0; i < submenus.length; i++) {
                panelSubItems.addComponent(submenus[i]);
            }
        }
        panelSubItems.refreshUI();

        // only show content but not to invoke sub-menu if no sub-menu
        if (submenus != null && submenus.length > index) {
            panelSubItems.setButtonSelected(submenus[index].getName());
            invokeSubmenu(submenus[index].getName());
        } else {
            dispalyContentArea((JPanel) currentPlugin);
        }
    }

    /**
     * Same as the indexed overload with index 0: opens the first submenu if there is one,
     * otherwise shows the plugin panel.
     */
    public final void displaySubitem(SmartObject[] submenus, PluginInterface currentPlugin) {
        this.currentPlugin = currentPlugin;

        panelSubItems.setSize(panelSubItems.getWidth(), 70);

        // clear
        panelSubItems.clearPluginNameList();

        // add buttons
        if (submenus != null) {
            for (int i = 0; i < submenus.length; i++) {
                panelSubItems.addComponent(submenus[i]);
            }
        }
        panelSubItems.refreshUI();

        // only show content but not to invoke sub-menu if no sub-menu
        if (submenus != null && submenus.length > 0) {
            panelSubItems.setButtonSelected(submenus[0].getName());
            invokeSubmenu(submenus[0].getName());
        } else {
            dispalyContentArea((JPanel) currentPlugin);
        }
    }

    /**
     * Unlike displaySubitem, this does not change currentPlugin, so an opened submenu comes from
     * the plugin set earlier. The first submenu opens only when no content panel is given;
     * otherwise the given panel is shown. With a null panel and no submenus nothing is displayed.
     */
    public final void setSubitem(SmartObject[] submenus, JPanel pluginContentPanel) {
        panelSubItems.setSize(panelSubItems.getWidth(), 70);

        // clear
        panelSubItems.clearPluginNameList();

        // add buttons
        if (submenus != null) {
            for (int i = 0; i < submenus.length; i++) {
                panelSubItems.addComponent(submenus[i]);
            }
        }
        panelSubItems.refreshUI();

        // only show content but not to invoke sub-menu if no sub-menu
        if (submenus != null && submenus.length > 0 && pluginContentPanel == null) {
            panelSubItems.setButtonSelected(submenus[0].getName());
            invokeSubmenu(submenus[0].getName());
        } else {
            dispalyContentArea(pluginContentPanel);
        }
    }

    /**
     * Display content panel on right top central area of UI.
     *
     * @param pluginContentPanel panel will be displayed.
     */
    protected final void dispalyContentArea(JPanel pluginContentPanel) {
        // A null panel leaves the current card and content untouched.
        if (pluginContentPanel == null) {
            return;
        }
        // Whole-plugin content has no title, unlike submenus, which show their name.
        setTitle("");
        pluginContentPanel.setOpaque(false);
        // show content panel
        contentContainerCL.show(panelContentContainer, "content");
        // clear old
        panelContent.removeAll();
        // add
        panelContent.add(pluginContentPanel, BorderLayout.CENTER);
        panelContent.updateUI();
        if (pluginContentPanel instanceof SubpluginInterface) {
            ((SubpluginInterface) pluginContentPanel).refreshUI();
        }
    }

    /**
     * Shows a submenu panel on the keepIn card or the content card. The choice comes from the
     * plugin function type that the active NAS, DAS or V4 data returns for the current plugin's
     * class name: a nonzero AND with that device kind's KEEPIN flag selects keepIn. When no device
     * kind matches, isKeepIn stays false and the content card is used.
     */
    protected final void dispalySubContentArea(JPanel pluginContentPanel) {
        if (pluginContentPanel == null) {
            return;
        }
        boolean isKeepIn = false;
        if (mainResource.isNAS()) {
            NASData nasData = mainResource.getNASData();
            int pluginFunctionType = nasData.getPluginFunctionType(currentPlugin.getClass().getName());
            isKeepIn = (pluginFunctionType & NASData.TYPE_NAS_KEEPIN) != 0;
        } else if (mainResource.isDAS()) {
            DASData dasData = mainResource.getDASData();
            int pluginFunctionType = dasData.getPluginFunctionType(currentPlugin.getClass().getName());
            isKeepIn = (pluginFunctionType & DASData.TYPE_DAS_KEEPIN) != 0;
        } else if (mainResource.isV4()) {
            V4Data v4Data = mainResource.getV4Data();
            int pluginFunctionType = v4Data.getPluginFunctionType(currentPlugin.getClass().getName());
            isKeepIn = (pluginFunctionType & V4Data.TYPE_V4_KEEPIN) != 0;
        }

        // show content panel
        pluginContentPanel.setOpaque(false);
        if (isKeepIn) {
            contentContainerCL.show(panelContentContainer, "keepIn");
            // The keepIn card is filled only while it is empty, so the first kept-in panel stays
            // there and later ones only switch the card back to it.
            if (panelKeepIn.getComponentCount() == 0) {
                panelKeepIn.removeAll();
                panelKeepIn.add(pluginContentPanel, BorderLayout.CENTER);
                panelKeepIn.updateUI();
                if (pluginContentPanel instanceof SubpluginInterface) {
                    ((SubpluginInterface) pluginContentPanel).refreshUI();
                }
            }
        } else {
            // Non-kept panels replace the previous content each time, and refreshUI runs after the
            // panel has been added.
            contentContainerCL.show(panelContentContainer, "content");
            panelContent.removeAll();
            panelContent.add(pluginContentPanel, BorderLayout.CENTER);
            panelContent.updateUI();
            if (pluginContentPanel instanceof SubpluginInterface) {
                ((SubpluginInterface) pluginContentPanel).refreshUI();
            }
        }
    }

    public void setTitle(String title) {
        labelTitle.setText(title);
    }

    private void initComponents() {
        // The title bar stretches its own image over its full width and height.
        panelTitle = new JPanel() {

            ImageIcon imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/right_tit_bg.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(imgBG.getImage(), 0, 0, getWidth(), getHeight(), 0, 0, imgBG.getIconWidth(), imgBG.getIconHeight(), null);
            }
        };
        labelTitleSpacer = new JLabel();
        labelTitle = new JLabel();
        // Draws the outer imgBG at full width with the height capped at the image height; for
        // example, with a 300-pixel panel and a 500-pixel image, iH becomes 300 and source rows 0
        // to 300 map to destination rows 0 to 300 without vertical scaling.
        panelContentContainer = new JPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                int pH = getHeight();
                int iH = imgBG.getIconHeight();
                if (pH < iH) {
                    iH = pH;
                }
                g.drawImage(imgBG.getImage(), 0, 0, getWidth(), iH, 0, 0, imgBG.getIconWidth(), pH, null);
            }
        };
        panelLogin = PanelLogin.getInstance();
        panelKeepIn = new JPanel();
        panelContent = new JPanel();
        // The button strip paints its own background image with the same height-capping rule as
        // the content container.
        panelSubItems = new PanelPlugins() {

            ImageIcon imgBG = new ImageIcon(PanelCenter.class.getResource("/com/alderia/smartNavi2/resource/image/right_second_bg.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                int pH = getHeight();
                int iH = imgBG.getIconHeight();
                if (pH < iH) {
                    iH = pH;
                }
                g.drawImage(imgBG.getImage(), 0, 0, getWidth(), iH, 0, 0, imgBG.getIconWidth(), pH, null);
            }
        };

        setPreferredSize(new Dimension(800, 300));
        setLayout(new BorderLayout());

        panelTitle.setPreferredSize(new Dimension(45, 25));
        panelTitle.setLayout(new BorderLayout());

        labelTitleSpacer.setPreferredSize(new Dimension(10, 0));
        panelTitle.add(labelTitleSpacer, BorderLayout.WEST);

        labelTitle.setFont(new Font("Dialog", 0, 15));
        panelTitle.add(labelTitle, BorderLayout.CENTER);

        add(panelTitle, BorderLayout.NORTH);

        // The card names added here must match the strings passed to show elsewhere: "login",
        // "keepIn" and "content".
        panelContentContainer.setLayout(new CardLayout());

        panelLogin.setOpaque(false);
        panelContentContainer.add(panelLogin, "login");

        panelKeepIn.setOpaque(false);
        panelKeepIn.setLayout(new BorderLayout());
        panelContentContainer.add(panelKeepIn, "keepIn");

        panelContent.setOpaque(false);
        panelContent.setLayout(new BorderLayout());
        panelContentContainer.add(panelContent, "content");

        add(panelContentContainer, BorderLayout.CENTER);
        // The CardLayout is read back after setLayout so the show calls can use it directly.
        contentContainerCL = (CardLayout) panelContentContainer.getLayout();
        contentContainerCL.show(panelContentContainer, "content");

        // Buttons are 77 pixels square, and the strip's preferred height matches so one row fits.
        panelSubItems.setButtonHeight(77);
        panelSubItems.setButtonIconTextGap(0);
        panelSubItems.setButtonWidth(77);
        panelSubItems.setButtonYPosition(0);
        panelSubItems.setPreferredSize(new Dimension(0, 77));
        add(panelSubItems, BorderLayout.SOUTH);
    }
    // Variables declaration
    private JLabel labelTitleSpacer;
    private JLabel labelTitle;
    private JPanel panelContent;
    private JPanel panelContentContainer;
    private JPanel panelKeepIn;
    private PanelLogin panelLogin;
    private PanelPlugins panelSubItems;
    private CardLayout contentContainerCL;
    private JPanel panelTitle;
    // End of variables declaration
    boolean isFullScreen = false;
    private Dimension panelTitleOriginal;
    private Dimension panelpanelSubItems;

    /**
     * Saves the current preferred sizes and then collapses the title bar and button strip to zero
     * height. Call order matters: toNormalScreen restores whatever was saved last, so it needs a
     * prior toFullScreen, and a second toFullScreen without restoring would save the zero heights.
     */
    public void toFullScreen() {
        panelTitleOriginal = panelTitle.getPreferredSize();
        panelpanelSubItems = panelSubItems.getPreferredSize();
        panelTitle.setPreferredSize(new Dimension(panelTitleOriginal.width, 0));
        panelSubItems.setPreferredSize(new Dimension(panelpanelSubItems.width, 0));
    }

    public void toNormalScreen() {
        panelTitle.setPreferredSize(panelTitleOriginal);
        panelSubItems.setPreferredSize(panelpanelSubItems);
    }
}
