/*
 * Builds the partition step of a setup wizard. The user picks one to three partitions, then names
 * each one, chooses its file system format and, through a hidden field, its capacity share. Each
 * partition is a SliceModel kept in sliceMap under its icon name, and partitionName records which
 * one the name, format and capacity fields are showing. At start-up a background thread seeds the
 * first slice, and the partition combo rebuilds the map when the count changes. Selecting an icon
 * writes the fields back into the previous slice before loading the new one. Next stores the shown
 * slice, hands sliceMap to Settings and opens AdvancedSetup, while Previous goes back according to
 * how many disks are connected.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A JPanel shown through RootPanel.refreshUI. Each navigation handler builds a fresh panel for the
 * next step and passes it the same root, mr and setting, so wizard state travels in Settings and
 * not in this panel.
 */
public class FileSystemType extends javax.swing.JPanel {

    /**
     * Used for the dialog texts in previousButtonpreviousPanel. initComponents loads the same
     * bundle into a local variable of its own.
     */
    ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
    /**
     * The icons are static, so every instance and every SmartObject built by getSmartObject share
     * the same images. Each state has a big and a small variant, and getSmartObject turns small
     * mode off.
     */
    private static final ImageIcon bigIconVolume = new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Big/array_of.png"));
    private static final ImageIcon selectedBigIconVolume = new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Big/array_on.png"));
    /**
     * Two frames given to each SmartObject as its big-size animation sequence. The small set below
     * mirrors this one.
     */
    private static final ImageIcon[] animeBigIconsVolume = {new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Big/array_1.png")),
        new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Big/array_2.png"))};
    private static final ImageIcon smallIconVolume = new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Small/array_of.png"));
    private static final ImageIcon selectedSmallIconVolume = new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Small/array_on.png"));
    private static final ImageIcon[] animeSmallIconsVolume = {new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Small/array_1.png")),
        new ImageIcon(FileSystemType.class.getResource("/com/alderia/smartNavi/plugins/das/setupwizard/image/Animated/Small/array_2.png"))};
    Settings setting = null;
    RootPanel root = null;
    MainResource mr = null;
    /**
     * Key in sliceMap of the slice whose values are on screen. It stays empty until the start-up
     * thread or a change of partition count sets it, and listValueChange skips the save step while
     * it is empty.
     */
    String partitionName = "";
    /**
     * Always the partition combo index plus one. It divides the 100 percent capacity share among
     * the partitions.
     */
    int totalPartition = 1;
    /**
     * Maps an icon name such as "Partition 2" to its SliceModel. Next hands this same map to
     * Settings.
     */
    Map sliceMap = new HashMap();

    /** Creates new form FileSystemType */
    public FileSystemType(RootPanel root, MainResource mr, Settings setting) {
        this.setting = setting;
        this.root = root;
        this.mr = mr;

        // The components must exist before the lines below replace the format model, hide fields
        // and change the enabled state.
        initComponents();
        // When os.arch is "ppc", the format list becomes the four HFS+ variants without "MS-DOS
        // FAT32". Their order matches indices 0 to 3 in fileSystemIndex.
        String osArch = System.getProperty("os.arch");
        if ("ppc".equals(osArch)) {
            jcbFormat.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Journaled HFS+", "HFS+", "Case-sensitive HFS+", "Case-sensitive Journaled HFS+"}));
        }
        // The capacity label, field and percent sign are hidden. jtfCapacityValue still holds the
        // share, and its text is copied into the models as usual.
        capacityLB.setVisible(false);
        jtfCapacityValue.setVisible(false);
        jlPercent.setVisible(false);
        jcbPartition.setOpaque(false);
        jcbFormat.setOpaque(false);
        new DSDeviceParser(mr);
        // The partition combo and Next (disabled in initComponents) stay off until the thread
        // below has put the first slice in sliceMap. This keeps their handlers from looking up a
        // slice that is not there yet.
        jcbPartition.setEnabled(false);
        // Seeds one partition off the calling thread, because reading the VPD key goes through
        // Settings and MainResource. The constructor returns without waiting for it.
        Thread t = new Thread(new Runnable() {

            public void run() {

                StringBuffer deviceName = new StringBuffer();
                // The default partition name is "DS-" followed by the VPD key. The slice is keyed
                // in sliceMap by its icon's name, "Partition 1", which is also the partitionName
                // used by the list listener and by Next.
                deviceName.append("DS-" + setting.getMainResource().getDASData().getVPDKey());
                partitionListPane.addComponent(getSmartObject("Partition 1"));
                // The first slice takes the first entry of the format list, whichever list the
                // architecture check left in place, and the full "100" share.
                SliceModel mod = new SliceModel(deviceName.toString(), (String) jcbFormat.getItemAt(0), "100");
                jtfCapacityValue.setText("100");
                jtfPartitionName.setText(deviceName.toString());
                partitionName = "Partition 1";
                sliceMap.put(partitionName, mod);
                partitionListPane.validate();
                partitionListPane.repaint();
                jcbPartition.setEnabled(true);
                nextButton.setEnabled(true);
            }
        });

        t.start();

        // Keeps the on-screen fields and sliceMap in step as the user moves between partition
        // icons.
        partitionListPane.addComponentListener(new MercuryListPaneListener() {

            public void listValueChange(SmartObject obj) {
                try {
                    // Before switching, the current field values are saved into the slice being
                    // left. Otherwise edits made to one partition would be lost when another is
                    // selected.
                    if (!"".equals(partitionName)) {
                        SliceModel mod = (SliceModel) sliceMap.get(partitionName);
                        mod.setCapacity(jtfCapacityValue.getText());
                        mod.setSliceName(jtfPartitionName.getText());
                        mod.setFileSystemType((String) jcbFormat.getSelectedItem());
                    }

                    // The fields are then reloaded from the model of the selected icon, keyed by
                    // its name. The selected format is mapped back to a combo index through
                    // fileSystemIndex.
                    partitionName = obj.getName();
                    // If no model is stored under the name, mod is null and the next line throws.
                    // The catch below prints the exception and leaves the fields as they were.
                    SliceModel mod = (SliceModel) sliceMap.get(partitionName);
                    jtfPartitionName.setText(mod.getSliceName());
                    jcbFormat.setSelectedIndex(fileSystemIndex(mod.getFileSystemType()));
                    jtfCapacityValue.setText(mod.getCapacity());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Double clicks on an icon do nothing.
            public void mouseDoubleClick(SmartObject obj) {
            }
        });

    }

    /**
     * Turns a format string back into a jcbFormat index that follows the list order in
     * initComponents. For example, "Case-sensitive HFS+" gives 2. "HFS" and "MS-DOS FAT32" both
     * give 4, and any other string, including null, falls back to 0.
     */
    private int fileSystemIndex(String format) {

        if ("Journaled HFS+".equals(format)) {
            return 0;
        } else if ("HFS+".equals(format)) {
            return 1;
        } else if ("Case-sensitive HFS+".equals(format)) {
            return 2;
        } else if ("Case-sensitive Journaled HFS+".equals(format)) {
            return 3;
        } else if ("HFS".equals(format)) {
            return 4;
        } else if ("MS-DOS FAT32".equals(format)) {
            return 4;
        } else {
            return 0;
        }

    }

    /**
     * Returns null for a null name. Otherwise it builds an icon carrying the shared static images
     * in big mode with white text. The name passed in is what the list listener reads back as the
     * sliceMap key.
     */
    private SmartObject getSmartObject(String volumeName) {
        if (volumeName == null) {
            return null;
        } else {
            SmartObject obj = new SmartObject(volumeName, false);
            obj.setBigIcon(bigIconVolume);
            obj.setSelectedBigIcon(selectedBigIconVolume);
            obj.setAnimeBigIcons(animeBigIconsVolume);
            obj.setSmallIcon(smallIconVolume);
            obj.setSelectedSmallIcon(selectedSmallIconVolume);
            obj.setAnimeSmallIcons(animeSmallIconsVolume);
            obj.setSmall(false);
            obj.setForeground(Color.WHITE);

            return obj;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainTitle = new javax.swing.JLabel();
        partitionListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        jcbPartition = new javax.swing.JComboBox();
        mercuryScrollPane0 = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        volumeArchitecturePanel = new javax.swing.JPanel();
        volumeArchitectureLB = new javax.swing.JLabel();
        partitionScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        previousButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        volumeInformationPanel = new javax.swing.JPanel();
        volumeInformationLB = new javax.swing.JLabel();
        capacityLB = new javax.swing.JLabel();
        formatLB = new javax.swing.JLabel();
        nameLB = new javax.swing.JLabel();
        jtfPartitionName = new javax.swing.JTextField();
        jcbFormat = new javax.swing.JComboBox();
        jtfCapacityValue = new javax.swing.JTextField();
        jlPercent = new javax.swing.JLabel();

        mainTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
        mainTitle.setText(bundle.getString("Partition Setting"));
        mainTitle.setFocusable(false);
        mainTitle.setRequestFocusEnabled(false);
        mainTitle.setVerifyInputWhenFocusTarget(false);

        partitionListPane.setBackground(new java.awt.Color(204, 255, 51));

        // The combo index is the partition count minus one. jcbPartitionItemStateChanged uses that
        // index to rebuild the slices.
        jcbPartition.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"1 Partition", "2 Partitions", "3 Partitions"}));
        jcbPartition.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbPartitionItemStateChanged(evt);
            }
        });

        mercuryScrollPane0.setForeground(new java.awt.Color(255, 255, 255));
        mercuryScrollPane0.setHorizontalScrollbarPolicy(1);
        mercuryScrollPane0.setUsingBorder(false);
        mercuryScrollPane0.setVerticalScrollbarPolicy(2);
        mercuryScrollPane0.setView(partitionListPane);

        volumeArchitecturePanel.setOpaque(false);

        volumeArchitectureLB.setForeground(new java.awt.Color(255, 255, 255));
        volumeArchitectureLB.setText(bundle.getString("Volume Architechture"));

        partitionScrollPane.setHorizontionScrollBarDisplayed(false);
        partitionScrollPane.setNoBackground(true);
        partitionScrollPane.setView(partitionListPane);

        org.jdesktop.layout.GroupLayout volumeArchitecturePanelLayout = new org.jdesktop.layout.GroupLayout(volumeArchitecturePanel);
        volumeArchitecturePanel.setLayout(volumeArchitecturePanelLayout);
        volumeArchitecturePanelLayout.setHorizontalGroup(
            volumeArchitecturePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(volumeArchitecturePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(volumeArchitecturePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(partitionScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 166, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(volumeArchitectureLB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        volumeArchitecturePanelLayout.setVerticalGroup(
            volumeArchitecturePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(volumeArchitecturePanelLayout.createSequentialGroup()
                .add(volumeArchitectureLB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(partitionScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
        );

        previousButton.setFont(new java.awt.Font("Dialog", 0, 12));
        previousButton.setText(bundle.getString("previous"));
        previousButton.setFocusPainted(false);
        previousButton.setMaximumSize(new java.awt.Dimension(95, 27));
        previousButton.setPreferredSize(new java.awt.Dimension(81, 27));
        previousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previousButtonpreviousPanel(evt);
            }
        });

        nextButton.setFont(new java.awt.Font("Dialog", 0, 12));
        nextButton.setText(bundle.getString("next"));
        // Next starts disabled. The start-up thread and the name key handlers are the only code
        // that turns it on.
        nextButton.setEnabled(false);
        nextButton.setFocusPainted(false);
        nextButton.setMaximumSize(new java.awt.Dimension(81, 27));
        nextButton.setMinimumSize(new java.awt.Dimension(81, 27));
        nextButton.setPreferredSize(new java.awt.Dimension(81, 27));
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonnextPanel(evt);
            }
        });

        volumeInformationPanel.setOpaque(false);

        volumeInformationLB.setForeground(new java.awt.Color(255, 255, 255));
        volumeInformationLB.setText(bundle.getString("Volume Information"));

        capacityLB.setForeground(new java.awt.Color(255, 255, 255));
        capacityLB.setText("Capacity :");

        formatLB.setForeground(new java.awt.Color(255, 255, 255));
        formatLB.setText(bundle.getString("Format"));

        nameLB.setForeground(new java.awt.Color(255, 255, 255));
        nameLB.setText(bundle.getString("Name"));

        // Limits the partition name to 32 characters through deviceNameFilter, which applies both
        // to typing and to pasting.
        jtfPartitionName.setDocument(new deviceNameFilter(32));
        jtfPartitionName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jtfPartitionNameKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jtfPartitionNameKeyTyped(evt);
            }
        });

        // This five-entry order is the one fileSystemIndex maps to. The ppc branch in the
        // constructor replaces it afterwards.
        jcbFormat.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Journaled HFS+", "HFS+", "Case-sensitive HFS+", "Case-sensitive Journaled HFS+", "MS-DOS FAT32"}));
        jcbFormat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbFormatActionPerformed(evt);
            }
        });

        jlPercent.setForeground(new java.awt.Color(255, 255, 255));
        jlPercent.setText("%");

        org.jdesktop.layout.GroupLayout volumeInformationPanelLayout = new org.jdesktop.layout.GroupLayout(volumeInformationPanel);
        volumeInformationPanel.setLayout(volumeInformationPanelLayout);
        volumeInformationPanelLayout.setHorizontalGroup(
            volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, volumeInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(volumeInformationLB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                    .add(volumeInformationPanelLayout.createSequentialGroup()
                        .add(volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(capacityLB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(formatLB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(nameLB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jtfPartitionName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                            .add(jcbFormat, 0, 202, Short.MAX_VALUE)
                            .add(volumeInformationPanelLayout.createSequentialGroup()
                                .add(jtfCapacityValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jlPercent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
        );
        volumeInformationPanelLayout.setVerticalGroup(
            volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(volumeInformationPanelLayout.createSequentialGroup()
                .add(volumeInformationLB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(volumeInformationPanelLayout.createSequentialGroup()
                        .add(nameLB)
                        .add(15, 15, 15)
                        .add(formatLB)
                        .add(15, 15, 15)
                        .add(capacityLB))
                    .add(volumeInformationPanelLayout.createSequentialGroup()
                        .add(jtfPartitionName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(jcbFormat, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                        .add(volumeInformationPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jtfCapacityValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jlPercent))))
                .addContainerGap(65, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(volumeArchitecturePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(volumeInformationPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(10, 10, 10))
                    .add(layout.createSequentialGroup()
                        .add(previousButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(volumeArchitecturePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(volumeInformationPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(94, 94, 94)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, previousButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(7, 7, 7))))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Picks the earlier step from the number of connected disks. With 0 disks, it shows an error
     * and calls mr.deviceNotFound. With exactly 1, it returns to PartitionScheme, and with 2 or
     * more to CreateNewVolume.
     */
    private void previousButtonpreviousPanel(ActionEvent evt) {//GEN-FIRST:event_previousButtonpreviousPanel

        int diskNumber = setting.getDSJni().getNumberOfConnectedDisk();
        if (diskNumber < 1) {
            JOptionPane.showMessageDialog(mr.getRootFrame(),
                    bundle.getString("insert disk"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            mr.deviceNotFound();
        } else if (diskNumber == 1) {
            root.refreshUI(new PartitionScheme(root, mr, setting));
        } else if (diskNumber > 1) {
            root.refreshUI(new CreateNewVolume(root, mr, setting));
        }

    }//GEN-LAST:event_previousButtonpreviousPanel

    /**
     * Only the slice on screen is updated from the fields here. The other slices keep the values
     * saved by listValueChange when the user last switched away from them.
     */
    private void nextButtonnextPanel(ActionEvent evt) {//GEN-FIRST:event_nextButtonnextPanel

        if (jtfCapacityValue.getText() == null) {
            return;
        }


        SliceModel mod = (SliceModel) sliceMap.get(partitionName);
        mod.setCapacity(jtfCapacityValue.getText());
        String sliceName = jtfPartitionName.getText();
        String selectItem = (String) jcbFormat.getSelectedItem();
        // FAT32 names are cut to their first 11 characters, and only in the model. For example,
        // "DS-ABCDEFGHIJ" (13 characters) is stored as "DS-ABCDEFGH", while the text field keeps
        // the full name.
        if ("MS-DOS FAT32".equals(selectItem)) {
            if (jtfPartitionName.getText().length() > 11) {
                sliceName = jtfPartitionName.getText().substring(0, 11);
            }
        }
        mod.setSliceName(sliceName);
        mod.setFileSystemType((String) jcbFormat.getSelectedItem());
        // The whole map, including slices the user never opened, is passed to Settings before
        // AdvancedSetup is built with the same setting.
        setting.setSliceMap(sliceMap);
        root.refreshUI(new AdvancedSetup(root, mr, setting));
    }//GEN-LAST:event_nextButtonnextPanel

    private void jcbFormatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbFormatActionPerformed
    }//GEN-LAST:event_jcbFormatActionPerformed

    /**
     * Rebuilds every partition from scratch when the count changes, so all earlier names, formats
     * and shares are discarded.
     */
    private void jcbPartitionItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcbPartitionItemStateChanged
        int state = evt.getStateChange();
        // An ItemListener also receives a DESELECTED event for the previous item. Acting only on
        // SELECTED rebuilds the map once per change.
        if (state == ItemEvent.SELECTED) {
            double capacity = 100.0;
            int index = ((JComboBox) evt.getSource()).getSelectedIndex();

            // Both the icons and the models are cleared together, so every icon keeps a matching
            // sliceMap entry.
            partitionListPane.clear();
            sliceMap.clear();

            totalPartition = index + 1;
            // One SliceModel is created per chosen partition, named "Partition 1" up to "Partition
            // N", and keyed by that name in sliceMap. Each gets the first format in the list and
            // an equal whole-number share of 100. For example, picking "3 Partitions" gives index
            // 2, totalPartition 3 and a capacity of "33" for each, so the shares add up to 99
            // rather than 100. The fields on screen then belong to "Partition 1".
            for (int i = 0; i <= index; i++) {
                partitionListPane.addComponent(getSmartObject("Partition " + String.valueOf(i + 1)));
                SliceModel mod = new SliceModel("Partition " + String.valueOf(i + 1), (String) jcbFormat.getItemAt(0), String.valueOf((int) (capacity / (double) totalPartition)));
                sliceMap.put(mod.getSliceName(), mod);
            }
            // Only the capacity field is rewritten here. The name and format fields keep their
            // current text, and the next icon switch saves that text into "Partition 1" before
            // loading the chosen slice.
            partitionName = "Partition 1";
            jtfCapacityValue.setText(Integer.toString((int) (capacity / (double) totalPartition)));
        }
    }

    /**
     * Next is enabled only while the trimmed name is non-empty. For example, a name of three
     * spaces disables it.
     */
    private void jtfPartitionNameKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtfPartitionNameKeyReleased

        if ("".equals(jtfPartitionName.getText().trim())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }//GEN-LAST:event_jtfPartitionNameKeyReleased

    /**
     * Applies the same rule as the key-released handler, so the button state follows each
     * keystroke.
     */
    private void jtfPartitionNameKeyTyped(KeyEvent evt) {//GEN-FIRST:event_jtfPartitionNameKeyTyped

        if ("".equals(jtfPartitionName.getText().trim())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }//GEN-LAST:event_jtfPartitionNameKeyTyped
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel capacityLB;
    private javax.swing.JLabel formatLB;
    private javax.swing.JLabel volumeArchitectureLB;
    private javax.swing.JLabel volumeInformationLB;
    private javax.swing.JPanel volumeArchitecturePanel;
    private javax.swing.JPanel volumeInformationPanel;
    private javax.swing.JComboBox jcbFormat;
    private javax.swing.JComboBox jcbPartition;
    private javax.swing.JLabel jlPercent;
    private javax.swing.JTextField jtfCapacityValue;
    private javax.swing.JTextField jtfPartitionName;
    private javax.swing.JLabel mainTitle;
    private com.alderia.smartNavi.commonUI.MercuryListPane partitionListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mercuryScrollPane0;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane partitionScrollPane;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton previousButton;
    private javax.swing.JLabel nameLB;
    // End of variables declaration//GEN-END:variables

    //Limit the length of input for the device name
    class deviceNameFilter extends PlainDocument {

        /**
         * Maximum document length in characters. The constructor sets it, and this panel uses 32.
         */
        private int iMaxLength = -1;

        public deviceNameFilter(int iMaxLength) {
            this.iMaxLength = iMaxLength;
        }

        /**
         * A null or empty insert changes nothing. An insert that would push the total past
         * iMaxLength is dropped whole, not cut down. For example, with 30 characters present,
         * pasting "abc" inserts nothing, while typing one character still fits.
         */
        public void insertString(int offset, String stringInput, AttributeSet asAttributeSet) throws BadLocationException {
            if (stringInput == null || stringInput.length() == 0) {
                return;
            }
            if ((getLength() + stringInput.length()) <= iMaxLength) {
                try {
                    super.insertString(offset, stringInput, asAttributeSet);
                } catch (BadLocationException ex) {
                }
            } else {
                return;
            }

        }
    }
}
