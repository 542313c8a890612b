/*
 * Builds a setup-wizard step where the user chooses how a new volume is laid out across the
 * connected disks. The choices are automatic, or manual with Maximum Capacity or Data Protection,
 * and Data Protection adds RAID level radios and a spare-drive box. The constructor reads the
 * connected disk count once into diskNumber, and the handlers branch on it to decide which choices
 * are enabled and which are preselected. Each choice is written straight into the shared Settings
 * object through determineRAIDAutomatically, determineRaidManually and setConfirmRaidMode, so
 * later steps read the result there. Handlers drive one another through doClick and programmatic
 * selection: item listeners fire on any selection change, while action listeners fire only on
 * clicks. Previous and Next hand the root a new neighbouring step built with the same root,
 * resource and settings objects.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Implements SubpluginInterface through the three methods at the end of the class; all user
 * interaction goes through the Swing listeners wired in initComponents.
 */
public class CreateNewVolume extends javax.swing.JPanel implements SubpluginInterface {
    /**
     * Wizard container; Previous and Next call its refreshUI with the newly built step and pass it
     * on to that step.
     */
    private RootPanel root;
    private MainResource mainresource;
    /**
     * Shared wizard state. Every choice made on this panel is pushed into it, and the same object
     * goes to the neighbouring steps so the choice outlives this panel. It also supplies the disk
     * interface read in the constructor.
     */
    private Settings setting;
    /**
     * Loaded when the object is created, before the constructor body runs, so its strings are
     * ready for the labels set there; getBundle throws MissingResourceException if the base name
     * cannot be found.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle"); 
    /**
     * Holds -1 only until the constructor overwrites it with the connected disk count, and it is
     * assigned nowhere else, so later disk changes are not seen by this panel. Handlers act on the
     * values 2, 3 and 4.
     */
    int diskNumber = -1;

    /** Creates new form CreateNewVolume */
    public CreateNewVolume(RootPanel root, MainResource mainresource, Settings setting) {
        this.root = root;
        this.mainresource = mainresource;
        this.setting = setting;
        

        // Must run first, since every widget field used below is created in initComponents and is
        // still null before it.
        initComponents();
        
        buttonRaidCustom.setVisible(false);
        
        // Content-area fill is set only for the two OS types tested here; any other value leaves
        // the Swing default.
        int os_type = mainresource.getOS();
        if (os_type == MainResource.OS_MAC) {
            //set button content area
            nextButton.setContentAreaFilled(false);
            previousButton.setContentAreaFilled(false);
        } else if (os_type == MainResource.OS_WINDOWS) {
            nextButton.setContentAreaFilled(true);
            previousButton.setContentAreaFilled(true);
        }
        
        
        //set button opaque
        automaticButton.setOpaque(false);
        manualButton.setOpaque(false);
        maximumButton.setOpaque(false);
        dataprotectionButton.setOpaque(false);
                    
        // These sizes replace the maximum and preferred sizes given in initComponents, because
        // that method has already run; the minimum size of 81 set there on nextButton is left as
        // it was.
        previousButton.setMaximumSize(new Dimension(91,27));
        previousButton.setPreferredSize(new Dimension(91,27));
        nextButton.setMaximumSize(new Dimension(91,27));
        nextButton.setPreferredSize(new Dimension(91,27));
        
        //set document
        settingLabel.setText(bundle.getString("setting"));
        // Replaces the default texts from initComponents with bundle strings; a missing key makes
        // getString throw MissingResourceException, and the constructor fails.
        this.automaticButton.setText(bundle.getString("automatic"));
        this.manualButton.setText(bundle.getString("manual"));
        
        this.manualSettingLabel.setText(bundle.getString("manualsetting"));
        this.chooseTypeLabel.setText(bundle.getString("choose"));
        this.maximumButton.setText(bundle.getString("Maximum Capacity"));
        this.dataprotectionButton.setText(bundle.getString("Data Protection"));
                
        this.previousButton.setText(bundle.getString("previous"));
        this.nextButton.setText(bundle.getString("next"));
        this.createSpareDriveCB.setText(bundle.getString("Create spare drive"));
                        
        Font font = this.settingLabel.getFont();
        FontMetrics fontMetrics = this.settingLabel.getFontMetrics(font);
        int length = fontMetrics.stringWidth(bundle.getString("setting"));
        int xx = 10 + length + 10;
        
        font = this.manualSettingLabel.getFont();
        fontMetrics = this.manualSettingLabel.getFontMetrics(font);
        length = fontMetrics.stringWidth(bundle.getString("manualsetting"));
        xx = 10 + length + 10;
        
        jpanelRaidCustom.setVisible(false);
        
        // Read once; the branches below and every handler depend on this count.
        diskNumber = setting.getDSJni().getNumberOfConnectedDisk();
        // diskNumber = the number of disk
        // base on diskNumber decide which radio button you can select


        if (diskNumber <= 0) {
            // The status text is a MessageFormat pattern taken from the bundle; any {0} in it is
            // replaced with this single fixed argument.
            Object[] arguments = {"DS4600"};
            String text = bundle.getString("insert disk");
            MessageFormat form = new MessageFormat(text);
            String message = form.format(arguments);
            this.labelStatus.setText(message);
            
            // With no disk connected, Next and every mode and type choice are disabled, and the
            // constructor returns early, so the automatic default below is never written for this
            // panel.
            nextButton.setEnabled(false);
            automaticButton.setEnabled(false);
            manualButton.setEnabled(false); 
            maximumButton.setEnabled(false); 
            dataprotectionButton.setEnabled(false); 
            return;
        } else if (diskNumber == 1) {
            // One disk leaves automatic as the only mode, so manualButtonActionPerformed cannot be
            // reached by a click with diskNumber 1.
            manualButton.setEnabled(false); 
        }
        buttonRaidCustom.setVisible(false);
        // Kept hidden until dataprotectionButtonActionPerformed shows it.
        createSpareDriveCB.setVisible(false);
        // Matches the automatic and maximum radios preselected in initComponents, so the settings
        // agree with the screen even if the user clicks nothing.
        setting.determineRAIDAutomatically(); // default:Maximum Capacity
  
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Each group keeps at most one member selected. modeButtonGroup holds automatic and
        // manual, raidTypeButtonGroup holds maximum and data protection, and buttonGroupRaidCustom
        // holds the three RAID radios. Selecting one member programmatically deselects the other,
        // which fires item events on both.
        modeButtonGroup = new javax.swing.ButtonGroup();
        raidTypeButtonGroup = new javax.swing.ButtonGroup();
        buttonGroupRaidCustom = new javax.swing.ButtonGroup();
        buttonRaidCustom = new javax.swing.JButton();
        settingLabel = new javax.swing.JLabel();
        manualButton = new javax.swing.JRadioButton();
        manualSettingLabel = new javax.swing.JLabel();
        dataprotectionButton = new javax.swing.JRadioButton();
        maximumButton = new javax.swing.JRadioButton();
        chooseTypeLabel = new javax.swing.JLabel();
        previousButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        automaticButton = new javax.swing.JRadioButton();
        labelStatus = new javax.swing.JLabel();
        jpanelRaidCustom = new javax.swing.JPanel();
        jrbRaid1 = new javax.swing.JRadioButton();
        jrbRaid5 = new javax.swing.JRadioButton();
        jrbRaid10 = new javax.swing.JRadioButton();
        createSpareDriveCB = new javax.swing.JCheckBox();

        // The text "-->" and command "toRight" are the starting state the toggle in
        // buttonRaidCustomActionPerformed expects; the command equals COMMAND_TO_RIGHT, so the
        // first press takes the show branch.
        buttonRaidCustom.setFont(new java.awt.Font("Lucida Grande", 1, 16));
        buttonRaidCustom.setForeground(new java.awt.Color(255, 255, 255));
        buttonRaidCustom.setText("-->");
        buttonRaidCustom.setActionCommand("toRight");
        buttonRaidCustom.setBorderPainted(false);
        buttonRaidCustom.setContentAreaFilled(false);
        buttonRaidCustom.setFocusPainted(false);
        buttonRaidCustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRaidCustomActionPerformed(evt);
            }
        });

        settingLabel.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        settingLabel.setForeground(new java.awt.Color(255, 255, 255));
        settingLabel.setText("Setting:");
        settingLabel.setFocusable(false);
        settingLabel.setRequestFocusEnabled(false);
        settingLabel.setVerifyInputWhenFocusTarget(false);

        modeButtonGroup.add(manualButton);
        manualButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        manualButton.setForeground(new java.awt.Color(255, 255, 255));
        manualButton.setText("Manual");
        manualButton.setFocusPainted(false);
        manualButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        manualButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualButtonActionPerformed(evt);
            }
        });

        manualSettingLabel.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        manualSettingLabel.setForeground(new java.awt.Color(255, 255, 255));
        manualSettingLabel.setText("Manual Setting");
        manualSettingLabel.setFocusable(false);
        manualSettingLabel.setRequestFocusEnabled(false);
        manualSettingLabel.setVerifyInputWhenFocusTarget(false);

        raidTypeButtonGroup.add(dataprotectionButton);
        dataprotectionButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        dataprotectionButton.setForeground(new java.awt.Color(255, 255, 255));
        dataprotectionButton.setText("Data Protection");
        // Both volume type radios start disabled; only manualButtonActionPerformed enables them,
        // and automaticButtonActionPerformed disables them again.
        dataprotectionButton.setEnabled(false);
        dataprotectionButton.setFocusPainted(false);
        dataprotectionButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The item listener sees every selection change of this radio, including the deselection
        // caused by selecting maximumButton and programmatic setSelected calls; the action
        // listener below runs only on a user click or doClick.
        dataprotectionButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dataprotectionButtonItemStateChanged(evt);
            }
        });
        dataprotectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dataprotectionButtonActionPerformed(evt);
            }
        });

        raidTypeButtonGroup.add(maximumButton);
        maximumButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        maximumButton.setForeground(new java.awt.Color(255, 255, 255));
        // Preselected together with automaticButton, matching the automatic default the
        // constructor writes into settings.
        maximumButton.setSelected(true);
        maximumButton.setText("Maximum Capacity");
        maximumButton.setEnabled(false);
        maximumButton.setFocusPainted(false);
        maximumButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        maximumButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maximumButtonActionPerformed(evt);
            }
        });

        chooseTypeLabel.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        chooseTypeLabel.setForeground(new java.awt.Color(255, 255, 255));
        chooseTypeLabel.setText("Choose the type of  volume you want to create");
        chooseTypeLabel.setFocusable(false);
        chooseTypeLabel.setRequestFocusEnabled(false);
        chooseTypeLabel.setVerifyInputWhenFocusTarget(false);

        previousButton.setFont(new java.awt.Font("Dialog", 0, 12));
        // Same base name as the bundle field; the constructor sets these two texts again from that
        // field and also replaces the sizes given here.
        ResourceBundle mainBundle =ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
        previousButton.setText(mainBundle.getString("previous"));
        previousButton.setFocusPainted(false);
        previousButton.setMaximumSize(new java.awt.Dimension(95, 27));
        previousButton.setPreferredSize(new java.awt.Dimension(81, 27));
        previousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previousButtonActionPerformed(evt);
            }
        });

        nextButton.setFont(new java.awt.Font("Dialog", 0, 12));
        nextButton.setText(mainBundle.getString("next"));
        nextButton.setFocusPainted(false);
        nextButton.setMaximumSize(new java.awt.Dimension(81, 27));
        nextButton.setMinimumSize(new java.awt.Dimension(81, 27));
        nextButton.setPreferredSize(new java.awt.Dimension(81, 27));
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        modeButtonGroup.add(automaticButton);
        automaticButton.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        automaticButton.setForeground(new java.awt.Color(255, 255, 255));
        automaticButton.setSelected(true);
        automaticButton.setText("Automatic");
        automaticButton.setFocusPainted(false);
        automaticButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        automaticButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                automaticButtonActionPerformed(evt);
            }
        });

        labelStatus.setBackground(new java.awt.Color(255, 255, 102));
        labelStatus.setForeground(new java.awt.Color(255, 255, 255));

        // Not opaque, so the background colour set above is not painted and the parent shows
        // through.
        jpanelRaidCustom.setBackground(new java.awt.Color(153, 255, 153));
        jpanelRaidCustom.setForeground(new java.awt.Color(255, 255, 255));
        jpanelRaidCustom.setOpaque(false);

        buttonGroupRaidCustom.add(jrbRaid1);
        jrbRaid1.setForeground(new java.awt.Color(255, 255, 255));
        jrbRaid1.setText("RAID 1");
        jrbRaid1.setContentAreaFilled(false);
        // Each RAID radio has an item listener, which acts only on SELECTED events including
        // programmatic ones, and an action listener for clicks. A click on an unselected radio
        // runs both, writing the same mode twice.
        jrbRaid1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbRaid1ItemStateChanged(evt);
            }
        });
        jrbRaid1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbRaid1ActionPerformed(evt);
            }
        });

        buttonGroupRaidCustom.add(jrbRaid5);
        jrbRaid5.setForeground(new java.awt.Color(255, 255, 255));
        jrbRaid5.setText("RAID 5 ");
        jrbRaid5.setContentAreaFilled(false);
        jrbRaid5.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbRaid5ItemStateChanged(evt);
            }
        });
        jrbRaid5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbRaid5ActionPerformed(evt);
            }
        });

        buttonGroupRaidCustom.add(jrbRaid10);
        jrbRaid10.setForeground(new java.awt.Color(255, 255, 255));
        jrbRaid10.setText("RAID 10 ");
        jrbRaid10.setContentAreaFilled(false);
        jrbRaid10.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbRaid10ItemStateChanged(evt);
            }
        });
        jrbRaid10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbRaid10ActionPerformed(evt);
            }
        });

        // Lays the three RAID radios out in one row aligned on their text baseline, with the
        // leftover width going to the trailing gap.
        org.jdesktop.layout.GroupLayout jpanelRaidCustomLayout = new org.jdesktop.layout.GroupLayout(jpanelRaidCustom);
        jpanelRaidCustom.setLayout(jpanelRaidCustomLayout);
        jpanelRaidCustomLayout.setHorizontalGroup(
            jpanelRaidCustomLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jpanelRaidCustomLayout.createSequentialGroup()
                .add(jrbRaid1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jrbRaid5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jrbRaid10)
                .addContainerGap(253, Short.MAX_VALUE))
        );
        jpanelRaidCustomLayout.setVerticalGroup(
            jpanelRaidCustomLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jpanelRaidCustomLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jrbRaid1)
                .add(jrbRaid5)
                .add(jrbRaid10))
        );

        createSpareDriveCB.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        createSpareDriveCB.setForeground(new java.awt.Color(255, 255, 255));
        createSpareDriveCB.setText("Create spare drive");
        // Starts disabled; dataprotectionButtonActionPerformed enables it for three or four disks,
        // and dataprotectionButtonItemStateChanged disables it again whenever Data Protection is
        // disabled.
        createSpareDriveCB.setEnabled(false);
        createSpareDriveCB.setOpaque(false);
        createSpareDriveCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                createSpareDriveCBItemStateChanged(evt);
            }
        });
        createSpareDriveCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createSpareDriveCBActionPerformed(evt);
            }
        });

        // Horizontally, the labels and radios share one left-aligned column, and the RAID panel
        // and spare box are indented below them. Previous and Next sit side by side at the
        // trailing edge, each with a preferred width of 100.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(automaticButton)
                                .add(manualButton)
                                .add(manualSettingLabel)
                                .add(chooseTypeLabel)
                                .add(maximumButton)
                                .add(dataprotectionButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 138, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(layout.createSequentialGroup()
                                    .add(settingLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(labelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)))
                            .add(12, 12, 12))
                        .add(layout.createSequentialGroup()
                            .add(19, 19, 19)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jpanelRaidCustom, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(createSpareDriveCB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .addContainerGap()))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(previousButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        // Vertically the rows stack with fixed gaps. The stretchable gap of at least 31 above the
        // Previous/Next row takes any extra height, which keeps those buttons at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(labelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(settingLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(automaticButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(manualButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(manualSettingLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13)
                .add(chooseTypeLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(maximumButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(dataprotectionButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(createSpareDriveCB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jpanelRaidCustom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 31, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(nextButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(previousButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /****************************EVENT***************************************/
    private void manualButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_manualButtonActionPerformed
        // Opened because initComponents and automatic mode leave it disabled. For five or more
        // disks this is the only type radio opened, and Data Protection stays disabled.
        maximumButton.setEnabled(true); // element 1
        createSpareDriveCB.setVisible(false); // element 5
        // With 2 or 4 disks both manual modes are open. The current radio choice in raidTypeButtonGroup
        // is pushed to settings right away, because switching to manual fires no action on those
        // radios.
        if (diskNumber == 2 || diskNumber == 4) {
           dataprotectionButton.setEnabled(true); // element 2
           if (dataprotectionButton.isSelected()) {
               setting.determineRaidManually(Settings.TYPE_RAID_DATA);
           } else if (maximumButton.isSelected()) {
               setting.determineRaidManually(Settings.TYPE_RAID_MAXI);
           }
       } 
        // Three disks allow only Data Protection, so Maximum is disabled and Data Protection is
        // selected, then clicked. The click must come after enabling it, because a disabled button
        // ignores doClick. It runs dataprotectionButtonActionPerformed, which shows the RAID
        // panel, selects RAID 5 and enables the spare box.
        if (diskNumber == 3) { 
            maximumButton.setEnabled(false); // element 1
            dataprotectionButton.setEnabled(true); // element 2
            dataprotectionButton.setSelected(true); // element 2
            dataprotectionButton.doClick();
            // Resets only the toggle command, not the arrow text, so the next press of
            // buttonRaidCustom takes its show branch.
            buttonRaidCustom.setActionCommand("toRight");
            setting.determineRaidManually(Settings.TYPE_RAID_DATA);
        }
    }//GEN-LAST:event_manualButtonActionPerformed

    /**
     * Builds a new PartitionScheme with the same root, resource and settings and passes it to
     * root.refreshUI; choices already written to settings go with it.
     */
    private void previousButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previousButtonActionPerformed
        // back to PartitionScheme
        root.refreshUI(new PartitionScheme(root, mainresource, setting));
    }//GEN-LAST:event_previousButtonActionPerformed

    /**
     * Builds a new FileSystemType the same way. Next is disabled when no disk is connected, so a
     * click cannot reach this in that case.
     */
    private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
        // into next frame
        root.refreshUI(new FileSystemType(root, mainresource, setting));
    }//GEN-LAST:event_nextButtonActionPerformed

    private void automaticButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_automaticButtonActionPerformed
        // switch to automatic mode
        maximumButton.setEnabled(false); // element 1
        // Disabling Data Protection before the selection change below matters. When
        // maximumButton.setSelected deselects Data Protection,
        // dataprotectionButtonItemStateChanged finds it disabled and disables the spare box as
        // well.
        dataprotectionButton.setEnabled(false); // element 2
        ////////////////////////////////
        buttonRaidCustom.setVisible(false); // element 9
        createSpareDriveCB.setVisible(false); // element 5
        jpanelRaidCustom.setVisible(false);
        ////////////////////////////////
        maximumButton.setSelected(true); // element 2
        createSpareDriveCB.setSelected(false); // element 5
        setting.determineRAIDAutomatically(); // automatic mode is maximumcapacity
    }//GEN-LAST:event_automaticButtonActionPerformed

    /**
     * Writes TYPE_RAID_MAXI and hides the RAID panel, the toggle button and the spare box.
     */
    private void maximumButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_maximumButtonActionPerformed
        // maximum mode
        setting.determineRaidManually(Settings.TYPE_RAID_MAXI); // MAXIMUMCAPACITY
        ////////////////////////////////
        buttonRaidCustom.setVisible(false); // element 9
        jpanelRaidCustom.setVisible(false);
        createSpareDriveCB.setVisible(false); // element 5
        ////////////////////////////////
    }//GEN-LAST:event_maximumButtonActionPerformed

    /**
     * Runs on a user click and on each doClick from manualButtonActionPerformed and
     * createSpareDriveCBItemStateChanged. Each run resets the RAID radios to the defaults for the
     * disk count.
     */
    private void dataprotectionButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dataprotectionButtonActionPerformed
        // Data Protection mode
        setting.determineRaidManually(Settings.TYPE_RAID_DATA); // DATA PROTECTION
        ////////////////////////////////
        jpanelRaidCustom.setVisible(true);
        createSpareDriveCB.setVisible(true);
        ////////////////////////////////
        createSpareDriveCB.setSelected(false);
        // Two disks allow only RAID 1. Selecting it fires jrbRaid1ItemStateChanged, which writes
        // CONFIRM_RAID_1, but only if RAID 1 was not already selected, since otherwise no item
        // event fires.
        if (diskNumber == 2) {
            jrbRaid1.setEnabled(true);
            jrbRaid5.setEnabled(false);
            jrbRaid10.setEnabled(false);
            jrbRaid1.setSelected(true);
            
        } else if (diskNumber == 3) { 
            // Three disks allow RAID 5 only. Its item handler sees diskNumber 3 and writes
            // CONFIRM_RAID_5_3D, and the enabled spare box lets createSpareDriveCBItemStateChanged
            // switch to RAID 1 when checked.
            jrbRaid1.setEnabled(false);
            jrbRaid5.setEnabled(true);
            jrbRaid5.setSelected(true);
            jrbRaid10.setEnabled(false);
            

            createSpareDriveCB.setEnabled(true); // element 5
        } else if (diskNumber == 4) {
            // Four disks open RAID 5 and RAID 10 and close RAID 1. The box was cleared above, so
            // the RAID 5 item handler writes CONFIRM_RAID_5_4D if the selection changes.
            jrbRaid1.setEnabled(false);
            createSpareDriveCB.setEnabled(true);
            jrbRaid5.setEnabled(true);
            jrbRaid5.setSelected(true);
            // Written directly because setSelected fires no item event when RAID 5 was already
            // selected, for example on a second pass through this method.
            setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_5_4D);
            jrbRaid10.setEnabled(true);
        }
        
    }//GEN-LAST:event_dataprotectionButtonActionPerformed

    /**
     * The toggle in buttonRaidCustomActionPerformed compares the button's action command with
     * these values; the literal "toRight" set in initComponents and manualButtonActionPerformed
     * equals the first.
     */
    private final String COMMAND_TO_RIGHT = "toRight";
    private final String COMMAND_TO_LEFT = "toLeft";
    
    private javax.swing.JRadioButton automaticButton;
    private javax.swing.ButtonGroup modeButtonGroup;
    private javax.swing.ButtonGroup raidTypeButtonGroup;
    private javax.swing.ButtonGroup buttonGroupRaidCustom;
    private javax.swing.JButton buttonRaidCustom;
    private javax.swing.JCheckBox createSpareDriveCB;
    private javax.swing.JRadioButton dataprotectionButton;
    private javax.swing.JLabel manualSettingLabel;
    private javax.swing.JLabel chooseTypeLabel;
    private javax.swing.JLabel settingLabel;
    private javax.swing.JPanel jpanelRaidCustom;
    private javax.swing.JRadioButton jrbRaid1;
    private javax.swing.JRadioButton jrbRaid10;
    private javax.swing.JRadioButton jrbRaid5;
    private javax.swing.JLabel labelStatus;
    private javax.swing.JRadioButton manualButton;
    private javax.swing.JRadioButton maximumButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton previousButton;

    /**
     * Toggles the RAID panel. On "toRight" it shows the panel, flips the arrow to "<--" and the
     * command to "toLeft", then sets which radios are open for the disk count. On "toLeft" it
     * hides the panel and restores "-->" and "toRight".
     */
    private void buttonRaidCustomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonRaidCustomActionPerformed
        // Only buttonRaidCustom registers this handler, so the event source is that button.
        JButton button = (JButton)evt.getSource();

        if (COMMAND_TO_RIGHT.equals(button.getActionCommand())) {

            button.setText("<--");
            button.setActionCommand(COMMAND_TO_LEFT);

            jpanelRaidCustom.setVisible(true);

            // Follows the same per-count rules as dataprotectionButtonActionPerformed but calls no
            // settings method directly; setSelected reaches settings only through the radios' item
            // handlers, and only when the selection actually changes.
            if (diskNumber == 2) {
                jrbRaid1.setEnabled(true);
                jrbRaid5.setEnabled(false);
                jrbRaid10.setEnabled(false);
                jrbRaid1.setSelected(true);
            } else if (diskNumber == 3) {
                jrbRaid1.setEnabled(false);
                jrbRaid5.setEnabled(true);
                jrbRaid5.setSelected(true);
                jrbRaid10.setEnabled(false);
            } else if (diskNumber == 4) {
                // With four disks, an existing RAID 5 or RAID 10 choice is kept and only that
                // radio is enabled again. With neither selected, RAID 5 is chosen and both are
                // opened. Example: RAID 10 selected before leaves RAID 10 selected and enabled and
                // RAID 5 in its previous enabled state.
                jrbRaid1.setEnabled(false);
                if (jrbRaid5.isSelected()) {
                    jrbRaid5.setEnabled(true);
                    jrbRaid5.setSelected(true);
                } else if (jrbRaid10.isSelected()) {
                    jrbRaid10.setEnabled(true);
                    jrbRaid10.setSelected(true);
                }
                else {
                    jrbRaid5.setEnabled(true);
                    jrbRaid5.setSelected(true);
                    jrbRaid10.setEnabled(true);
                }
            }
        } else if (COMMAND_TO_LEFT.equals(button.getActionCommand())) {

            button.setText("-->");
            button.setActionCommand(COMMAND_TO_RIGHT);

            jpanelRaidCustom.setVisible(false);
        }
    }//GEN-LAST:event_buttonRaidCustomActionPerformed

    /**
     * Only the SELECTED event acts. The DESELECTED event, fired when another radio in the group
     * takes over, is ignored because that radio's own handler writes its mode.
     */
    private void jrbRaid1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jrbRaid1ItemStateChanged
        // raid 1
        boolean isSelected = (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED); //evt.SELECTED = 1
        
        if (isSelected) {
            setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_1);
        }
    }//GEN-LAST:event_jrbRaid1ItemStateChanged

    /**
     * Picks one of the two RAID 5 modes. Example: 3 disks gives CONFIRM_RAID_5_3D; 4 disks with
     * the spare box enabled and checked also gives CONFIRM_RAID_5_3D; 4 disks without a checked,
     * enabled box gives CONFIRM_RAID_5_4D.
     */
    private void jrbRaid5ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jrbRaid5ItemStateChanged
        // raid 5, with spare drive when 3 disks or spare drive chosen on 4 disks
        boolean isSelected = (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED); //evt.SELECTED = 1
        
        if (isSelected) {
            if (diskNumber == 3 || (createSpareDriveCB.isEnabled() == true &&
                                     createSpareDriveCB.isSelected() == true && diskNumber == 4) ){
                setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_5_3D);
            }else {
                setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_5_4D);
            }
        }
    }//GEN-LAST:event_jrbRaid5ItemStateChanged

    /**
     * Writes CONFIRM_RAID_10 on selection. In the code shown, RAID 10 is enabled or selected only
     * in the four-disk branches.
     */
    private void jrbRaid10ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jrbRaid10ItemStateChanged
        // raid 10
        boolean isSelected = (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED); //evt.SELECTED = 1
        
        if (isSelected) {
            setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_10);
        }
    }//GEN-LAST:event_jrbRaid10ItemStateChanged

    /**
     * Acts only while Data Protection is selected. This also filters the item events fired when
     * automatic mode or the Data Protection action clears the box.
     */
    private void createSpareDriveCBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_createSpareDriveCBItemStateChanged

        if (!dataprotectionButton.isSelected()) {
            return;
        }

        // Checking the box switches to RAID 1. RAID 1 is enabled before doClick because a disabled
        // button ignores it, and the click runs both RAID 1 handlers, writing CONFIRM_RAID_1.
        // Three disks then lose RAID 5. Four disks keep RAID 5, which with the box checked maps to
        // CONFIRM_RAID_5_3D, and lose RAID 10. Other disk counts match no case and change nothing.
        if (createSpareDriveCB.isSelected()) {
            switch (diskNumber) {
                case 3:
                    jrbRaid1.setEnabled(true);
                    jrbRaid1.doClick();
                    jrbRaid5.setEnabled(false);
                    break;
                case 4:
                    jrbRaid1.setEnabled(true);
                    jrbRaid1.doClick();
                    jrbRaid5.setEnabled(true);
                    jrbRaid10.setEnabled(false);
                    break;
            }
        }
        else {
            // Unchecking reruns the Data Protection action, which restores the default radios and
            // mode for the disk count; that action clears the box again, firing no event because
            // it is already clear.
            dataprotectionButton.doClick();
        }
    }//GEN-LAST:event_createSpareDriveCBItemStateChanged

    /**
     * Empty; everything the box does comes from its item listener.
     */
    private void createSpareDriveCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createSpareDriveCBActionPerformed
    }//GEN-LAST:event_createSpareDriveCBActionPerformed

    /**
     * Runs on clicks, including the doClick from the spare box handler. It writes the same mode as
     * the item handler, so clicking an already selected RAID 1, which fires no item event, still
     * records it.
     */
    private void jrbRaid1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jrbRaid1ActionPerformed
        setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_1);
    }//GEN-LAST:event_jrbRaid1ActionPerformed

    /**
     * Same rule as jrbRaid5ItemStateChanged, so clicking an already selected RAID 5 still records
     * the mode matching the current spare box. Example: 4 disks with the box checked gives
     * CONFIRM_RAID_5_3D.
     */
    private void jrbRaid5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jrbRaid5ActionPerformed
        if (diskNumber == 3 || (createSpareDriveCB.isEnabled() == true &&
            createSpareDriveCB.isSelected() == true && diskNumber == 4) ) {
            setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_5_3D);
        }
        else {
            setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_5_4D);
        }
    }//GEN-LAST:event_jrbRaid5ActionPerformed

    /**
     * Click counterpart of jrbRaid10ItemStateChanged; it records RAID 10 even when the radio was
     * already selected.
     */
    private void jrbRaid10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jrbRaid10ActionPerformed
        setting.setConfirmRaidMode(DSJNI.CONFIRM_RAID_10);
    }//GEN-LAST:event_jrbRaid10ActionPerformed

    private void dataprotectionButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_dataprotectionButtonItemStateChanged

        // Item events also come from selection changes in raidTypeButtonGroup. The spare box is switched
        // off only if Data Protection is disabled at that moment, as in automatic mode.
        if (!dataprotectionButton.isEnabled()) {
            // In manual mode the button is enabled, so selection changes there leave the spare box
            // alone.
            createSpareDriveCB.setEnabled(false);
        }
    }//GEN-LAST:event_dataprotectionButtonItemStateChanged

    /**
     * Required by SubpluginInterface; the panel does nothing when asked to refresh, and its state
     * changes only through its own listeners.
     */
    @Override
    public void refreshUI() {
        
    }

     /**
      * Supports no property: any key makes it throw UnsupportedOperationException, so callers must
      * not query this panel.
      */
     public String getProperty(String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns true for every subplugin id without acting on it.
     */
    public boolean DispatchEvent(int subpluginId) {
        return true;
    }
}
