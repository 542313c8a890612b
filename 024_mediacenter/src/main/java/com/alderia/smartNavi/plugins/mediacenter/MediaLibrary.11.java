package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/*
 * This file holds part of the MediaLibrary class: the construction of its
 * components and layout, the tree expansion handler, and the button actions
 * that switch screen modes and views. The rest of the class is in other files.
 *
 * Members of the class that this part uses:
 *   private MediaNode[] getDLNAAllMediaNode(MediaNode mnMediaNode)
 *   private void jtMediaTreeMouseClicked(MouseEvent evt)
 *   private void jtMediaTreeKeyPressed(KeyEvent evt)
 *   private void jtMediaTreeValueChanged(TreeSelectionEvent evt)
 *   public void toFullScreen()
 *   private void toMaxScreen()
 *   void toStandardScreen()
 *   private void toPlayerUI()
 *   private void toLibraryUI()
 *   private void insertTreeNode(TreePath tpTreePath, MediaNode mnMediaNode, boolean blExpanded)
 */
public class MediaLibrary extends javax.swing.JPanel implements SubpluginInterface, Observer {
    
    private javax.swing.JButton jbFullScreen;
    private javax.swing.JButton jbMaxScreen;
    private javax.swing.JButton jbMediaLibrary;
    private javax.swing.JButton jbMediaPlayer;
    private javax.swing.JButton jbStandardScreen;
    private javax.swing.JLabel jlMessage;
    private javax.swing.JLabel jlTitle;
    private javax.swing.JPanel jpCardMedia;
    private javax.swing.JPanel jpCardPanelLibrary;
    private javax.swing.JPanel jpScreen;
    private javax.swing.JTable jtMediaTable;
    private javax.swing.JTree jtMediaTree;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mspMediaTable;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mspMediaTree;
    private static ControllerPanel cpMediaPlayer;

    private void initComponents() {//GEN-BEGIN:initComponents

        jtMediaTable = new javax.swing.JTable();
        jtMediaTree = new javax.swing.JTree();
        jlTitle = new javax.swing.JLabel();
        jpCardMedia = new javax.swing.JPanel();
        jpCardPanelLibrary = new javax.swing.JPanel();
        mspMediaTree = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        mspMediaTable = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        jpScreen = new javax.swing.JPanel();
        jbFullScreen = new javax.swing.JButton();
        jbMaxScreen = new javax.swing.JButton();
        jbStandardScreen = new javax.swing.JButton();
        jbMediaPlayer = new javax.swing.JButton();
        jbMediaLibrary = new javax.swing.JButton();
        jlMessage = new javax.swing.JLabel();

        // Starts with no rows and no columns; content is supplied later by whoever fills the
        // table.
        jtMediaTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtMediaTable.setOpaque(false);
        jtMediaTree.setOpaque(false);
        // The hidden root lets the top-level media nodes appear as the first visible level.
        jtMediaTree.setRootVisible(false);
        jtMediaTree.setRowHeight(20);
        jtMediaTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtMediaTreeMouseClicked(evt);
            }
        });

        jtMediaTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
            public void treeCollapsed(javax.swing.event.TreeExpansionEvent evt) {
            }
            public void treeExpanded(javax.swing.event.TreeExpansionEvent evt) {
                jtMediaTreeTreeExpanded(evt);
            }
        });

        jtMediaTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jtMediaTreeValueChanged(evt);
            }
        });

        jtMediaTree.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtMediaTreeKeyPressed(evt);
            }
        });

        // Absolute positioning: every child added to this panel needs its own setBounds or it
        // stays at zero size.
        setLayout(null);

        setOpaque(false);
        jlTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        jlTitle.setForeground(new java.awt.Color(51, 102, 255));
        jlTitle.setText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Media Library"));
        add(jlTitle);
        jlTitle.setBounds(10, 10, 360, 50);

        jpCardMedia.setLayout(new java.awt.CardLayout());

        jpCardMedia.setOpaque(false);
        // Also absolute; tree (0-190) and table (200-480) leave a 10 px gap and fit inside the 483
        // px card.
        jpCardPanelLibrary.setLayout(null);

        jpCardPanelLibrary.setOpaque(false);
        mspMediaTree.setOpaque(false);
        mspMediaTree.setUsingBorder(false);
        mspMediaTree.setView(jtMediaTree);
        jpCardPanelLibrary.add(mspMediaTree);
        mspMediaTree.setBounds(0, 0, 190, 237);
        mspMediaTable.setOpaque(false);
        mspMediaTable.setUsingBorder(false);
        mspMediaTable.setView(jtMediaTable);
        jpCardPanelLibrary.add(mspMediaTable);
        mspMediaTable.setBounds(200, 0, 280, 237);
        // Only the library card exists here; the "card2" name is the key CardLayout uses to show
        // it.
        jpCardMedia.add(jpCardPanelLibrary, "card2");
        add(jpCardMedia);
        jpCardMedia.setBounds(15, 50, 483, 240);
        // cpMediaPlayer is static and must already exist before initComponents runs, or add()
        // fails on null; as a static it is one player shared by every MediaLibrary.
        add(cpMediaPlayer);
        // Sits 10 px below the card area (50 + 240 = 290), in the same 483 px column starting at x
        // 15.
        cpMediaPlayer.setBounds(15, 300, 483, 50);

        jpScreen.setOpaque(false);

        // getResource returns null if an image is missing from the classpath, and ImageIcon then
        // throws, so every icon path here must exist at build time.
        jbFullScreen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOn.png" )));
        jbFullScreen.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Full Screen"));

        jbFullScreen.setBorderPainted(false);
        jbFullScreen.setContentAreaFilled(false);
        jbFullScreen.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png" )));
        // Buttons never take focus, so keyboard focus stays on the tree and its key handler keeps
        // working.
        jbFullScreen.setFocusable(false);
        jbFullScreen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbFullScreen.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOn.png" )));
        jbFullScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbFullScreenActionPerformed(evt);
            }
        });

        jbMaxScreen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOn.png" )));
        jbMaxScreen.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Max Screen"));

        jbMaxScreen.setBorderPainted(false);
        jbMaxScreen.setContentAreaFilled(false);
        jbMaxScreen.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png" )));
        jbMaxScreen.setFocusable(false);
        jbMaxScreen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Unlike the other buttons, the rollover image differs from the normal icon.
        jbMaxScreen.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenRightOn.png" )));
        jbMaxScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbMaxScreenActionPerformed(evt);
            }
        });

        jbStandardScreen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png" )));
        jbStandardScreen.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Standard Screen"));

        jbStandardScreen.setBorderPainted(false);
        jbStandardScreen.setContentAreaFilled(false);
        jbStandardScreen.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOff.png" )));
        jbStandardScreen.setFocusable(false);
        jbStandardScreen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbStandardScreen.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png" )));
        jbStandardScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbStandardScreenActionPerformed(evt);
            }
        });
        
        jbMediaPlayer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOn.png" )));
        jbMediaPlayer.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Media Player"));

        jbMediaPlayer.setBorderPainted(false);
        jbMediaPlayer.setContentAreaFilled(false);
        jbMediaPlayer.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOff.png" )));
        jbMediaPlayer.setFocusable(false);
        jbMediaPlayer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbMediaPlayer.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOn.png" )));
        jbMediaPlayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbMediaPlayerActionPerformed(evt);
            }
        });

        jbMediaLibrary.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png" )));
        jbMediaLibrary.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Media Library"));

        jbMediaLibrary.setBorderPainted(false);
        jbMediaLibrary.setContentAreaFilled(false);
        jbMediaLibrary.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOff.png" )));
        jbMediaLibrary.setFocusable(false);
        jbMediaLibrary.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbMediaLibrary.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png" )));
        jbMediaLibrary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbMediaLibraryActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jpScreenLayout = new org.jdesktop.layout.GroupLayout(jpScreen);
        jpScreen.setLayout(jpScreenLayout);
        // Right-aligned strip, 20 px per button: library and player adjoin, then a related gap,
        // then the three screen-mode buttons with no gap between them.
        jpScreenLayout.setHorizontalGroup(
            jpScreenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jpScreenLayout.createSequentialGroup()
                .addContainerGap(14, Short.MAX_VALUE)
                .add(jbMediaLibrary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jbMediaPlayer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jbStandardScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jbMaxScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jbFullScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jpScreenLayout.setVerticalGroup(
            jpScreenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jpScreenLayout.createSequentialGroup()
                .addContainerGap()
                .add(jpScreenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbFullScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbMaxScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbStandardScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbMediaPlayer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, jbMediaLibrary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            )
        );
        add(jpScreen);
        // Right edge at 378 + 120 = 498, the same as the card area's 15 + 483.
        jpScreen.setBounds(378, 15, 120, 50);

        // Placeholder text; the label sits at the panel's top-left corner, overlapping the title's
        // bounds.
        jlMessage.setText("jLabel1");
        add(jlMessage);
        jlMessage.setBounds(0, 0, 35, 15);

    }//GEN-END:initComponents
	
    /**
     * Fills a DLNA container with its children the first time it is opened and adds only missing
     * ones after that. Collapsing does nothing, so loaded children stay in the tree.
     */
    private void jtMediaTreeTreeExpanded(javax.swing.event.TreeExpansionEvent evt) {//GEN-FIRST:event_jtMediaTreeTreeExpanded
        TreePath tpTreePath = evt.getPath();
        if (tpTreePath != null) {
            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
            
            // Without DLNA support no expansion ever changes the tree; the cast above still
            // assumes every tree node is a MediaNode.
            if (mnMediaNode != null && MediaCenter.blDLNASupport) {
                // DLNA container nodes (types 5 and 6) load their children on expansion
                if ((mnMediaNode.iNodeType == 5) || (mnMediaNode.iNodeType == 6)) {
                    // Fetched anew on every expansion, including repeats; a null result leaves the
                    // tree as it is.
                    MediaNode[] arrMediaNode = getDLNAAllMediaNode(mnMediaNode);
                    
                    if (arrMediaNode != null) {
                        for (int i = 0; i < arrMediaNode.length; i++) {
                            // Reset for each fetched node; it stays true unless some existing
                            // child matches, and a null entry in the fetched array is always
                            // treated as new.
                            boolean
                            blInsertNode = true;
                            // Re-read the expanded node on every pass because insertTreeNode adds
                            // children to it, so later entries are also checked against nodes
                            // inserted earlier in this same loop.
                            DefaultMutableTreeNode dmtnTreePath = (DefaultMutableTreeNode) tpTreePath.
                            getLastPathComponent();
                            
                            // A child whose display text equals the new node's sNodeName counts as
                            // already present, so re-expanding a container never adds a second
                            // copy; matching is by name only, so two distinct items with the same
                            // name collapse into one.
                            for (int j = 0; j < dmtnTreePath.getChildCount(); j++) {
                                MediaNode
                                mnNewMediaNode = arrMediaNode[i];
                                TreeNode tnChild = dmtnTreePath.getChildAt(j);
                                if (tnChild != null && mnNewMediaNode != null &&
                                tnChild.toString().equals(mnNewMediaNode.sNodeName)) {
                                    blInsertNode = false;
                                }
                            }
                            if (blInsertNode) {
                                // Inserted collapsed; its own children are fetched only when the
                                // user expands it, which fires this handler again for that node.
                                insertTreeNode(tpTreePath, arrMediaNode[i], false);
                            }
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_jtMediaTreeTreeExpanded

    /**
     * The button handlers below only pass the click on to the screen-mode and view methods.
     */
    private void jbFullScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbFullScreenActionPerformed
        toFullScreen();
    }//GEN-LAST:event_jbFullScreenActionPerformed

    private void jbMaxScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbMaxScreenActionPerformed
        toMaxScreen();
    }//GEN-LAST:event_jbMaxScreenActionPerformed

    private void jbStandardScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbStandardScreenActionPerformed
        toStandardScreen();
    }//GEN-LAST:event_jbStandardScreenActionPerformed

    private void jbMediaPlayerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbMediaPlayerActionPerformed
        toPlayerUI();
    }//GEN-LAST:event_jbMediaPlayerActionPerformed

    private void jbMediaLibraryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbMediaLibraryActionPerformed
        toLibraryUI();
   }//GEN-LAST:event_jbMediaLibraryActionPerformed

}
