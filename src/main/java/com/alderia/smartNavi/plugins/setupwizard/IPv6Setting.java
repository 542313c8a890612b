/*
 * Shows the wizard page for IPv6, where the user picks automatic (DHCP) or manual addressing and,
 * for manual, enters an address, a subnet prefix length, a gateway and two optional DNS servers.
 * The constructor reads the stored IPv6 values from MainResource's NAS data to choose the mode and
 * fill the fields. The radio handlers enable or disable the fields and write the DHCP flag into
 * the shared Settings object at once. Next validates the fields in a fixed order, writes the five
 * values (or the DHCP marker) into Settings and asks RootPanel to swap in the date and time page;
 * Previous swaps back to the network page. The prefix field's document is an IPFilter that lets
 * stored text in unchecked but limits typed input to three characters within 0 to 128 once the
 * first key has been typed.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.plugin.MainResource;

import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Wizard page panel. It holds no network state of its own beyond its text fields; all results go
 * into the Settings object passed between pages.
 */
public class IPv6Setting extends JPanel {

    /**
     * Source of the stored NAS data used to fill the page and of the root frame that owns the
     * error dialogs.
     */
    MainResource mainResource;
    /**
     * Container that replaces the visible wizard page; Next and Previous both hand it a newly
     * built page.
     */
    RootPanel root;
    /**
     * Settings object shared by every wizard page; this page writes the DHCP flag and the five
     * IPv6 values into it and passes it on.
     */
    Settings setting;
    BusyDialog dialog;
    private Thread outterThread;
    private StringTokenizer token;
    /**
     * The Next-button errors, IPFilter's range messages and HostnameVerifier's messages read from
     * this field; initComponents loads its own local bundle for the labels.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
    private boolean ipflag = true;
    private boolean maskflag = true;
    private boolean gatewayflag = true;
    private boolean otherflag = true;
    private boolean hostnameflag = true;
    /**
     * HostnameVerifier puts this text back into the field whenever it rejects the input.
     */
    private String oldHostname;
    private java.awt.DefaultKeyboardFocusManager focusManager;
    private java.util.Timer timer;
    private java.util.TimerTask task;

    public IPv6Setting(RootPanel root, MainResource mainResource, Settings setting) {
        this.mainResource = mainResource;
        this.root = root;
        this.setting = setting;
        initComponents();
        initInputVerifier();
        // Only Mac and Windows are tested; on any other OS the Next button keeps its default
        // content-area fill.
        int os_type = mainResource.getOS();
        if (os_type == MainResource.OS_MAC) {
            jbNext.setContentAreaFilled(false);
        } else if (os_type == MainResource.OS_WINDOWS) {
            jbNext.setContentAreaFilled(true);
        }



        // DHCP mode is shown when there is no stored gateway or the stored address is "x" or
        // "dhcp". "dhcp" is the address marker this page writes for DHCP. Reading a value in that
        // form therefore reopens the page in automatic mode.
        if (mainResource.getNASData().getV6Gateway().length() == 0 || "x".equals(mainResource.getNASData().getV6IP()) || "dhcp".equals(mainResource.getNASData().getV6IP())) {

            // setSelected fires no ActionEvent, so the radio handlers do not run here and
            // setting's DHCP flag is left untouched until the user clicks a radio button.
            jrbDHCP.setSelected(true);
            jtfIPv6Address.setText("");
            jtfIPv6Gateway.setText("");
            jtfIPv6DNS1.setText("");
            jtfIPv6DNS2.setText("");


            // In DHCP mode the prefix field is not cleared here, but it is still empty because the
            // page was just built.
            setEnable(false);

        } else {
            jrbManual.setSelected(true);
            // Manual mode shows the stored values as they are, so the user edits what is currently
            // saved.
            jtfIPv6Address.setText(mainResource.getNASData().getV6IP());
            jtfIPv6Gateway.setText(mainResource.getNASData().getV6Gateway());
            jtfIPv6DNS1.setText(mainResource.getNASData().getV6DNS1());
            jtfIPv6DNS2.setText(mainResource.getNASData().getV6DNS2());
            // This text enters the IPFilter with checking still off, so a stored prefix of any
            // length or content is shown unfiltered and is only checked by isValidPrefix when Next
            // is pressed.
            jtfSubnetPrefixLength.setText(String.valueOf(mainResource.getNASData().getV6Subnet()));


            setEnable(true);
        }

    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    modeGroup = new javax.swing.ButtonGroup();
    settingLabel = new javax.swing.JLabel();
    manualSettingLabel = new javax.swing.JLabel();
    modePanel = new javax.swing.JPanel();
    jrbDHCP = new javax.swing.JRadioButton();
    jrbManual = new javax.swing.JRadioButton();
    buttonBarPanel = new javax.swing.JPanel();
    navigationButtonPanel = new javax.swing.JPanel();
    previousButton = new javax.swing.JButton();
    jbNext = new javax.swing.JButton();
    statusLabel = new javax.swing.JLabel();
    addressPanel = new javax.swing.JPanel();
    jlIPV6Address = new javax.swing.JLabel();
    jtfIPv6Address = new javax.swing.JTextField();
    jlSubnetPrefixLength = new javax.swing.JLabel();
    jtfSubnetPrefixLength = new javax.swing.JTextField();
    jlGateway = new javax.swing.JLabel();
    jtfIPv6Gateway = new javax.swing.JTextField();
    jlDNS1 = new javax.swing.JLabel();
    jtfIPv6DNS1 = new javax.swing.JTextField();
    jlDNS2 = new javax.swing.JLabel();
    jtfIPv6DNS2 = new javax.swing.JTextField();

    setOpaque(false);

    // Font style 1 is bold; the plain controls below use style 0.
    settingLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    settingLabel.setForeground(new java.awt.Color(255, 255, 255));
    // This local bundle hides the field of the same name for the rest of initComponents.
    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/setupwizard/resource/MainBundle"); // NOI18N
    settingLabel.setText(bundle.getString("setting")); // NOI18N

    manualSettingLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    manualSettingLabel.setForeground(new java.awt.Color(255, 255, 255));
    manualSettingLabel.setText(bundle.getString("manualsetting")); // NOI18N

    modePanel.setOpaque(false);
    // The 20-pixel horizontal gap separates the DHCP button (WEST) from the Manual button
    // (CENTER).
    modePanel.setLayout(new java.awt.BorderLayout(20, 0));

    // Both radio buttons join modeGroup, so selecting one deselects the other.
    modeGroup.add(jrbDHCP);
    jrbDHCP.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbDHCP.setForeground(new java.awt.Color(255, 255, 255));
    // Automatic is the default; the constructor then selects the mode that matches the stored
    // data.
    jrbDHCP.setSelected(true);
    jrbDHCP.setText(bundle.getString("automatic")); // NOI18N
    jrbDHCP.setContentAreaFilled(false);
    jrbDHCP.setFocusable(false);
    jrbDHCP.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jrbDHCP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jrbDHCPDHCPSelected(evt);
      }
    });

    modePanel.add(jrbDHCP, java.awt.BorderLayout.WEST);

    modeGroup.add(jrbManual);
    jrbManual.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbManual.setForeground(new java.awt.Color(255, 255, 255));
    jrbManual.setText(bundle.getString("manual")); // NOI18N
    jrbManual.setContentAreaFilled(false);
    jrbManual.setFocusable(false);
    jrbManual.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jrbManual.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jrbManualManualSelected(evt);
      }
    });

    modePanel.add(jrbManual, java.awt.BorderLayout.CENTER);

    buttonBarPanel.setOpaque(false);
    // A preferred width of 0 leaves the width to the page's GroupLayout; the height of 27 matches
    // the navigation buttons.
    buttonBarPanel.setPreferredSize(new java.awt.Dimension(0, 27));
    buttonBarPanel.setLayout(new java.awt.BorderLayout());

    navigationButtonPanel.setOpaque(false);
    navigationButtonPanel.setPreferredSize(new java.awt.Dimension(215, 27));
    // FlowLayout alignment 1 is CENTER, with a 5-pixel gap between the buttons and no vertical
    // gap.
    navigationButtonPanel.setLayout(new java.awt.FlowLayout(1, 5, 0));

    previousButton.setFont(new java.awt.Font("Dialog", 0, 12));
    previousButton.setText(bundle.getString("previous")); // NOI18N
    previousButton.setMaximumSize(new java.awt.Dimension(95, 27));
    previousButton.setMinimumSize(new java.awt.Dimension(76, 27));
    previousButton.setPreferredSize(new java.awt.Dimension(100, 27));
    previousButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        previousButtonpreviousPanel(evt);
      }
    });

    navigationButtonPanel.add(previousButton);

    jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
    jbNext.setText(bundle.getString("next")); // NOI18N
    jbNext.setMaximumSize(new java.awt.Dimension(81, 27));
    jbNext.setMinimumSize(new java.awt.Dimension(81, 27));
    jbNext.setPreferredSize(new java.awt.Dimension(100, 27));
    jbNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbNextActionPerformed(evt);
      }
    });

    navigationButtonPanel.add(jbNext);

    buttonBarPanel.add(navigationButtonPanel, java.awt.BorderLayout.EAST);

    statusLabel.setForeground(new java.awt.Color(255, 255, 255));
    // The status label takes the CENTER slot, so it gets whatever width the navigation buttons on
    // the EAST side leave over.
    buttonBarPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

    addressPanel.setOpaque(false);
    // The grid has labels in column 0 and text fields in column 1, one row per setting, rows 0 to
    // 4.
    addressPanel.setLayout(new java.awt.GridBagLayout());

    jlIPV6Address.setFont(new java.awt.Font("Dialog", 0, 12));
    jlIPV6Address.setForeground(new java.awt.Color(255, 255, 255));
    jlIPV6Address.setText(bundle.getString("ipv6address")); // NOI18N
    jlIPV6Address.setFocusable(false);
    jlIPV6Address.setPreferredSize(new java.awt.Dimension(120, 20));
    jlIPV6Address.setRequestFocusEnabled(false);
    jlIPV6Address.setVerifyInputWhenFocusTarget(false);
    // The first row leaves gridx and gridy at RELATIVE, so the address label and field land in row
    // 0 by add order; later rows set both explicitly.
    gridBagConstraints = new java.awt.GridBagConstraints();
    // ipady adds 15 pixels to the label's height, which sets the vertical spacing between rows.
    gridBagConstraints.ipady = 15;
    addressPanel.add(jlIPV6Address, gridBagConstraints);

    jtfIPv6Address.setFont(new java.awt.Font("Dialog", 0, 12));
    jtfIPv6Address.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    jtfIPv6Address.setMinimumSize(new java.awt.Dimension(200, 24));
    // The address field prefers 380 pixels while the other fields prefer 80, but horizontal fill
    // stretches every field to the width of its cell.
    jtfIPv6Address.setPreferredSize(new java.awt.Dimension(380, 24));
    jtfIPv6Address.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        jtfIPv6AddressKeyTyped(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    // Spanning 7 columns with horizontal fill lets each field take all the space to the right of
    // its label.
    gridBagConstraints.gridwidth = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    addressPanel.add(jtfIPv6Address, gridBagConstraints);

    jlSubnetPrefixLength.setFont(new java.awt.Font("Dialog", 0, 12));
    jlSubnetPrefixLength.setForeground(new java.awt.Color(255, 255, 255));
    jlSubnetPrefixLength.setText(bundle.getString("Subnet Prefix Length")); // NOI18N
    jlSubnetPrefixLength.setFocusable(false);
    jlSubnetPrefixLength.setPreferredSize(new java.awt.Dimension(120, 20));
    jlSubnetPrefixLength.setRequestFocusEnabled(false);
    jlSubnetPrefixLength.setVerifyInputWhenFocusTarget(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipady = 15;
    addressPanel.add(jlSubnetPrefixLength, gridBagConstraints);

    jtfSubnetPrefixLength.setFont(new java.awt.Font("Dialog", 0, 12));
    jtfSubnetPrefixLength.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    jtfSubnetPrefixLength.setMinimumSize(new java.awt.Dimension(60, 24));
    jtfSubnetPrefixLength.setPreferredSize(new java.awt.Dimension(80, 25));
    jtfSubnetPrefixLength.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        jtfSubnetPrefixLengthKeyTyped(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    addressPanel.add(jtfSubnetPrefixLength, gridBagConstraints);

    jlGateway.setFont(new java.awt.Font("Dialog", 0, 12));
    jlGateway.setForeground(new java.awt.Color(255, 255, 255));
    jlGateway.setText(bundle.getString("gateway")); // NOI18N
    jlGateway.setFocusable(false);
    jlGateway.setPreferredSize(new java.awt.Dimension(120, 20));
    jlGateway.setRequestFocusEnabled(false);
    jlGateway.setVerifyInputWhenFocusTarget(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.ipady = 15;
    addressPanel.add(jlGateway, gridBagConstraints);

    jtfIPv6Gateway.setFont(new java.awt.Font("Dialog", 0, 12));
    jtfIPv6Gateway.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    jtfIPv6Gateway.setMinimumSize(new java.awt.Dimension(60, 24));
    jtfIPv6Gateway.setPreferredSize(new java.awt.Dimension(80, 25));
    jtfIPv6Gateway.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        jtfIPv6GatewayKeyTyped(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    addressPanel.add(jtfIPv6Gateway, gridBagConstraints);

    jlDNS1.setFont(new java.awt.Font("Dialog", 0, 12));
    jlDNS1.setForeground(new java.awt.Color(255, 255, 255));
    jlDNS1.setText(bundle.getString("dns1")); // NOI18N
    jlDNS1.setFocusable(false);
    jlDNS1.setPreferredSize(new java.awt.Dimension(120, 20));
    jlDNS1.setRequestFocusEnabled(false);
    jlDNS1.setVerifyInputWhenFocusTarget(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.ipady = 15;
    addressPanel.add(jlDNS1, gridBagConstraints);

    jtfIPv6DNS1.setFont(new java.awt.Font("Dialog", 0, 12));
    jtfIPv6DNS1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    jtfIPv6DNS1.setMinimumSize(new java.awt.Dimension(60, 24));
    jtfIPv6DNS1.setPreferredSize(new java.awt.Dimension(80, 25));
    jtfIPv6DNS1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        jtfIPv6DNS1KeyTyped(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    addressPanel.add(jtfIPv6DNS1, gridBagConstraints);

    jlDNS2.setFont(new java.awt.Font("Dialog", 0, 12));
    jlDNS2.setForeground(new java.awt.Color(255, 255, 255));
    jlDNS2.setText(bundle.getString("dns2")); // NOI18N
    jlDNS2.setFocusable(false);
    jlDNS2.setPreferredSize(new java.awt.Dimension(120, 20));
    jlDNS2.setRequestFocusEnabled(false);
    jlDNS2.setVerifyInputWhenFocusTarget(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.ipady = 15;
    addressPanel.add(jlDNS2, gridBagConstraints);

    jtfIPv6DNS2.setFont(new java.awt.Font("Dialog", 0, 12));
    jtfIPv6DNS2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    jtfIPv6DNS2.setMinimumSize(new java.awt.Dimension(60, 24));
    jtfIPv6DNS2.setPreferredSize(new java.awt.Dimension(80, 25));
    jtfIPv6DNS2.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        jtfIPv6DNS2KeyTyped(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    addressPanel.add(jtfIPv6DNS2, gridBagConstraints);

    // GroupLayout here comes from the org.jdesktop.layout library, not from javax.swing.
    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    // Horizontally the button bar starts after a container gap, while the mode and address
    // sections are indented by 15 pixels; all grow with the panel.
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
          .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
            .addContainerGap()
            .add(buttonBarPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE))
          .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
            .add(15, 15, 15)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(org.jdesktop.layout.GroupLayout.TRAILING, modePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
              .add(settingLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)))
          .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
            .add(15, 15, 15)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(addressPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
              .add(manualSettingLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE))))
        .addContainerGap())
    );
    // Vertically the sections stack top to bottom; the gap before the button bar is at least 41
    // pixels and can grow without limit, which keeps the buttons at the bottom of the page.
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(settingLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(modePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(manualSettingLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(addressPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 41, Short.MAX_VALUE)
        .add(buttonBarPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Runs only on a user click, not on the setSelected calls in the constructor.
   */
  private void jrbDHCPDHCPSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jrbDHCPDHCPSelected
      setManualFieldsEnabled(false);
      // DHCP needs no input, so Next is enabled here; the manual handler leaves the button's state
      // as it is.
      jbNext.setEnabled(true);
      // The flag is written on the click itself, so it stays changed even if the user then leaves
      // with Previous.
      setting.setDHCP(true);
      // The radio buttons are also in modeGroup, so this deselect repeats what the group
      // already does.
      jrbManual.setSelected(false);
  }//GEN-LAST:event_jrbDHCPDHCPSelected

  /**
   * Runs only on a user click and enables all five fields for editing.
   */
  private void jrbManualManualSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jrbManualManualSelected
      setManualFieldsEnabled(true);
      initValue();
      setting.setDHCP(false);
      jrbDHCP.setSelected(false);
  }//GEN-LAST:event_jrbManualManualSelected

  private void jbNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbNextActionPerformed
      // Checks run in a fixed order and stop at the first failure, so the user sees one error at a
      // time. Empty address, prefix and gateway come first, then the format of the address, prefix
      // and gateway. DNS entries are optional and are format-checked only when they are not empty.
      if (jrbManual.isSelected()) {
          // Only the length is tested here, so whitespace-only text passes this check and is left
          // to checkIPV6Format below.
          if ((jtfIPv6Address.getText().length() == 0)) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("The adapter requires at least one IP address. Please enter one."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;

          }
          if ((jtfSubnetPrefixLength.getText().length() == 0)) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("You have entered an address that is missing its subnet prefix length. Please add a subnet prefix length."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          if ((jtfIPv6Gateway.getText().length() == 0)) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("You have entered an address that is missing its default gateway. Please add a default gateway."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          // The address and gateway are format-checked here, and the prefix is checked for
          // digits and range.
          if (!SetupWizard.checkIPV6Format(jtfIPv6Address.getText())) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("The network address entered is invalid."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          if (!isValidPrefix(jtfSubnetPrefixLength.getText())) {
              // The range in the message comes from the prefix filter's bounds, so it reads (0 ~
              // 128).
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Please input numbers between the range") + "(" + ipfIPv6SubnetPrefixLength.iIPMin + " ~ " + ipfIPv6SubnetPrefixLength.iIPMax + ") !", bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          if (!SetupWizard.checkIPV6Format(jtfIPv6Gateway.getText())) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Invalid default gateway address."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          // An empty DNS field is accepted and skips the format check; the same holds for DNS2
          // below.
          if (jtfIPv6DNS1.getText().length() != 0 && !SetupWizard.checkIPV6Format(jtfIPv6DNS1.getText())) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("The network address entered is invalid."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          if (jtfIPv6DNS2.getText().length() != 0 && !SetupWizard.checkIPV6Format(jtfIPv6DNS2.getText())) {
              JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("The network address entered is invalid."), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
          }
          // All five values are stored as text as typed; the prefix goes in as a string and the
          // DNS values may be empty strings.
          setting.setIPv6(jtfIPv6Address.getText(), jtfSubnetPrefixLength.getText(), jtfIPv6Gateway.getText(), jtfIPv6DNS1.getText(), jtfIPv6DNS2.getText());
          // The next page is built with the same root, mainResource and setting objects, so it
          // sees the values just stored.
          root.refreshUI(new DateTimeSetting(root, mainResource, setting));
      } else {
          // DHCP is saved as "dhcp" with "x" in the other four slots. The constructor's "dhcp" test
          // depends on exactly this value.
          setting.setIPv6("dhcp", "x", "x", "x", "x");
          root.refreshUI(new DateTimeSetting(root, mainResource, setting));
      }
  }//GEN-LAST:event_jbNextActionPerformed

  private void previousButtonpreviousPanel(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previousButtonpreviousPanel
      // Going back saves none of the field values; only a DHCP flag already written by a radio
      // click remains in setting.
      root.refreshUI(new NetworkSetting(root, mainResource, setting));
  }//GEN-LAST:event_previousButtonpreviousPanel

  private void jtfIPv6AddressKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfIPv6AddressKeyTyped
  }//GEN-LAST:event_jtfIPv6AddressKeyTyped

  /**
   * The first typed key switches the filter to checking, and nothing in this class switches it
   * back, so every later insert into this field is checked.
   */
  private void jtfSubnetPrefixLengthKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfSubnetPrefixLengthKeyTyped
      // The filter is assigned in initInputVerifier during construction, before any key event can
      // reach this field.
      if (ipfIPv6SubnetPrefixLength != null) {
            ipfIPv6SubnetPrefixLength.setCheckValue(true);
        }
  }//GEN-LAST:event_jtfSubnetPrefixLengthKeyTyped

  private void jtfIPv6GatewayKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfIPv6GatewayKeyTyped
  }//GEN-LAST:event_jtfIPv6GatewayKeyTyped

  private void jtfIPv6DNS1KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfIPv6DNS1KeyTyped
  }//GEN-LAST:event_jtfIPv6DNS1KeyTyped

  private void jtfIPv6DNS2KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfIPv6DNS2KeyTyped
  }//GEN-LAST:event_jtfIPv6DNS2KeyTyped

    public void refreshUI() {
    }

    /**
     * Returns true only for an all-digit string whose value lies within the prefix filter's
     * bounds. For example "64" and "007" (which parses to 7) pass, while "129", "-1" and "6 4"
     * fail.
     */
    private boolean isValidPrefix(String text) {
        // The regex rejects the empty string, signs, spaces and any other non-digit, so parseInt
        // below only sees digits.
        if (!text.matches("[0-9]+")) {
            return false;
        }
        // A long digit string, which setText can place in the field before checking is on,
        // overflows int; parseInt then throws and the prefix is rejected instead of crashing.
        try {
            int value = Integer.parseInt(text);
            return value >= ipfIPv6SubnetPrefixLength.iIPMin && value <= ipfIPv6SubnetPrefixLength.iIPMax;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getProperty(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void update() {
    }

    /**
     * Turns the five entry fields on or off together. setManualFieldsEnabled below does the same with the
     * same flag meaning.
     */
    private void setEnable(boolean flag) {
        jtfIPv6Address.setEnabled(flag);
        jtfSubnetPrefixLength.setEnabled(flag);
        jtfIPv6Gateway.setEnabled(flag);
        jtfIPv6DNS1.setEnabled(flag);
        jtfIPv6DNS2.setEnabled(flag);
       
    }

    private void setManualFieldsEnabled(boolean enabled) {
         jtfIPv6Address.setEnabled(enabled);
        jtfSubnetPrefixLength.setEnabled(enabled);
        jtfIPv6Gateway.setEnabled(enabled);
        jtfIPv6DNS1.setEnabled(enabled);
        jtfIPv6DNS2.setEnabled(enabled);
        
    }

    /**
     * Reads the stored IPv4 values; the text fields are not changed here, so manual mode keeps
     * whatever the fields already hold.
     */
    private void initValue() {

        // Each getter is called twice, once for the null test and once for the value, and a null
        // result becomes an empty string.
        String hostname = (mainResource.getNASData().getAlias() == null) ? "" : mainResource.getNASData().getAlias();

        String ip = (mainResource.getNASData().getIP() == null) ? "" : mainResource.getNASData().getIP();

        String mask = (mainResource.getNASData().getSubnet() == null) ? "" : mainResource.getNASData().getSubnet();

        String gateway = (mainResource.getNASData().getGateway() == null) ? "" : mainResource.getNASData().getGateway();

        String dns1 = (mainResource.getNASData().getDNS1() == null) ? "" : mainResource.getNASData().getDNS1();

        String dns2 = (mainResource.getNASData().getDNS2() == null) ? "" : mainResource.getNASData().getDNS2();

    }

    private void initInputVerifier() {
        // The prefix-length field gets a filter for the range 0 to 128. This runs in the
        // constructor before the field is filled, so the stored prefix set afterwards goes through
        // the filter too. It passes unchecked because checking stays off until the first key is
        // typed.
        ipfIPv6SubnetPrefixLength = new IPFilter(0, 128);
        // Replacing the document swaps only the field's model; the key listener added in
        // initComponents stays on the field and keeps switching checking on.
        jtfSubnetPrefixLength.setDocument(ipfIPv6SubnetPrefixLength);

    

    }

    /**
     * Document model for a numeric field bounded by iIPMin and iIPMax. Inserts pass through whole
     * while checking is off; once it is on, an insert only happens if the text stays within
     * iMaxLength characters, and a single typed character must be a digit that keeps the whole
     * number in range.
     */
    class IPFilter extends PlainDocument {

        /**
         * Starts false, so text set in code before the first keystroke is inserted without any
         * check.
         */
        private boolean blCheckValue;
        private int iIPMin;
        private int iIPMax;
        /**
         * Three characters are enough for the largest allowed prefix, 128.
         */
        private final int iMaxLength = 3;

        public IPFilter(int iIPMin, int iIPMax) {
            this.iIPMin = iIPMin;
            this.iIPMax = iIPMax;
        }

        public void setCheckValue(boolean blCheckValue) {
            this.blCheckValue = blCheckValue;
        }

        public void insertString(int offset, String sInputNumber, javax.swing.text.AttributeSet asAttributeSet) throws BadLocationException {
            // Null and empty inserts are ignored, so the checks below always have at least one
            // character.
            if (sInputNumber == null || sInputNumber.length() == 0) {
                return;
            }

            int iLength = 0;
            // Unchecked path: the loop counts every character, so the whole string is inserted,
            // for example the stored prefix "64" from the constructor.
            if (!blCheckValue) {
                char[] arrInputNumber = sInputNumber.toCharArray();

                for (int i = 0; i < arrInputNumber.length; i++) {
                    iLength++;
                }

                super.insertString(offset, new String(arrInputNumber, 0, iLength), asAttributeSet);
            } else if (getLength() + sInputNumber.length() <= iMaxLength) {
                char[] arrInputNumber = sInputNumber.toCharArray();

                for (int i = 0; i < arrInputNumber.length; i++) {
                    // A string longer than one character, as from a paste or setText, is counted
                    // whole and inserted without digit or range checks, as long as the total fits
                    // in three characters.
                    if (sInputNumber.length() > 1) {
                        iLength++;
                    } else {

                        // The three branches test getLength(), which does not change inside the
                        // loop, so at most one of them applies to the typed character. A non-digit
                        // matches none, iLength stays 0 and the character is dropped without a
                        // message.
                        if ((getLength() == 0) && Character.isDigit(arrInputNumber[i])) {
                            // With bounds 0 and 128 every single digit is in range, so a first
                            // digit is always accepted.
                            int iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]));

                            if (iIP >= iIPMin && iIP <= iIPMax) {
                                iLength++;
                            } else {
                                JOptionPane.showMessageDialog(null, bundle.getString("Please input numbers between the range") + "(" + iIPMin + " ~ " + iIPMax + ") !", bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        // An existing "0" blocks any second digit without a message, so the field
                        // cannot become "05" or "50" by typing.
                        if ((getLength() == 1) && Character.isDigit(arrInputNumber[i]) && !getText(0, 1).equals("0")) {
                            int iIP = 0;

                            // The new digit is placed where it is being typed: existing "6" gives
                            // 16 when "1" is typed at offset 0 and 61 when it is typed at offset
                            // 1.
                            if (offset == 0) {
                                iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]) + getText(0, 1));
                            } else {
                                iIP = Integer.parseInt(getText(0, 1) + String.valueOf(arrInputNumber[i]));
                            }

                            if (iIP >= iIPMin && iIP <= iIPMax) {
                                iLength++;
                            } else {
                                JOptionPane.showMessageDialog(null, bundle.getString("Please input numbers between the range ") + "(" + iIPMin + " ~ " + iIPMax + ") !", bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        // A third digit is placed by offset among the two existing ones. Typing
                        // "8" after "12" gives 128 and is accepted; typing "9" gives 129, which
                        // shows the range dialog and is dropped.
                        if ((getLength() == 2) && Character.isDigit(arrInputNumber[i])) {
                            int iIP = 0;

                            if (offset == 0) {
                                iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]) + getText(0, 1) + getText(1, 1));
                            } else if (offset == 1) {
                                iIP = Integer.parseInt(getText(0, 1) + String.valueOf(arrInputNumber[i]) + getText(1, 1));
                            } else {
                                iIP = Integer.parseInt(getText(0, 1) + getText(1, 1) + String.valueOf(arrInputNumber[i]));
                            }

                            if (iIP >= iIPMin && iIP <= iIPMax) {
                                iLength++;
                            } else {
                                JOptionPane.showMessageDialog(null, bundle.getString("Please input numbers between the range") + "(" + iIPMin + " ~ " + iIPMax + ") !", bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                }

                // When iLength is 0 this inserts an empty string, which the document ignores, so
                // rejected characters never reach the field.
                super.insertString(offset, new String(arrInputNumber, 0, iLength), asAttributeSet);
            }
        }
    }

    /**
     * Input verifier for a hostname field: it accepts non-empty text made of ASCII letters,
     * digits, underscores and hyphens, and otherwise restores oldHostname and shows an error.
     */
    private class HostnameVerifier extends InputVerifier {

        private MainResource mainResource = null;

        public HostnameVerifier(MainResource mainResource) {
            this.mainResource = mainResource;
        }

        @Override
        public boolean verify(JComponent input) {
            // The cast assumes the verifier is attached to a JTextField; any other component type
            // throws ClassCastException.
            JTextField textfield = (JTextField) input;
            String temptext = textfield.getText();

            if (temptext.length() != 0) {
                byte[] texttobyte = temptext.getBytes();
                int length = 0;     // 넘길 길이

                // For example "nas-01" and "my_box" match, while "nas.local" fails on the dot and
                // "héllo" fails on the non-ASCII letter.
                if (!Pattern.compile("[a-zA-Z0-9_-]+").matcher(temptext).matches()) {
                    textfield.setText(oldHostname);
                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Use A-Z"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    
                    // Returning false from verify makes Swing keep focus in the field, so the user
                    // cannot leave it with a rejected hostname.
                    return false;
                } else {

                    for (int i = 0; i < texttobyte.length; i++) {

                        if (texttobyte[i] > '0' & texttobyte[i] < '9') {
                            length++;
                        }
                    }
                    return true;
                }
            } else {
                // Empty text is rejected the same way as invalid text: the old hostname is
                // restored before the error dialog is shown.
                textfield.setText(oldHostname);
                JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Hostname is empty"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.ButtonGroup modeGroup;
    private javax.swing.JLabel settingLabel;
    private javax.swing.JLabel manualSettingLabel;
    private javax.swing.JPanel modePanel;
    private javax.swing.JPanel navigationButtonPanel;
    private javax.swing.JPanel addressPanel;
    private javax.swing.JPanel buttonBarPanel;
    private javax.swing.JButton jbNext;
    private javax.swing.JLabel jlDNS1;
    private javax.swing.JLabel jlDNS2;
    private javax.swing.JLabel jlGateway;
    private javax.swing.JLabel jlIPV6Address;
    private javax.swing.JLabel jlSubnetPrefixLength;
    private javax.swing.JRadioButton jrbDHCP;
    private javax.swing.JRadioButton jrbManual;
    private javax.swing.JTextField jtfIPv6Address;
    private javax.swing.JTextField jtfIPv6DNS1;
    private javax.swing.JTextField jtfIPv6DNS2;
    private javax.swing.JTextField jtfIPv6Gateway;
    private javax.swing.JTextField jtfSubnetPrefixLength;
    private javax.swing.JButton previousButton;
    private javax.swing.JLabel statusLabel;
    // </editor-fold>

    IPFilter ipfIPv6Address;
    /**
     * Created in initInputVerifier as the prefix field's document; its bounds also feed
     * isValidPrefix and the range in Next's error message, and the key listener turns its checking
     * on.
     */
    IPFilter ipfIPv6SubnetPrefixLength;
    IPFilter ipfIPv6Gateway;
    IPFilter ipfIPv6DNS1;
    IPFilter ipfIPv6DNS2;
}
