/*
 * Provides a Swing form that switches a NAS between automatic (DHCP) and manual addressing, edits
 * its host name, and submits the change through a navi_ConnEngine connection. The constructor
 * builds the form, installs a document filter on each octet box and a verifier on the name field,
 * then loads the current settings with a navi_getNetwork request. That request also opens the
 * connection kept in ceConnection for later requests. Pressing OK runs checkInputValue and, in
 * manual mode, string checks on the joined addresses, then asks for confirmation. After that, one
 * thread shows a modal busy dialog and starts a worker that sends navi_setPluginapp and
 * navi_setNetwork and acts on navi_result. The ip, mask, gateway, dns1, dns2 and dialog fields
 * carry state from the event thread to those threads.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NetworkSetting extends javax.swing.JPanel implements
        SubpluginInterface {

    /**
     * Source of every user-visible string, looked up by key. initComponents loads the same bundle
     * path again into a local variable for the labels.
     */
    private ResourceBundle resourceBundle = ResourceBundle
            .getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
    private MainResource mainResource;
    /**
     * Created and connected only in initValue, and only when NAS data exists. Both submit paths
     * then reuse this one connection object for their requests.
     */
    public navi_ConnEngine ceConnection;
    private NASData nasData;
    private Window winMainFrame;
    private String sOriginalHostName;
    private String sOriginalNasIP;
    /**
     * Holds the request thread for the current submission. It is assigned on the event thread and
     * started from the busy-dialog thread, so every OK press that passes confirmation creates a
     * fresh Thread here.
     */
    private Thread workerThread;
    /**
     * Modal busy dialog. The busy-dialog thread creates it and the worker disposes it on every
     * outcome, including through the worker's finally block.
     */
    private BusyDialog dialog;

    boolean blFirstDNSisEmpty = false;
    boolean blSecondDNSisEmpty = false;

    /**
     * Alias read from NASData in the constructor. HostnameVerifier writes it back into the name
     * field whenever a typed name is rejected.
     */
    private String oldHostname;
    /**
     * While true, okButtonMousePressed returns before any check, dialog or request.
     */
    boolean hostnameErrorFlag = false;
    /**
     * Reply table from navi_getNetwork, read by key in initValue.
     */
    private Hashtable htResult;
    /**
     * textFieldKeyTyped calls focusNextComponent on this to move to the next box. It is created
     * before initListener attaches most of the key handlers.
     */
    private DefaultKeyboardFocusManager focusManager;
    /**
     * Dotted strings built from the manual boxes on the event thread and read later by the worker
     * thread. As fields, they let the worker see dns1 and dns2 after the checks in
     * okButtonMousePressed may have reset them to an empty string.
     */
    private String ip, mask, gateway, dns1, dns2;

    /** Creates new form NetworkSetting */
    public NetworkSetting(MainResource mainResource) {
        this.mainResource = mainResource;

        // Must come first, because every later step reads or changes components created here.
        initComponents();

        // Only the Mac and Windows values change the OK button. Any other OS value leaves the
        // content-area setting from initComponents as it is.
        int os_type = mainResource.getOS();
        if (os_type == MainResource.OS_MAC) {
            this.okButton.setContentAreaFilled(false);
        } else if (os_type == MainResource.OS_WINDOWS) {
            this.okButton.setContentAreaFilled(true);
        }

        this.relayout();

        // With null NAS data, the DHCP radio keeps the selection made in initComponents,
        // setManualFieldsEnabled is not called, and initValue below returns at once.
        nasData = mainResource.getNASData();
        if (nasData != null) {
            oldHostname = nasData.getAlias();
            // The radio pair and the enabled state of the address boxes follow the stored DHCP
            // flag, the same way the radio action handlers set them later.
            if (nasData.isDHCP()) {
                jrbDHCP.setSelected(true);
                jrbManual.setSelected(false);
                setManualFieldsEnabled(false);
            } else {
                jrbDHCP.setSelected(false);
                jrbManual.setSelected(true);
                setManualFieldsEnabled(true);
            }
        }
        // The filters must go in before initValue. setDocument swaps in a new empty document, so
        // values loaded earlier would be lost. Loading afterwards also sends each stored octet
        // through IPFilter.
        this.initInputVerifier();

        initValue();

        focusManager = new DefaultKeyboardFocusManager();
        initListener();

    }

    final int dotLength = 30;
    final int totalLength = 500;

    /**
     * Measures the widest field label using computerNameLabel's font metrics. The result stays local to this
     * method.
     */
    private void relayout() {
        List stringArray = new ArrayList();
        stringArray.add(resourceBundle.getString("Computer Name"));
        stringArray.add(resourceBundle.getString("IP Address"));
        stringArray.add(resourceBundle.getString("Subnet Mask"));
        stringArray.add(resourceBundle.getString("Default Gateway"));
        stringArray.add(resourceBundle.getString("Primary DNS"));
        stringArray.add(resourceBundle.getString("Secondary DNS"));

        int maxX = 0;
        String string;
        int lengthLabel;
        Iterator it = stringArray.listIterator();

        Font fontLabel = computerNameLabel.getFont();
        FontMetrics fontMetricsLabel = computerNameLabel.getFontMetrics(fontLabel);

        while (it.hasNext()) {
            string = (String) it.next();
            lengthLabel = fontMetricsLabel.stringWidth(string);
            if (lengthLabel >= maxX) {
                maxX = lengthLabel;
            }
        }

    }

    /**
     * Gives the name field a verifier and every octet box its own IPFilter. The first box of the
     * IP, gateway and both DNS rows accepts 1 to 223, so 0 or anything above 223 cannot start
     * those addresses. Every other box, including all four mask boxes, accepts 0 to 255.
     */
    private void initInputVerifier() {
        this.jtfComputerName.setInputVerifier(new HostnameVerifier(
                mainResource));

        this.ip1.setDocument(new IPFilter(1, 223, mainResource));
        this.ip2.setDocument(new IPFilter(0, 255, mainResource));
        this.ip3.setDocument(new IPFilter(0, 255, mainResource));
        this.ip4.setDocument(new IPFilter(0, 255, mainResource));

        this.mask1.setDocument(new IPFilter(0, 255, mainResource));
        this.mask2.setDocument(new IPFilter(0, 255, mainResource));
        this.mask3.setDocument(new IPFilter(0, 255, mainResource));
        this.mask4.setDocument(new IPFilter(0, 255, mainResource));

        this.gateway1.setDocument(new IPFilter(1, 223, mainResource));
        this.gateway2.setDocument(new IPFilter(0, 255, mainResource));
        this.gateway3.setDocument(new IPFilter(0, 255, mainResource));
        this.gateway4.setDocument(new IPFilter(0, 255, mainResource));

        this.dns11.setDocument(new IPFilter(1, 223, mainResource));
        this.dns12.setDocument(new IPFilter(0, 255, mainResource));
        this.dns13.setDocument(new IPFilter(0, 255, mainResource));
        this.dns14.setDocument(new IPFilter(0, 255, mainResource));

        this.dns21.setDocument(new IPFilter(1, 223, mainResource));
        this.dns22.setDocument(new IPFilter(0, 255, mainResource));
        this.dns23.setDocument(new IPFilter(0, 255, mainResource));
        this.dns24.setDocument(new IPFilter(0, 255, mainResource));
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField dns11;
    private javax.swing.JTextField dns12;
    private javax.swing.JTextField dns13;
    private javax.swing.JTextField dns14;
    private javax.swing.JTextField dns21;
    private javax.swing.JTextField dns22;
    private javax.swing.JTextField dns23;
    private javax.swing.JTextField dns24;
    private javax.swing.JTextField gateway1;
    private javax.swing.JTextField gateway2;
    private javax.swing.JTextField gateway3;
    private javax.swing.JTextField gateway4;
    private javax.swing.JTextField ip1;
    private javax.swing.JTextField ip2;
    private javax.swing.JTextField ip3;
    private javax.swing.JTextField ip4;
    private javax.swing.JLabel defaultGatewayLabel;
    private javax.swing.JLabel secondaryDnsLabel;
    private javax.swing.JLabel primaryDnsLabel;
    private javax.swing.JLabel maskDotLabel1;
    private javax.swing.JLabel maskDotLabel2;
    private javax.swing.JLabel maskDotLabel3;
    private javax.swing.JLabel gatewayDotLabel1;
    private javax.swing.JLabel settingLabel;
    private javax.swing.JLabel gatewayDotLabel2;
    private javax.swing.JLabel gatewayDotLabel3;
    private javax.swing.JLabel dns1DotLabel1;
    private javax.swing.JLabel dns1DotLabel2;
    private javax.swing.JLabel dns1DotLabel3;
    private javax.swing.JLabel dns2DotLabel1;
    private javax.swing.JLabel dns2DotLabel2;
    private javax.swing.JLabel dns2DotLabel3;
    private javax.swing.JLabel manualSettingLabel;
    private javax.swing.JLabel computerNameLabel;
    private javax.swing.JLabel ipAddressLabel;
    private javax.swing.JLabel ipDotLabel1;
    private javax.swing.JLabel ipDotLabel2;
    private javax.swing.JLabel ipDotLabel3;
    private javax.swing.JLabel subnetMaskLabel;
    private javax.swing.JPanel modePanel;
    private javax.swing.JPanel okButtonPanel;
    private javax.swing.JPanel addressPanel;
    private javax.swing.JPanel buttonBarPanel;
    private javax.swing.JRadioButton jrbDHCP;
    private javax.swing.JRadioButton jrbManual;
    private javax.swing.JTextField jtfComputerName;
    private javax.swing.JTextField mask1;
    private javax.swing.JTextField mask2;
    private javax.swing.JTextField mask3;
    private javax.swing.JTextField mask4;
    private javax.swing.JButton okButton;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {
        // Builds the form in three blocks: a mode row with two radio buttons, a GridBagLayout
        // address panel with one row per address kind, and a bottom bar holding the OK button.
        // GroupLayout from the swing-layout library places all three on this panel.
        buttonGroup1 = new javax.swing.ButtonGroup();
        settingLabel = new javax.swing.JLabel();
        manualSettingLabel = new javax.swing.JLabel();
        modePanel = new javax.swing.JPanel();
        jrbDHCP = new javax.swing.JRadioButton();
        jrbManual = new javax.swing.JRadioButton();
        buttonBarPanel = new javax.swing.JPanel();
        okButtonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        addressPanel = new javax.swing.JPanel();
        computerNameLabel = new javax.swing.JLabel();
        jtfComputerName = new javax.swing.JTextField();
        ipAddressLabel = new javax.swing.JLabel();
        ip1 = new javax.swing.JTextField();
        ipDotLabel1 = new javax.swing.JLabel();
        ip2 = new javax.swing.JTextField();
        ipDotLabel2 = new javax.swing.JLabel();
        ip3 = new javax.swing.JTextField();
        ipDotLabel3 = new javax.swing.JLabel();
        ip4 = new javax.swing.JTextField();
        subnetMaskLabel = new javax.swing.JLabel();
        mask1 = new javax.swing.JTextField();
        maskDotLabel1 = new javax.swing.JLabel();
        mask2 = new javax.swing.JTextField();
        maskDotLabel2 = new javax.swing.JLabel();
        mask3 = new javax.swing.JTextField();
        maskDotLabel3 = new javax.swing.JLabel();
        mask4 = new javax.swing.JTextField();
        defaultGatewayLabel = new javax.swing.JLabel();
        gateway1 = new javax.swing.JTextField();
        gatewayDotLabel1 = new javax.swing.JLabel();
        gateway2 = new javax.swing.JTextField();
        gatewayDotLabel2 = new javax.swing.JLabel();
        gateway3 = new javax.swing.JTextField();
        gatewayDotLabel3 = new javax.swing.JLabel();
        gateway4 = new javax.swing.JTextField();
        primaryDnsLabel = new javax.swing.JLabel();
        dns11 = new javax.swing.JTextField();
        dns1DotLabel1 = new javax.swing.JLabel();
        dns12 = new javax.swing.JTextField();
        dns1DotLabel2 = new javax.swing.JLabel();
        dns13 = new javax.swing.JTextField();
        dns1DotLabel3 = new javax.swing.JLabel();
        dns14 = new javax.swing.JTextField();
        secondaryDnsLabel = new javax.swing.JLabel();
        dns21 = new javax.swing.JTextField();
        dns2DotLabel1 = new javax.swing.JLabel();
        dns22 = new javax.swing.JTextField();
        dns2DotLabel2 = new javax.swing.JLabel();
        dns23 = new javax.swing.JTextField();
        dns2DotLabel3 = new javax.swing.JLabel();
        dns24 = new javax.swing.JTextField();

        setOpaque(false);

        // Font style 1 is Font.BOLD, and the 0 used for the other fonts is Font.PLAIN. Label texts
        // are white because the panel is not opaque and shows its parent's background.
        settingLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        settingLabel.setForeground(new java.awt.Color(255, 255, 255));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
        settingLabel.setText(bundle.getString("Setting"));

        manualSettingLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        manualSettingLabel.setForeground(new java.awt.Color(255, 255, 255));
        manualSettingLabel.setText(bundle.getString("Manual Setting"));

        modePanel.setOpaque(false);
        modePanel.setLayout(new java.awt.BorderLayout(20, 0));

        // Both radios join buttonGroup1, so selecting one clears the other. They are not
        // focusable, so keyboard focus moves only among the text boxes and the button.
        buttonGroup1.add(jrbDHCP);
        jrbDHCP.setFont(new java.awt.Font("Dialog", 0, 12));
        jrbDHCP.setForeground(new java.awt.Color(255, 255, 255));
        // DHCP starts selected. The constructor replaces this with the stored mode whenever NAS
        // data is present.
        jrbDHCP.setSelected(true);
        jrbDHCP.setText(bundle.getString("Automatic"));
        jrbDHCP.setContentAreaFilled(false);
        jrbDHCP.setFocusable(false);
        jrbDHCP.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Each radio only enables or disables the address boxes. Nothing is sent until OK is
        // pressed.
        jrbDHCP.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbDHCPDHCPSelected(evt);
            }
        });

        modePanel.add(jrbDHCP, java.awt.BorderLayout.WEST);

        buttonGroup1.add(jrbManual);
        jrbManual.setFont(new java.awt.Font("Dialog", 0, 12));
        jrbManual.setForeground(new java.awt.Color(255, 255, 255));
        jrbManual.setText(bundle.getString("Manual"));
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
        buttonBarPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        buttonBarPanel.setLayout(new java.awt.BorderLayout());

        okButtonPanel.setOpaque(false);
        okButtonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        // FlowLayout alignment 1 is FlowLayout.CENTER, with a 5 pixel horizontal gap and no
        // vertical gap between components.
        okButtonPanel.setLayout(new java.awt.FlowLayout(1, 5, 0));

        okButton.setFont(new java.awt.Font("Dialog", 0, 12));
        okButton.setText(bundle.getString("OK"));
        okButton.setMaximumSize(new java.awt.Dimension(81, 27));
        okButton.setMinimumSize(new java.awt.Dimension(81, 27));
        okButton.setPreferredSize(new java.awt.Dimension(100, 27));
        // Submission is bound to a mouse press on the button rather than to an ActionListener, so
        // it starts as soon as the press begins.
        okButton.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                okButtonMousePressed(evt);
            }
        });

        okButtonPanel.add(okButton);

        buttonBarPanel.add(okButtonPanel, java.awt.BorderLayout.EAST);

        addressPanel.setOpaque(false);
        addressPanel.setLayout(new java.awt.GridBagLayout());

        computerNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        computerNameLabel.setForeground(new java.awt.Color(255, 255, 255));
        computerNameLabel.setText(bundle.getString("Computer Name"));
        computerNameLabel.setFocusable(false);
        computerNameLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        computerNameLabel.setRequestFocusEnabled(false);
        computerNameLabel.setVerifyInputWhenFocusTarget(false);
        // The name row sets no gridx or gridy, so the label and field take the next relative cells
        // of the first row. The field then spans seven columns, the width of four octet boxes plus
        // three dot labels.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.ipady = 15;
        addressPanel.add(computerNameLabel, gridBagConstraints);

        jtfComputerName.setFont(new java.awt.Font("Dialog", 0, 12));
        // Horizontal alignment 0 is SwingConstants.CENTER, and every text box here uses it.
        jtfComputerName.setHorizontalAlignment(0);
        jtfComputerName.setMinimumSize(new java.awt.Dimension(200, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        addressPanel.add(jtfComputerName, gridBagConstraints);

        ipAddressLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        ipAddressLabel.setForeground(new java.awt.Color(255, 255, 255));
        ipAddressLabel.setText(bundle.getString("IP Address"));
        ipAddressLabel.setFocusable(false);
        ipAddressLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        ipAddressLabel.setRequestFocusEnabled(false);
        ipAddressLabel.setVerifyInputWhenFocusTarget(false);
        // Each address row uses gridy 1 to 5. The label sits in column 0, the octet boxes in
        // columns 1, 3, 5 and 7, and the dot labels in 2, 4 and 6. ipady 15 on the label sets the
        // row height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 15;
        addressPanel.add(ipAddressLabel, gridBagConstraints);

        ip1.setFont(new java.awt.Font("Dialog", 0, 12));
        ip1.setHorizontalAlignment(0);
        ip1.setMinimumSize(new java.awt.Dimension(60, 24));
        ip1.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ip1, gridBagConstraints);

        ipDotLabel1.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ipDotLabel1, gridBagConstraints);

        ip2.setFont(new java.awt.Font("Dialog", 0, 12));
        ip2.setHorizontalAlignment(0);
        ip2.setMinimumSize(new java.awt.Dimension(60, 24));
        ip2.setPreferredSize(new java.awt.Dimension(80, 25));
        ip2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ip2, gridBagConstraints);

        ipDotLabel2.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ipDotLabel2, gridBagConstraints);

        ip3.setFont(new java.awt.Font("Dialog", 0, 12));
        ip3.setHorizontalAlignment(0);
        ip3.setMinimumSize(new java.awt.Dimension(60, 24));
        ip3.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ip3, gridBagConstraints);

        ipDotLabel3.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ipDotLabel3, gridBagConstraints);

        ip4.setFont(new java.awt.Font("Dialog", 0, 12));
        ip4.setHorizontalAlignment(0);
        ip4.setMinimumSize(new java.awt.Dimension(60, 24));
        ip4.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        addressPanel.add(ip4, gridBagConstraints);

        subnetMaskLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        subnetMaskLabel.setForeground(new java.awt.Color(255, 255, 255));
        subnetMaskLabel.setText(bundle.getString("Subnet Mask"));
        subnetMaskLabel.setFocusable(false);
        subnetMaskLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        subnetMaskLabel.setRequestFocusEnabled(false);
        subnetMaskLabel.setVerifyInputWhenFocusTarget(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 15;
        addressPanel.add(subnetMaskLabel, gridBagConstraints);

        mask1.setFont(new java.awt.Font("Dialog", 0, 12));
        mask1.setHorizontalAlignment(0);
        mask1.setMinimumSize(new java.awt.Dimension(60, 24));
        mask1.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        addressPanel.add(mask1, gridBagConstraints);

        maskDotLabel1.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        addressPanel.add(maskDotLabel1, gridBagConstraints);

        mask2.setFont(new java.awt.Font("Dialog", 0, 12));
        mask2.setHorizontalAlignment(0);
        mask2.setMinimumSize(new java.awt.Dimension(60, 24));
        mask2.setPreferredSize(new java.awt.Dimension(80, 25));
        mask2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                mask2textFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        addressPanel.add(mask2, gridBagConstraints);

        maskDotLabel2.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        addressPanel.add(maskDotLabel2, gridBagConstraints);

        mask3.setFont(new java.awt.Font("Dialog", 0, 12));
        mask3.setHorizontalAlignment(0);
        mask3.setMinimumSize(new java.awt.Dimension(60, 24));
        mask3.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        addressPanel.add(mask3, gridBagConstraints);

        maskDotLabel3.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        addressPanel.add(maskDotLabel3, gridBagConstraints);

        mask4.setFont(new java.awt.Font("Dialog", 0, 12));
        mask4.setHorizontalAlignment(0);
        mask4.setMinimumSize(new java.awt.Dimension(60, 24));
        mask4.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        addressPanel.add(mask4, gridBagConstraints);

        defaultGatewayLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        defaultGatewayLabel.setForeground(new java.awt.Color(255, 255, 255));
        defaultGatewayLabel.setText(bundle.getString("Default Gateway"));
        defaultGatewayLabel.setFocusable(false);
        defaultGatewayLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        defaultGatewayLabel.setRequestFocusEnabled(false);
        defaultGatewayLabel.setVerifyInputWhenFocusTarget(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 15;
        addressPanel.add(defaultGatewayLabel, gridBagConstraints);

        gateway1.setFont(new java.awt.Font("Dialog", 0, 12));
        gateway1.setHorizontalAlignment(0);
        gateway1.setMinimumSize(new java.awt.Dimension(60, 24));
        gateway1.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gateway1, gridBagConstraints);

        gatewayDotLabel1.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gatewayDotLabel1, gridBagConstraints);

        gateway2.setFont(new java.awt.Font("Dialog", 0, 12));
        gateway2.setHorizontalAlignment(0);
        gateway2.setMinimumSize(new java.awt.Dimension(60, 24));
        gateway2.setPreferredSize(new java.awt.Dimension(80, 25));
        gateway2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                gateway2textFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gateway2, gridBagConstraints);

        gatewayDotLabel2.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gatewayDotLabel2, gridBagConstraints);

        gateway3.setFont(new java.awt.Font("Dialog", 0, 12));
        gateway3.setHorizontalAlignment(0);
        gateway3.setMinimumSize(new java.awt.Dimension(60, 24));
        gateway3.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gateway3, gridBagConstraints);

        gatewayDotLabel3.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gatewayDotLabel3, gridBagConstraints);

        gateway4.setFont(new java.awt.Font("Dialog", 0, 12));
        gateway4.setHorizontalAlignment(0);
        gateway4.setMinimumSize(new java.awt.Dimension(60, 24));
        gateway4.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        addressPanel.add(gateway4, gridBagConstraints);

        primaryDnsLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        primaryDnsLabel.setForeground(new java.awt.Color(255, 255, 255));
        primaryDnsLabel.setText(bundle.getString("Primary DNS"));
        primaryDnsLabel.setFocusable(false);
        primaryDnsLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        primaryDnsLabel.setRequestFocusEnabled(false);
        primaryDnsLabel.setVerifyInputWhenFocusTarget(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipady = 15;
        addressPanel.add(primaryDnsLabel, gridBagConstraints);

        dns11.setFont(new java.awt.Font("Dialog", 0, 12));
        dns11.setHorizontalAlignment(0);
        dns11.setMinimumSize(new java.awt.Dimension(60, 24));
        dns11.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns11, gridBagConstraints);

        dns1DotLabel1.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns1DotLabel1, gridBagConstraints);

        dns12.setFont(new java.awt.Font("Dialog", 0, 12));
        dns12.setHorizontalAlignment(0);
        dns12.setMinimumSize(new java.awt.Dimension(60, 24));
        dns12.setPreferredSize(new java.awt.Dimension(80, 25));
        dns12.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns12textFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns12, gridBagConstraints);

        dns1DotLabel2.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns1DotLabel2, gridBagConstraints);

        dns13.setFont(new java.awt.Font("Dialog", 0, 12));
        dns13.setHorizontalAlignment(0);
        dns13.setMinimumSize(new java.awt.Dimension(60, 24));
        dns13.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns13, gridBagConstraints);

        dns1DotLabel3.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns1DotLabel3, gridBagConstraints);

        dns14.setFont(new java.awt.Font("Dialog", 0, 12));
        dns14.setHorizontalAlignment(0);
        dns14.setMinimumSize(new java.awt.Dimension(60, 24));
        dns14.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 4;
        addressPanel.add(dns14, gridBagConstraints);

        secondaryDnsLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        secondaryDnsLabel.setForeground(new java.awt.Color(255, 255, 255));
        secondaryDnsLabel.setText(bundle.getString("Secondary DNS"));
        secondaryDnsLabel.setFocusable(false);
        secondaryDnsLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        secondaryDnsLabel.setVerifyInputWhenFocusTarget(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipady = 15;
        addressPanel.add(secondaryDnsLabel, gridBagConstraints);

        dns21.setFont(new java.awt.Font("Dialog", 0, 12));
        dns21.setHorizontalAlignment(0);
        dns21.setMinimumSize(new java.awt.Dimension(60, 24));
        dns21.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns21, gridBagConstraints);

        dns2DotLabel1.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns2DotLabel1, gridBagConstraints);

        dns22.setFont(new java.awt.Font("Dialog", 0, 12));
        dns22.setHorizontalAlignment(0);
        dns22.setMinimumSize(new java.awt.Dimension(60, 24));
        dns22.setPreferredSize(new java.awt.Dimension(80, 25));
        dns22.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns22textFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns22, gridBagConstraints);

        dns2DotLabel2.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns2DotLabel2, gridBagConstraints);

        dns23.setFont(new java.awt.Font("Dialog", 0, 12));
        dns23.setHorizontalAlignment(0);
        dns23.setMinimumSize(new java.awt.Dimension(60, 24));
        dns23.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns23, gridBagConstraints);

        dns2DotLabel3.setText("   .   ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns2DotLabel3, gridBagConstraints);

        dns24.setFont(new java.awt.Font("Dialog", 0, 12));
        dns24.setHorizontalAlignment(0);
        dns24.setMinimumSize(new java.awt.Dimension(60, 24));
        dns24.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 5;
        addressPanel.add(dns24, gridBagConstraints);

        // Horizontally, the mode, label and address blocks are indented 15 pixels and stretch with
        // the panel. Vertically, they stack top to bottom, and a gap of unbounded size pushes the
        // button bar to the bottom edge.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(buttonBarPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Runs on the radio's action event. It disables the address boxes but keeps the text initValue
     * loaded into them.
     */
    private void jrbDHCPDHCPSelected(java.awt.event.ActionEvent evt) {
        this.setManualFieldsEnabled(false);
    }

    private void jrbManualManualSelected(java.awt.event.ActionEvent evt) {
        this.setManualFieldsEnabled(true);
    }

    /**
     * Validates the form, asks for confirmation, then sends the settings from background threads.
     * checkInputValue runs in both modes, so even in DHCP mode the disabled IP, mask and gateway
     * boxes must hold values it accepts. A confirm result of 0 goes ahead, and any other answer
     * returns with nothing sent.
     */
    private void okButtonMousePressed(java.awt.event.MouseEvent evt) {
        // 有关Hostname 错误,不允许提交提交更改的信息
        if (hostnameErrorFlag || !checkInputValue()) {
            return;
        }

        // DHCP
        if (jrbDHCP.isSelected()) {
            // This catch covers only the confirm dialog and the thread setup. Failures inside the
            // worker are caught in its own run method.
            try {

                if (Utility.showConfirmDialog(
                        mainResource,
                        resourceBundle.getString("Information"),
                        resourceBundle.getString("Are you sure")) == 0) {
                    // The worker thread is started from inside this thread, just before the modal
                    // busy dialog is shown. setVisible(true) blocks until the worker disposes the
                    // dialog. workerThread must be assigned before innerThread.start(), otherwise
                    // run() would read a null field.
                    Thread innerThread = new Thread(new Runnable() {

                        public void run() {
                            dialog = NaviDialog.showBusyDialog(
                                    mainResource, true);
                            dialog.pack();
                            dialog.setDialogTitle(resourceBundle.getString("Busy"));
                            // The worker starts only after dialog is assigned, because every
                            // branch of the worker disposes it. setVisible then blocks this thread
                            // until that dispose.
                            workerThread.start();
                            dialog.setVisible(true);
                        }
                    });
                    // Turns off the BT plugin app, then sends navi_setNetwork with proto dhcp, the
                    // typed host name and the literal X for every address field.
                    workerThread = new Thread(new Runnable() {

                        public void run() {
                            try {
                                ceConnection.setIdent("navi_setPluginapp");
                                ceConnection.addData("pluginapp", "BT");
                                ceConnection.addData("status", "OFF");
                                ceConnection.sendRequest();

                                mainResource.getNASData().getAlias();

                                ceConnection.setIdent("navi_setNetwork");
                                ceConnection.addData("proto", "dhcp");
                                ceConnection.addData("hostname", jtfComputerName.getText());
                                ceConnection.addData("ip", "X");
                                ceConnection.addData("netmask", "X");
                                ceConnection.addData("gateway", "X");
                                ceConnection.addData("dns1", "X");
                                ceConnection.addData("dns2", "X");

                                ceConnection.sendRequest();

                                // navi_result decides the follow-up. 0 calls deviceNotFound, 7
                                // opens the logout dialog with this connection, and any other
                                // value shows the failure message. The busy dialog is disposed
                                // before each of these.
                                switch (ceConnection.navi_result) {
                                    case 0:
                                        dialog.dispose();
                                        mainResource.deviceNotFound();
                                        break;
                                    case 7:
                                        dialog.dispose();
                                        NaviDialog.showLogoutDialog(mainResource, ceConnection);
                                        break;
                                    default:
                                        dialog.dispose();
                                        JOptionPane.showMessageDialog(
                                                mainResource.getRootFrame(),
                                                resourceBundle.getString("NAS Network has been set failed !!"),
                                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                        break;
                                }

                            } catch (Exception e) {
                                System.out.println("=======================================");
                                System.out.println("=============Error in DHCP=============");
                                System.out.println("=======================================");
                                e.printStackTrace();
                            } finally {
                                // Runs on every path, including an exception thrown before the
                                // switch. This releases the modal dialog and the busy-dialog
                                // thread blocked in setVisible.
                                dialog.dispose();
                            }
                        }
                    });
                    // The handler returns right after this start, so the event thread keeps
                    // running while the modal dialog is up.
                    innerThread.start();
                }
            } catch (Exception e) {
                // dialog is non-null here only if an earlier submission already created it.
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        } // END DHCP
        // Manual
        else if (jrbManual.isSelected()) {
            try {
                // Each address is its four box texts joined by dots, so an empty box leaves a
                // trace. For example, ip1=192, ip2 empty, ip3=1 and ip4=5 give 192..1.5, which the
                // check below rejects.
                ip = ip1.getText() + "." + ip2.getText() + "." + ip3.getText()
                        + "." + ip4.getText();
                mask = mask1.getText() + "." + mask2.getText() + "."
                        + mask3.getText() + "." + mask4.getText();
                gateway = gateway1.getText() + "." + gateway2.getText() + "."
                        + gateway3.getText() + "." + gateway4.getText();
                dns1 = dns11.getText() + "." + dns12.getText() + "."
                        + dns13.getText() + "." + dns14.getText();
                dns2 = dns21.getText() + "." + dns22.getText() + "."
                        + dns23.getText() + "." + dns24.getText();

                // 检查IP Address, Subnet Mask, Default Gateway
                if (ip.indexOf("..") > 0 || ip.startsWith(".")
                        || ip.endsWith(".")) {

                    JOptionPane.showMessageDialog(
                            mainResource.getRootFrame(),
                            resourceBundle.getString("IP Address needs to be filled !!"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;

                }
                // An empty first or last box shows up as a leading or trailing dot, and an empty
                // middle box as two dots. indexOf("..") > 0 is enough because a double dot at
                // index 0 already fails the startsWith test.
                if (mask.indexOf("..") > 0 || mask.startsWith(".")
                        || mask.endsWith(".")) {

                    JOptionPane.showMessageDialog(
                            mainResource.getRootFrame(),
                            resourceBundle.getString("Subnet Mask needs to be filled !!"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (gateway.indexOf("..") > 0 || gateway.startsWith(".")
                        || gateway.endsWith(".")) {

                    JOptionPane.showMessageDialog(
                            mainResource.getRootFrame(),
                            resourceBundle.getString("Default Gateway needs to be filled !!"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // When all four DNS boxes are empty, the joined string is exactly three dots, and
                // this check turns it into an empty string. It is needed because indexOf("...")
                // below returns 0 for that string, which fails its > 0 test.
                if (dns1.equals("...")) {
                    dns1 = "";
                }
                if (dns2.equals("...")) {
                    dns2 = "";
                }
                // A triple-dot run after the first character means only the first box is filled,
                // as in 8..., and that value is also cleared. A partial value such as 8.8.. has no
                // triple dot and gets the message below. An already cleared empty string passes
                // every test.
                if (dns1.indexOf("...") > 0) {
                    dns1 = "";
                } else {
                    if (dns1.indexOf("..") > 0 || dns1.startsWith(".")
                            || dns1.endsWith(".")) {
                        JOptionPane.showMessageDialog(
                                mainResource.getRootFrame(),
                                resourceBundle.getString("Primary DNS needs to be filled or keep Primary DNS empty !!"),
                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                // 检查Second DNS IP
                if (dns2.indexOf("...") > 0) {
                    // The secondary DNS follows the same rules: a value with only its first box
                    // filled is cleared, and any other gap shows the secondary message.
                    dns2 = "";
                } else {
                    if (dns2.indexOf("..") > 0 || dns2.startsWith(".")
                            || dns2.endsWith(".")) {
                        JOptionPane.showMessageDialog(
                                mainResource.getRootFrame(),
                                resourceBundle.getString("Secondary DNS needs to be filled  or keep Secondary DNS empty !!"),
                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                // The confirm dialog appears only after every string check has passed. The same
                // two-thread pattern as the DHCP branch follows.
                if (Utility.showConfirmDialog(
                        mainResource,
                        resourceBundle.getString("Information"),
                        resourceBundle.getString("Are you sure")) == 0) {
                    Thread innerThread = new Thread(new Runnable() {

                        public void run() {
                            dialog = NaviDialog.showBusyDialog(mainResource,
                                    true);
                            dialog.pack();
                            dialog.setDialogTitle(resourceBundle.getString("Busy"));
                            workerThread.start();
                            dialog.setVisible(true);
                        }
                    });
                    workerThread = new Thread(new Runnable() {

                        public void run() {
                            try {
                                // The BT plugin app is turned off only when the new IP differs
                                // from the address stored in NASData. Keeping the same IP skips
                                // that request.
                                if (!ip.equals(mainResource.getNASData().getIP())) {
                                    ceConnection.setIdent("navi_setPluginapp");
                                    ceConnection.addData("pluginapp", "BT");
                                    ceConnection.addData("status", "OFF");
                                    ceConnection.sendRequest();
                                }

                                mainResource.getNASData().getAlias();

                                ceConnection.setIdent("navi_setNetwork");
                                // Manual mode sends proto ip with the strings built on the event
                                // thread. dns1 and dns2 may be empty here after the checks.
                                ceConnection.addData("proto", "ip");
                                ceConnection.addData("hostname", jtfComputerName.getText());
                                ceConnection.addData("ip", ip);
                                ceConnection.addData("netmask", mask);
                                ceConnection.addData("gateway", gateway);
                                ceConnection.addData("dns1", dns1);
                                ceConnection.addData("dns2", dns2);

                                ceConnection.sendRequest();

                                System.out.println("navi_setNetwork---------------------------------->>>>>");
                                switch (ceConnection.navi_result) {
                                    case 0:
                                        // On result 0, the submitted IP is written into NASData
                                        // before deviceNotFound runs.
                                        mainResource.getNASData().setIP(ip);
                                        dialog.dispose();
                                        mainResource.deviceNotFound();
                                        break;
                                    case 7:
                                        dialog.dispose();
                                        NaviDialog.showLogoutDialog(mainResource, ceConnection);
                                        break;
                                    default:
                                        dialog.dispose();
                                        JOptionPane.showMessageDialog(
                                                mainResource.getRootFrame(),
                                                resourceBundle.getString("NAS Network has been set failed !!"),
                                                resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                                        break;
                                }

                            } catch (Exception e) {
                                System.out.println("=======================================");
                                System.out.println("============Error in Manual============");
                                System.out.println("=======================================");
                            } finally {
                                if (dialog != null) {
                                    dialog.dispose();
                                }
                            }
                        }
                    });
                    innerThread.start();
                }
            } catch (Exception ex) {
            }
        } // END Manual

    }

    private void mask2textFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void gateway2textFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void dns22textFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void dns12textFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }

    /**
     * Predicts what a box will hold after the typed key, because the key has not reached the
     * document yet, and moves focus on once that forms a full octet. A typed dot advances at once.
     * Any other key is placed at the caret: prepended at 0, inserted after the first character at
     * 1, appended at 2. For example, box 19 with the caret at 2 plus key 2 gives 192, which is
     * three characters and at most 255, so focus moves.
     */
    private void textFieldKeyTyped(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() == '.') {
            focusManager.focusNextComponent();
        } else {
            // A caret at 3 or beyond leaves test empty. Integer.valueOf then throws, the exception
            // is caught below, and focus stays.
            String test = "";

            if (((JTextField) evt.getSource()).getCaretPosition() == 0) {
                test = (evt.getKeyChar() + ((JTextField) evt.getSource()).getText()).trim();
            } else if (((JTextField) evt.getSource()).getCaretPosition() == 1) {
                // With two characters present, a key at caret 1 goes between them, so 15 plus 2
                // gives 125. With one character, the key is appended after it.
                if (((JTextField) evt.getSource()).getText().length() == 2) {
                    test = (((JTextField) evt.getSource()).getText().substring(
                            0, 1) + evt.getKeyChar() + ((JTextField) evt.getSource()).getText().substring(
                            1, 2)).trim();
                } else {
                    test = (((JTextField) evt.getSource()).getText().substring(
                            0, 1) + evt.getKeyChar()).trim();

                }
            } else if (((JTextField) evt.getSource()).getCaretPosition() == 2) {
                test = (((JTextField) evt.getSource()).getText() + evt.getKeyChar()).trim();
            }
            try {

                // move to the next field once three digits form a valid octet
                boolean leave = test.length() == 3 & Integer.valueOf(test).intValue() <= 255;
                if (leave) {
                    focusManager.focusNextComponent();
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Swing calls verify when the name field is about to lose focus, and a false result keeps
     * focus in the field. A name passes when it has only letters, digits, underscore and hyphen:
     * nas-01 passes, nas.01 fails. In both failure cases the field gets oldHostname back before
     * the error message shows.
     */
    private class HostnameVerifier extends InputVerifier {

        private MainResource mainResource = null;

        public HostnameVerifier(MainResource mainResource) {
            this.mainResource = mainResource;
        }

        public boolean verify(JComponent input) {
            JTextField textfield = (JTextField) input;
            String temptext = textfield.getText();

            if (temptext.length() != 0) {
                byte[] texttobyte = temptext.getBytes();
                int length = 0;
                if (!Pattern.compile("[a-zA-Z0-9_-]+").matcher(temptext).matches()) {
                    textfield.setText(oldHostname);
                    JOptionPane.showMessageDialog(mainResource.getRootFrame(),
                            resourceBundle.getString("Use A-Z"),
                            resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                for (int i = 0; i < texttobyte.length; i++) {
                    if (texttobyte[i] > 48 & texttobyte[i] < 57) {
                        length++;
                    }
                }
                return true;
            } else {
                textfield.setText(oldHostname);
                JOptionPane.showMessageDialog(mainResource.getRootFrame(),
                        resourceBundle.getString("Hostname is empty"),
                        resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
    }

    /**
     * Document that caps the host name at iMaxLength characters and admits letters, digits and
     * underscore. A single character typed at position 0 must be a letter or underscore.
     */
    class HostNameFilter extends PlainDocument {

        private int iMaxLength;
        private MainResource mainResource = null;

        public HostNameFilter(int iMaxLength, MainResource mainResource) {
            this.iMaxLength = iMaxLength;
            this.mainResource = mainResource;
        }

        public void insertString(int iIndex, String sInputNumber,
                AttributeSet asAttributeSet) throws BadLocationException {
            if (sInputNumber == null || sInputNumber.length() == 0) {
                return;
            }

            int iLength = 0;

            // Input that would push past iMaxLength is dropped whole, with no message.
            if (this.getLength() + sInputNumber.length() <= iMaxLength) {
                // The tests compare bytes in the platform default encoding against the ASCII
                // ranges for digits, A-Z, a-z and underscore.
                byte arrInputNumber[] = sInputNumber.getBytes();

                for (int i = 0; i < arrInputNumber.length; i++) {
                    // The letter-first rule applies only to one character inserted at index 0. A
                    // longer string starting with a digit is judged by the general branch.
                    if ((iIndex == 0) && (arrInputNumber.length == 1)) { // 首碼不可與數字相同
                        if (arrInputNumber[i] >= 65 && arrInputNumber[i] <= 90) {
                            iLength++;
                        } else if (arrInputNumber[i] >= 97
                                && arrInputNumber[i] <= 122) {
                            iLength++;
                        } else if (arrInputNumber[i] == 95) {
                            iLength++;
                        } else {

                            JOptionPane.showMessageDialog(
                                    mainResource.getRootFrame(),
                                    resourceBundle.getString("Please input characters a-z,A-Z,_ !!"),
                                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        if (arrInputNumber[i] >= 48 && arrInputNumber[i] <= 57) {
                            iLength++;
                        } else if (arrInputNumber[i] >= 65
                                && arrInputNumber[i] <= 90) {
                            iLength++;
                        } else if (arrInputNumber[i] >= 97
                                && arrInputNumber[i] <= 122) {
                            iLength++;
                        } else if (arrInputNumber[i] == 95) {
                            iLength++;
                        } else {

                            JOptionPane.showMessageDialog(
                                    mainResource.getRootFrame(),
                                    resourceBundle.getString("Please input characters a-z,A-Z,0-9,_ !!"),
                                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                // Inserts the first iLength bytes of the input, where iLength counts the accepted
                // bytes. For one rejected character that count is 0, so nothing is inserted.
                super.insertString(iIndex, new String(arrInputNumber, 0,
                        iLength), asAttributeSet);
            }
        }
    }

    /**
     * Document for one octet box that holds at most three characters and only values from iIPMin
     * to iIPMax. Out-of-range digits are refused with a message showing the range. Non-digit
     * characters are dropped with no message.
     */
    class IPFilter extends PlainDocument {

        private int iIPMin;
        private int iIPMax;
        private final int iMaxLength = 3;
        private MainResource mainResource = null;

        public IPFilter(int iIPMin, int iIPMax, MainResource mainResource) {
            this.iIPMin = iIPMin;
            this.iIPMax = iIPMax;
            this.mainResource = mainResource;
        }

        public void insertString(int iIndex, String sInputNumber,
                AttributeSet asAttributeSet) throws BadLocationException {
            if (sInputNumber == null || sInputNumber.length() == 0) {
                return;
            }

            int iLength = 0;

            // Anything that would go past three characters is ignored with no message, so a fourth
            // digit never appears.
            if (this.getLength() + sInputNumber.length() <= iMaxLength) {
                char arrInputNumber[] = sInputNumber.toCharArray();
                // A multi-character insert, such as a stored value loaded with setText, is first
                // checked as one whole number.
                if (arrInputNumber.length > 1) {
                    // For example, setText("192") on an empty 1-223 box builds sWhole as 192,
                    // which is accepted in one step.
                    String sWhole = this.getText(0, iIndex) + sInputNumber + this.getText(iIndex, this.getLength() - iIndex);
                    if (sWhole.matches("[0-9]+") && Integer.parseInt(sWhole) >= iIPMin && Integer.parseInt(sWhole) <= iIPMax) {
                        super.insertString(iIndex, sInputNumber, asAttributeSet);
                        return;
                    }
                }

                // When the whole-number check fails, characters are judged one at a time against
                // the document's current length. That length stays fixed through the loop, because
                // nothing is inserted until after it.
                for (int i = 0; i < arrInputNumber.length; i++) {
                    // First digit in an empty box: the digit on its own must be in range, so a
                    // 1-223 box refuses 0.
                    if (this.getLength() == 0
                            && Character.isDigit(arrInputNumber[i])) {
                        int iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]));

                        if (iIP >= iIPMin && iIP <= iIPMax) {
                            iLength++;
                        } else {
                            JOptionPane.showMessageDialog(
                                    mainResource.getRootFrame(),
                                    resourceBundle.getString("Please input numbers between the range")+"(" + iIPMin + " ~ " + iIPMax + ") !!", resourceBundle.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    // Second digit: skipped when the existing character is 0, so the key is
                    // dropped silently and 0 never becomes 05. Otherwise the pair follows the
                    // insertion index: 2 typed after 5 gives 52, and typed before it at index 0
                    // gives 25.
                    if (this.getLength() == 1
                            && Character.isDigit(arrInputNumber[i])
                            && !this.getText(0, 1).equals("0")) {
                        int iIP = 0;

                        if (iIndex == 0) {
                            iIP = Integer.parseInt(String.valueOf(arrInputNumber[i])
                                    + this.getText(0, 1));
                        } else {
                            iIP = Integer.parseInt(this.getText(0, 1)
                                    + String.valueOf(arrInputNumber[i]));
                        }

                        if (iIP >= this.iIPMin && iIP <= this.iIPMax) {
                            iLength++;
                        } else {
                            JOptionPane.showMessageDialog(
                                    mainResource.getRootFrame(),
                                    resourceBundle.getString("Please input numbers between the range ")+"(" + iIPMin + " ~ " + iIPMax + ") !!",
                                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    // Third digit: the three-digit value is built by insertion index. In a 0-255
                    // box, 25 followed by 6 makes 256 and is refused. In a 1-223 box, 22 followed
                    // by 4 makes 224 and is refused as well.
                    if (this.getLength() == 2
                            && Character.isDigit(arrInputNumber[i])) {
                        int iIP = 0;

                        if (iIndex == 0) {
                            iIP = Integer.parseInt(String.valueOf(arrInputNumber[i])
                                    + this.getText(0, 1) + this.getText(1, 1));
                        } else if (iIndex == 1) {
                            iIP = Integer.parseInt(this.getText(0, 1)
                                    + String.valueOf(arrInputNumber[i])
                                    + this.getText(1, 1));
                        } else {
                            iIP = Integer.parseInt(this.getText(0, 1)
                                    + this.getText(1, 1)
                                    + String.valueOf(arrInputNumber[i]));
                        }

                        if (iIP >= iIPMin && iIP <= iIPMax) {
                            iLength++;
                        } else {
                            JOptionPane.showMessageDialog(
                                    mainResource.getRootFrame(),
                                    resourceBundle.getString("Please input numbers between the range")+"(" + iIPMin + " ~ " + iIPMax + ") !!",
                                    resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                // Only the first iLength characters are inserted. For a single keystroke, that is
                // either the key or nothing.
                super.insertString(iIndex, new String(arrInputNumber, 0,
                        iLength), asAttributeSet);
            }
        }
    }

    /**
     * Returns an empty string for any key.
     */
    public String getProperty(String key) {
        return "";
    }

    /**
     * Fixed name for this subplugin. It also overrides Component.getName for the panel.
     */
    public String getName() {
        return "Network_Setting";
    }

    /**
     * Does nothing. In the code shown, the boxes are filled only at construction by initValue.
     */
    public void refreshUI() {
    }

    /**
     * Reports true for every event id without acting on it.
     */
    public boolean DispatchEvent(int eventId) {
        return true;
    }

    /**
     * Moves the caret's dot to 0 while the mark stays where it was, so any text between them
     * becomes selected and the caret sits at the start. textFieldKeyTyped then sees caret 0 for
     * the first key and predicts with that key in front.
     */
    private void textFieldFocusGained(java.awt.event.FocusEvent evt) {
        ((JTextField) evt.getSource()).getCaret().moveDot(0);
    }

    /**
     * Stops at the first failing check, each with its own message. It checks the mask alone with
     * NetworkUtility.checkSubnet, where -1 counts as rejected, then the IP against the mask, then
     * the IP and gateway against the mask. It reads the boxes directly, so in DHCP mode it checks
     * whatever the disabled boxes still show.
     */
    public boolean checkInputValue() {
        System.out.println("ip=" + ip1.getText()+ "." + ip2.getText() + "." + ip3.getText() + "." + ip4.getText());
        System.out.println("mask=" + mask1.getText()+ "." + mask2.getText() + "." + mask3.getText() + "." + mask4.getText());
        if (NetworkUtility.checkSubnet(mask1.getText() + "." + mask2.getText() + "." + mask3.getText() + "." + mask4.getText()) == -1) {
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), resourceBundle.getString("Subnet mask Error"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!NetworkUtility.checkIPSubnet(ip1.getText() + "." + ip2.getText() + "." + ip3.getText() + "." + ip4.getText(), mask1.getText() + "." + mask2.getText() + "." + mask3.getText() + "." + mask4.getText())) {
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), resourceBundle.getString("IP Address Error"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!NetworkUtility.checkIPGatewaySubnet(ip1.getText() + "." + ip2.getText() + "." + ip3.getText() + "." + ip4.getText(), gateway1.getText() + "." + gateway2.getText() + "." + gateway3.getText() + "." + gateway4.getText(), mask1.getText() + "." + mask2.getText() + "." + mask3.getText() + "." + mask4.getText())) {
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), resourceBundle.getString("Gateway address Error"), resourceBundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    public static byte[] String2Byte(final String sIP) {
        String arrIP[] = sIP.split("\\.", 4);
        byte[] arrBIP = new byte[arrIP.length];
        for (int i = 0; i < arrIP.length; i++) {
            arrBIP[i] = (byte) Integer.parseInt(arrIP[i]);
        }
        return arrBIP;
    }

    /**
     * The two proto values for navi_setNetwork, the same strings the manual and DHCP paths send.
     */
    private final String PROTOCOL_IP = "ip";
    private final String PROTOCOL_DHCP = "dhcp";

    /**
     * Opens the connection used by every later request and fills the form from navi_getNetwork.
     * This runs at construction, so building the panel waits on the NAS reply. An empty reply, or
     * missing NAS data, leaves all fields blank.
     */
    private void initValue() {
        if (nasData == null) {
            return;
        }
        ceConnection = new navi_ConnEngine(
                mainResource.getNASData().getPhpTcpPort());
        ceConnection.connect(mainResource.getNASData().getIP());
        ceConnection.navi_key = mainResource.getNaviApiKey();
        ceConnection.setIdent("navi_getNetwork");
        htResult = ceConnection.sendRequest();

        if (htResult.size() != 0) {
            sOriginalHostName = (String) htResult.get("hostname");
            jtfComputerName.setText(sOriginalHostName);

            sOriginalNasIP = (String) htResult.get("ip");

            if (sOriginalNasIP.length() != 0) {
                // Each part is loaded with setText and passes through that box's IPFilter. The
                // four indexes need at least four dot-separated parts. An empty ip leaves the IP
                // boxes blank.
                String arrIPAddress[] = sOriginalNasIP.split("\\.");

                ip1.setText(arrIPAddress[0]);
                ip2.setText(arrIPAddress[1]);
                ip3.setText(arrIPAddress[2]);
                ip4.setText(arrIPAddress[3]);
            }

            // The netmask has no all-zero special case like the gateway below. An empty netmask
            // leaves the mask boxes blank.
            String sNetmask = (String) htResult.get("netmask");

            if (sNetmask.length() != 0) {
                String arrNetmask[] = sNetmask.split("\\.");

                mask1.setText(arrNetmask[0]);
                mask2.setText(arrNetmask[1]);
                mask3.setText(arrNetmask[2]);
                mask4.setText(arrNetmask[3]);
            }

            String sGateway = (String) htResult.get("gateway");

            if (sGateway.equals("0.0.0.0")) {
                gateway = "";
            } else {
                String arrGateway[] = sGateway.split("\\.");

                gateway1.setText(arrGateway[0]);
                gateway2.setText(arrGateway[1]);
                gateway3.setText(arrGateway[2]);
                gateway4.setText(arrGateway[3]);
            }

            // A DNS value that is empty, or the literal X that the DHCP submission sends, leaves
            // its four boxes blank.
            if (((String) htResult.get("dns1")).length() != 0 && !"X".equals(((String) htResult.get("dns1")))) {
                String arrPrimaryDNS[] = ((String) htResult.get("dns1")).split("\\.");

                dns11.setText(arrPrimaryDNS[0]);
                dns12.setText(arrPrimaryDNS[1]);
                dns13.setText(arrPrimaryDNS[2]);
                dns14.setText(arrPrimaryDNS[3]);
            }

            if (((String) htResult.get("dns2")).length() != 0 && !"X".equals(((String) htResult.get("dns2")))) {
                String arrSecondDNS[] = ((String) htResult.get("dns2")).split("\\.");

                dns21.setText(arrSecondDNS[0]);
                dns22.setText(arrSecondDNS[1]);
                dns23.setText(arrSecondDNS[2]);
                dns24.setText(arrSecondDNS[3]);
            }
        }
    }

    /**
     * Attaches the caret-reset focus handler and the auto-advance key handler to the octet boxes.
     * For ip4, mask4, gateway4 and dns14, only the focus handler is added, so typing in those
     * boxes never moves focus on.
     */
    private void initListener() {
        ip1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        ip1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        ip2.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        ip2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        ip3.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        ip3.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        ip4.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        mask1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        mask1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        mask2.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        mask2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        mask3.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        mask3.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        mask4.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });


        gateway1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        gateway1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        gateway2.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        gateway2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        gateway3.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        gateway3.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        gateway4.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns11.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns11.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns12.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns12.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns13.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns13.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns14.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns21.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns21.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns22.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns22.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns23.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns23.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        dns24.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        dns21.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
    }

    /**
     * true enables the manual address fields, and false (DHCP) disables them. The computer
     * name stays editable in both modes.
     */
    private void setManualFieldsEnabled(boolean enabled) {
        jtfComputerName.setEnabled(true);

        // Disabled boxes keep their text, and checkInputValue still reads the IP, mask and gateway
        // boxes when OK is pressed.
        ip1.setEnabled(enabled);
        ip2.setEnabled(enabled);
        ip3.setEnabled(enabled);
        ip4.setEnabled(enabled);

        mask1.setEnabled(enabled);
        mask2.setEnabled(enabled);
        mask3.setEnabled(enabled);
        mask4.setEnabled(enabled);

        gateway1.setEnabled(enabled);
        gateway2.setEnabled(enabled);
        gateway3.setEnabled(enabled);
        gateway4.setEnabled(enabled);

        dns11.setEnabled(enabled);
        dns12.setEnabled(enabled);
        dns13.setEnabled(enabled);
        dns14.setEnabled(enabled);

        dns21.setEnabled(enabled);
        dns22.setEnabled(enabled);
        dns23.setEnabled(enabled);
        dns24.setEnabled(enabled);
    }
}
