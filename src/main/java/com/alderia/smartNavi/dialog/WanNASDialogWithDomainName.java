/*
 * A modal Swing dialog that asks for a host name or IP address and a TCP port, probes that address
 * on a background thread and, if the device answers as a supported product, records it as an
 * internet NAS. Pressing the button disables the inputs, starts a timer-driven "connecting"
 * animation and launches a worker thread that queries the device through navi_ConnEngine. On
 * success the worker builds a NASData, appends "ip:port|" to a pipe-separated list kept in a
 * SmartDB config field and disposes the dialog. On a failed probe, a duplicate entry or an
 * unsupported product it stops the animation, turns the inputs back on and shows a message.
 * Callers read isNASConnectable() and getNASData() once the constructor, which shows the dialog
 * itself, returns.
 */
package com.alderia.smartNavi.dialog;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class WanNASDialogWithDomainName extends javax.swing.JDialog
{
    /**
     * Set true by the worker thread once a supported device has answered, and set back to false
     * when the entry turns out to be a duplicate or the probe fails.
     */
    boolean isNASConnectable = false;
    Frame parent;
    private java.util.ResourceBundle resourceBundle = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
    /**
     * Stays null until a supported device answers; reset to null when storing finds a duplicate,
     * so getNASData() then returns null.
     */
    NASData nasData = null;

    private DefaultKeyboardFocusManager  focusManager;

    /**
     * Builds the widgets, makes the Add button the default so Enter triggers it, centres the
     * dialog on screen and shows it.
     */
    public WanNASDialogWithDomainName(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        this.parent = parent;
        initComponents();
        
        getRootPane().setDefaultButton(checkButton);

        java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
        java.awt.Dimension screenDimension = kit.getScreenSize();
        java.awt.Dimension selfDimentsion = getSize();
        // getSize() is already the packed size because initComponents() ends with pack(); e.g. a
        // 1920x1080 screen and a 400x100 dialog give the location (760, 490).
        setLocation( (screenDimension.width - selfDimentsion.width) / 2,
                     (screenDimension.height - selfDimentsion.height) / 2);

        focusManager = new DefaultKeyboardFocusManager();

        // With modal set to true this call blocks until the dialog is hidden or disposed, so the
        // constructor only returns after the user has finished with it.
        setVisible(true);
    }

    /**
     * Shared with the timer task and never reset, so the dot cycle carries on across presses;
     * starting at 3 makes the first tick show one dot, since 3 % 3 is 0.
     */
    int counter = 3;
    TimerTask task = null;
    Timer timer = null;
    /**
     * Reuses one Timer for the dialog's lifetime and cancels any earlier task first, so repeated
     * presses never run two animations at once.
     */
    private void showConnectingMessage()
    {
        if (timer == null)
            timer = new Timer();

        if (task != null)
        {
            try
            {
                task.cancel();
            } catch (Exception e)
            {
            }
        }

        final ResourceBundle bundle = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        /**
         * animate the trailing dots of the connecting message
         */
        task = new TimerTask()
        {
            @Override
            public void run()
            {
                // counter % 3 cycles through 0, 1, 2, which appends 1, 3 and 5 dots in turn,
                // giving a growing ellipsis that restarts every 1.5 seconds.
                switch (counter % 3)
                {
                    case 0:
                        statusLabel.setText(bundle.getString("Message.Connecting") + ".");
                        break;
                    case 1:
                        statusLabel.setText(bundle.getString("Message.Connecting") + "...");
                        break;
                    case 2:
                        statusLabel.setText(bundle.getString("Message.Connecting") + ".....");
                        break;
                    default:
                        statusLabel.setText(bundle.getString("Message.Connecting") + ".");
                        break;
                }
                counter++;
            }
        };

        // First tick after 1 ms, then every 500 ms until the worker thread calls task.cancel().
        timer.schedule(task, 1, 500);
    }

    /**
     * Creates the widgets, wires the button to checkButtonActionPerformed, lays out the two rows
     * and packs the dialog to its preferred size.
     */
    private void initComponents()
    {
        checkButton = new javax.swing.JButton();
        statusLabel = new javax.swing.JLabel();
        jtfDomainName = new javax.swing.JTextField();
        domainNameLabel = new javax.swing.JLabel();
        portSeparatorLabel = new javax.swing.JLabel();
        jtfPort = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SmartNAVI");
        setResizable(false);

        checkButton.setText("Add");
        checkButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                checkButtonActionPerformed(evt);
            }
        });

        statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));

        domainNameLabel.setText("Domain name / IP :");

        portSeparatorLabel.setText(":");

        // The filter drops any keystroke that would make the port number exceed 65535.
        jtfPort.setDocument(new IPFilter(1, 65535));
        jtfPort.setFont(new java.awt.Font("Dialog", 0, 12));
        jtfPort.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Default port shown when the dialog opens.
        jtfPort.setText("443");

        // Row one holds the label, host field, ":" and port field; row two holds the status label
        // and the button.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(domainNameLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jtfDomainName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                    .add(layout.createSequentialGroup()
                        .add(statusLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 226, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(122, 122, 122)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(layout.createSequentialGroup()
                        .add(portSeparatorLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jtfPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, checkButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(portSeparatorLabel)
                    .add(jtfPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jtfDomainName)
                    .add(domainNameLabel))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(statusLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(checkButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Keys looked up in the reply map of navi_ConnEngine after each request.
     */
    private final String KEY_PRDNAME = "prdname";
    private final String KEY_BASENAME = "basename";
    private final String KEY_IP = "ip";
    private final String KEY_HOSTNAME = "hostname";
    private final String KEY_SUBNET = "netmask";
    private final String KEY_GATEWAY = "gateway";
    private final String KEY_DNS1 = "dns1";
    private final String KEY_DNS2 = "dns2";
    private final String KEY_PROTOCOL = "protocol";
    private final String KEY_MAC = "mac";

    /**
     * Name of the config field that holds every stored internet NAS as "host:port|" entries joined
     * end to end.
     */
    public static final String KEY_DB = "Internet NAS";
    
    /**
     * Guards against a second press while a probe is still running; cleared in the worker's
     * finally block.
     */
    private boolean isDetecting = false;
    private void checkButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_checkButtonActionPerformed
    {//GEN-HEADEREND:event_checkButtonActionPerformed
        if (isDetecting)
            return;

        ResourceBundle bundle = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        isDetecting = true;
        String unsolvedIP = null;
        try
        {
            unsolvedIP = jtfDomainName.getText();
        } catch (Exception ex)
        {
            statusLabel.setText(bundle.getString("Message.WrongDomainName"));
            isDetecting = false;
            return;
        }
        final String ip = unsolvedIP;

        // The inputs are locked before the worker starts so the host and port cannot change
        // mid-probe, and removing the default button stops Enter from firing again.
        jtfDomainName.setEnabled(false);        
        jtfPort.setEnabled(false);
        checkButton.setEnabled(false);
        getRootPane().setDefaultButton(null);

        showConnectingMessage();
        // Shows the bare message at once; the timer's first tick about 1 ms later replaces it with
        // the dotted form.
        statusLabel.setText(bundle.getString("Message.Connecting"));
        Thread detectNASThread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                // An empty or non-numeric port throws NumberFormatException here, which lands in
                // the catch below and shows the unconnectable message.
                int tcpPort = Integer.parseInt(jtfPort.getText());
                navi_ConnEngine engine = new navi_ConnEngine( tcpPort );
                engine.connect(ip);
                // The navi_getSysinfo request is sent first only to learn the product name, which
                // selects one of the three branches below.
                engine.setIdent("navi_getSysinfo");
                    engine.sendRequest();
                    if (engine.navi_result == 0)
                    {
                        String prdName = (String) engine.navi_reply.get(KEY_PRDNAME);

                        //Check new NAS device (VessRAID)
                        if (NASData.isChannelVessRAID(prdName))
                        {
                            // VessRAID devices skip the network query; alias and product type are
                            // fixed strings and the IP doubles as the MAC value.
                            isNASConnectable = true;

                            nasData = new NASData();
                            nasData.setPhpTcpPort(tcpPort);
                            nasData.setIP(ip);
                            nasData.setAlias("VESSRAID");
                            nasData.setProductType("VESSRAID");
                            nasData.setIsReachable(true);
                            nasData.setMAC(ip);
                            nasData.setNASType(NASData.NAS_TYPE_WAN);

                            // The animation is stopped before storing so its next tick cannot
                            // overwrite the status text set below.
                            task.cancel();
                            // storeNASData() returns false both for a duplicate and for a config
                            // read or write error; either way the duplicate message is shown and
                            // the inputs come back.
                            boolean canBeAdded = storeNASData();
                            if(canBeAdded)
                                dispose();
                            else
                            {
                                nasData = null;
                                statusLabel.setText(bundle.getString("Propmot.FoundDuplicated"));
                                isNASConnectable = false;
                                jtfDomainName.setEnabled(true);
                                jtfPort.setEnabled(true);
                                checkButton.setEnabled(true);
                                getRootPane().setDefaultButton(checkButton);
                            }
                        }
                        else if (NASData.isChannelNAS(prdName))
                        {
                            isNASConnectable = true;

                            // A second request reuses the open engine, and its reply replaces
                            // navi_reply, so every lookup below reads the network settings.
                            engine.setIdent("navi_getNetwork");
                            engine.sendRequest();

                            nasData = new NASData();
                            nasData.setPhpTcpPort(tcpPort);
                            nasData.setIP(ip);
                            nasData.setAlias((String) engine.navi_reply.get(KEY_HOSTNAME));
                            nasData.setSubnet((String) engine.navi_reply.get(KEY_SUBNET));
                            nasData.setGateway((String) engine.navi_reply.get(KEY_GATEWAY));
                            nasData.setDNS1((String) engine.navi_reply.get(KEY_DNS1));
                            nasData.setDNS2((String) engine.navi_reply.get(KEY_DNS2));
                            // DHCP is true only when the protocol value is exactly "dhcp"; a
                            // missing value gives false.
                            nasData.setDHCP("dhcp".equals((String) engine.navi_reply.get(KEY_PROTOCOL)));
                            nasData.setProductType(prdName);
                            nasData.setIsReachable(true);
                            // A reply without a MAC entry stores null rather than a placeholder.
                            boolean hasMac = engine.navi_reply.get(KEY_MAC) != null;
                            if (hasMac)
                            {
                                nasData.setMAC((String) engine.navi_reply.get(KEY_MAC));
                            }
                            else
                            {
                                nasData.setMAC(null);
                            }
                            nasData.setNASType(NASData.NAS_TYPE_WAN);
                            
                            task.cancel();
                            boolean canBeAdded = storeNASData();
                            if(canBeAdded)
                                dispose();
                            else
                            {
                                nasData = null;
                                statusLabel.setText(bundle.getString("Propmot.FoundDuplicated"));
                                isNASConnectable = false;                                
                                jtfDomainName.setEnabled(true);
                                jtfPort.setEnabled(true);
                                checkButton.setEnabled(true);
                                getRootPane().setDefaultButton(checkButton);
                            }                            
                        }
                        else
                        {
                            // The device answered but its product name matches neither supported
                            // type, so nothing is stored.
                            task.cancel();
                            statusLabel.setText(bundle.getString("Message.NotSupportThisDevice"));
                            isNASConnectable = false;
                            jtfDomainName.setEnabled(true);
                            jtfPort.setEnabled(true);
                            checkButton.setEnabled(true);
                            getRootPane().setDefaultButton(checkButton);
                        }
                    }
                    else
                    {
                        // Any non-zero result turns the inputs back on and shows the unconnectable
                        // message.
                        if (engine.navi_result != 0)
                        {                            
                            // Same recovery as the exception path: stop the animation, re-enable
                            // the inputs and restore Enter on the button.
                            task.cancel();
                            isNASConnectable = false;    
                            
                            jtfDomainName.setEnabled(true);
                            jtfPort.setEnabled(true);      
                            checkButton.setEnabled(true);
                            getRootPane().setDefaultButton(checkButton);

                            statusLabel.setText(bundle.getString("Message.Unconnectable"));                            
                        }
                    }
                } catch (Exception e)
                {
                    // Exceptions stop the animation, clear isNASConnectable and turn the inputs
                    // back on.
                    task.cancel();
                    isNASConnectable = false;
                    jtfDomainName.setEnabled(true);
                    jtfPort.setEnabled(true);
                    checkButton.setEnabled(true);
                    getRootPane().setDefaultButton(checkButton);
                    statusLabel.setText(bundle.getString("Message.Unconnectable"));
                } finally
                {
                    // Runs on every path, including the one that disposes the dialog, so the
                    // button works again after any failure.
                    isDetecting = false;
                }
            }
        });
        detectNASThread.start();
    }//GEN-LAST:event_checkButtonActionPerformed

    /**
     * Adds the current nasData to the stored list unless the same host:port pair is already there;
     * returns true only when it appended.
     */
    private boolean storeNASData()
    {
        SmartDB db = SmartDB.getInstance();
        String oldInternetNAS = null;
        try
        {
            // A missing field counts as an empty list, so the first entry is stored as "ip:port|".
            if (db.getFieldFromConfigFile(KEY_DB) == null)
                oldInternetNAS = "";
            else
                oldInternetNAS = db.getFieldFromConfigFile(KEY_DB);

            if(("|"+oldInternetNAS).indexOf("|"+nasData.getIP()+":"+nasData.getPhpTcpPort()+"|") >= 0)
                return false;
            else
            {
                db.setFieldToConfigFile(KEY_DB, oldInternetNAS + nasData.getIP()+":"+nasData.getPhpTcpPort()+"|");
                return true;
            }
        } catch (Exception e)
        {
            // Any config error is reported as false, which the caller treats the same as a
            // duplicate.
            return false;
        }
    }

    /**
     * Meant to be read after the constructor returns, when the probe has either stored a device or
     * been abandoned.
     */
    public boolean isNASConnectable()
    {
        return isNASConnectable;
    }

    /**
     * Returns the device built by a successful probe, or null when none was stored.
     */
    public NASData getNASData()
    {
        return nasData != null ?  nasData : null;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton checkButton;
    private javax.swing.JLabel domainNameLabel;
    private javax.swing.JLabel portSeparatorLabel;
    private javax.swing.JTextField jtfDomainName;
    private javax.swing.JTextField jtfPort;
    private javax.swing.JLabel statusLabel;
    // End of variables declaration//GEN-END:variables
    private class IPFilter extends PlainDocument
    {
        /**
         * Default range 0 to 255 applies to the no-argument constructor; the port field passes 1
         * and 65535.
         */
        private int iIPMin = 0;
        private int iIPMax = 255;
        private final int iMaxLength = 3;

        /**
         * Sets the range used by insertString; only iIPMax is compared there.
         */
        public IPFilter(int iIPMin, int iIPMax)
        {
            super();            
            this.iIPMin = iIPMin;
            this.iIPMax = iIPMax;
        }

        public IPFilter()
        {
            super();
        }

        /**
         * Accepts text whose first character is a digit, builds the string the field would hold
         * after the insert, parses it and inserts only when the value is at most iIPMax; e.g.
         * typing "9" after "443" gives 4439 and is accepted, while "65536" is rejected.
         */
        @Override
        public void insertString( int offset, String text, AttributeSet attr )
            throws BadLocationException
        {
            if(Character.isDigit(text.charAt(0)))
            {
                String tempStr = getText(0, getLength());
                if(offset != 0)
                {
                    tempStr = tempStr.substring(0, offset)+text+tempStr.substring(offset);
                }
                else
                {
                    tempStr = text;
                }
                int currentCapacity = 0;
                // An empty result counts as 0, which always passes the upper bound.
                if(!"".equals(tempStr))
                {                
                    currentCapacity = Integer.parseInt(tempStr);
                }

                if( currentCapacity <= iIPMax )
                {
                    super.insertString( offset, text, attr );
                }
            }
        }
    }//end of class

    /**
     * Stand-alone launcher that opens the dialog over a new frame and exits the JVM when its
     * window is closed.
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                // The constructor already shows the modal dialog and blocks, so this line returns
                // only after the dialog has closed.
                WanNASDialogWithDomainName dialog = new WanNASDialogWithDomainName(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }    
}
