/*
 * Builds a setup wizard's network step. The user picks automatic (DHCP) or manual addressing, and
 * for manual enters a computer name and four dotted addresses, with one text field per part. The
 * constructor lays out the widgets from the widths of the localized labels. A background thread
 * then queries Settings and, back on the event thread, fills the fields from the NAS data and adds
 * listeners. IPFilter documents limit each part's digits and value, HostnameVerifier checks the
 * name, and typing can move focus forward. The next button joins the parts, rejects empty parts,
 * stores the values in Settings and shows a DateTimeSetting panel through RootPanel.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Holds the widgets, the shared MainResource, RootPanel and Settings objects, and a few flags. All
 * widget work runs on the Swing event thread except the lookup in innerThread, which hands its
 * result back through invokeLater.
 */
public class NetworkSetting extends javax.swing.JPanel{

    /**
     * When true, initValue prints the loaded IP, mask and gateway to standard output. Nothing in
     * this class sets it.
     */
    private boolean debug = false;
    MainResource mainresource;
    RootPanel root;
    Settings setting;
    /**
     * Reused by initValue for each address it splits. Each split reads exactly four dot-separated
     * tokens: extra tokens are ignored, and fewer make nextToken throw NoSuchElementException.
     */
    private StringTokenizer token;
    /**
     * Supplies the localized text for every label, message and dialog title here. getBundle throws
     * MissingResourceException when the base name cannot be found, and because this is a field
     * initializer that failure aborts construction. initComponents loads a separate local bundle
     * for one label, and the constructor then overwrites that text from this one.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
    private boolean ipflag = true;
    private boolean maskflag = true;
    private boolean gatewayflag = true;
    private boolean otherflag = true;
    private boolean hostnameflag = true;
    /**
     * Last name loaded from the NAS data. HostnameVerifier writes it back into the field when an
     * entry is rejected. It stays null until initValue sees a non-empty alias.
     */
    private String oldHostname;
    /**
     * Lets initVerifier install the IPFilter documents only once. Swapping a field's document
     * again would discard the text it holds.
     */
    private boolean verifierInited=false;
    /**
     * Assigned in the constructor. textFieldKeyTyped calls its focusNextComponent to move from one
     * address part to the next.
     */
    private DefaultKeyboardFocusManager focusManager;
    
    /**
     * Background lookup, started by the constructor or by update. retrieveDiskNumber runs off the
     * event thread because it may block. Its boolean result then picks the branch posted to the
     * event thread: false fills the form, true disables the next button. Swing widgets are touched
     * only inside the invokeLater runnable.
     */
    private Thread innerThread = new Thread(new Runnable(){
            public void run(){
                boolean disconnected=false;
                try {
                    // On interruption the stack trace is printed and disconnected stays false, so
                    // the form is filled as if the lookup had succeeded.
                    disconnected = setting.retrieveDiskNumber();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // Copied into a final local because the anonymous Runnable below can capture only
                // final locals.
                final boolean lost = disconnected;
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    // Success path: clears the status text, mirrors the stored DHCP choice on both
                    // radio buttons, and enables the manual fields only when DHCP is off. It then
                    // enables next, loads the stored values and attaches the focus and key
                    // listeners.
                    if (!lost) {
                        statusLabel.setText(null);
                        dhcpButton.setSelected(setting.getDHCP());
                        setEnableStatus(!setting.getDHCP());
                        nextButton.setEnabled(true);
                        manualButton.setSelected(!setting.getDHCP());
                        initValue();
                        initListener();
                    } else {
                        // The lookup reported a lost connection, so the wizard cannot move past
                        // this step.
                        nextButton.setEnabled(false);
                    }
                    }
                });
            }
    });
    
    /** Creates new form NetworkSetting */
    public NetworkSetting(RootPanel root, MainResource mainresource, Settings setting) {
        // The fields are stored before initComponents because the HostnameVerifier created there
        // captures mainresource. If the assignment came later, the verifier would hold null and
        // fail when it shows a dialog.
        this.mainresource = mainresource;
        this.root = root;
        this.setting = setting;
        initComponents();
        // Only the two OS values tested here change the content-area fill. On any other OS the
        // button keeps the unfilled look that initComponents gave it.
        int os_type = mainresource.getOS();
        if(os_type == MainResource.OS_MAC){
            nextButton.setContentAreaFilled(false);
        }else if (os_type == MainResource.OS_WINDOWS){
            nextButton.setContentAreaFilled(true);
        }
        // Widens the button to 91 pixels, beyond the 81-pixel preferred width set in
        // initComponents.
        nextButton.setMaximumSize(new java.awt.Dimension(91,27));
        nextButton.setPreferredSize(new java.awt.Dimension(91,27));
        
        // Replaces the English defaults from initComponents with localized text. The DHCP label
        // gets the literal suffix (DHCP) appended, and the width measured below includes that
        // suffix.
        titleLabel.setText(bundle.getString("networksetting"));
        settingLabel.setText(bundle.getString("setting"));
        dhcpButton.setText(bundle.getString("automatic")+"(DHCP)");
        manualButton.setText(bundle.getString("manual"));
        manualSettingLabel.setText(bundle.getString("manualsetting"));
        computerNameLabel.setText(bundle.getString("computername"));
        ipAddressLabel.setText(bundle.getString("ipaddress"));
        subnetMaskLabel.setText(bundle.getString("subnetmask"));
        defaultGatewayLabel.setText(bundle.getString("gateway"));
        primaryDnsLabel.setText(bundle.getString("dns1"));
        secondaryDnsLabel.setText(bundle.getString("dns2"));
        nextButton.setText(bundle.getString("next"));
        // Non-opaque radio buttons let the panel background show behind them.
        dhcpButton.setOpaque(false);
        manualButton.setOpaque(false);

        // Each separator starts 10 pixels after its heading text, which itself starts 10 pixels
        // from the left edge, and runs to x = totalLength (500). Example: a heading 50 pixels wide
        // gives x = 10 + 50 + 10 = 70 and width 500 - 70 = 430, the same as the default in
        // initComponents.
        Font fontSettingLabel = settingLabel.getFont();
        FontMetrics fontMetricsSettingLabel = settingLabel.getFontMetrics(fontSettingLabel);
        int lengthSettingLabel = fontMetricsSettingLabel.stringWidth(bundle.getString("setting"));
        int settingSeparatorX = 10+lengthSettingLabel+10;
        // AbsoluteLayout reads constraints when a component is added, so moving one means removing
        // it and adding it again with new constraints.
        this.remove(settingSeparator);
        this.add(settingSeparator, new AbsoluteConstraints(settingSeparatorX,60,totalLength-settingSeparatorX,10));

        // Same rule on the second heading row. Example: a heading 110 pixels wide gives x = 130
        // and width 370, matching the initComponents default.
        Font fontManualSettingLabel = manualSettingLabel.getFont();
        FontMetrics fontMetricsManualSettingLabel = manualSettingLabel.getFontMetrics(fontManualSettingLabel);
        int lengthManualSettingLabel = fontMetricsManualSettingLabel.stringWidth(bundle.getString("manualsetting"));
        int manualSettingSeparatorX = 10+lengthManualSettingLabel+10;
        this.remove(manualSettingSeparator);
        this.add(manualSettingSeparator, new AbsoluteConstraints(manualSettingSeparatorX,110,totalLength-manualSettingSeparatorX,10));

        // The manual radio button is placed 50 pixels past the end of the DHCP label text.
        // Example: a text width of 120 gives x = 10 + 120 + 50 = 180, the default position.
        Font fontdhcpButton = dhcpButton.getFont();
        FontMetrics fontMetricsdhcpButton = dhcpButton.getFontMetrics(fontdhcpButton);
        int lengthdhcpButton = fontMetricsdhcpButton.stringWidth(bundle.getString("automatic")+"(DHCP)");
        int manualBuutonX = 10+lengthdhcpButton+50;
        this.remove(manualButton);
        this.add(manualButton, new AbsoluteConstraints(manualBuutonX,75,80,18));
        // Must run after initComponents, because it moves the fields created there.
        relayout();

        final DefaultKeyboardFocusManager manager = new DefaultKeyboardFocusManager();
        focusManager = manager;

        // Under DHCP the fields start disabled. The IPFilter documents are installed only when
        // manual mode is active here or is chosen later, so values loaded while DHCP is on go into
        // plain documents without range checks.
        if (setting.getDHCP()) {
            setEnableStatus(false);
        } else {
            setEnableStatus(true);
            initVerifier();
        }
        // The lookup starts only when the connection is not already marked lost and the NAS data
        // has a subnet. With a null subnet the thread is not started, yet the status still shows
        // the Getting info text until update starts it.
        if (!setting.getDisconnectionStatus()) {
            String sub = mainresource.getNASData().getSubnet();
            if (sub != null) {
                innerThread.start();
            }
            statusLabel.setText(bundle.getString("Getting info"));
        } else {
            // Already lost: disables next and reports the loss both in the status label and in a
            // modal error dialog, which blocks construction until dismissed.
            nextButton.setEnabled(false);
            statusLabel.setText(bundle.getString("Connection lost"));
            JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("NAS connection lost"), bundle.getString("Connection lost"),JOptionPane.ERROR_MESSAGE);
        }
      nextButton.setLocation(SetupWizard.BUTTON_POINT);
      nextButton.setOpaque(false);
    }
    final int dotLength = 30;
    /**
     * Right edge, in pixels, that the constructor extends both separators to.
     */
    final int totalLength = 500;
    /**
     * Moves the name field and the five rows of address parts so they start just right of the
     * widest localized field label. The column start maxX is that width plus 20, and each part
     * gets segmentLength = (410 - maxX) / 4 pixels, with a 30-pixel dot label after every part but
     * the last. Example: a widest label of 100 gives maxX = 120 and segmentLength = 72, so the
     * parts start at 120, 222, 324 and 426 and the row ends at 498.
     */
    private void relayout(){
      List stringArray = new ArrayList();
      stringArray.add(bundle.getString("computername"));
      stringArray.add(bundle.getString("ipaddress"));
      stringArray.add(bundle.getString("subnetmask"));
      stringArray.add(bundle.getString("gateway"));
      stringArray.add(bundle.getString("dns1"));
      stringArray.add(bundle.getString("dns2"));
      int maxX = 0;

      Iterator it = (Iterator)(stringArray.listIterator());
      Font fontLabel = computerNameLabel.getFont();
      // Every label is measured with computerNameLabel's font metrics. This matches only because
      // initComponents gives all these labels the same plain 12-point Dialog font.
      FontMetrics fontMetricsLabel = computerNameLabel.getFontMetrics(fontLabel);
      while(it.hasNext()){
        String string = (String)it.next();
        int lengthLabel =  fontMetricsLabel.stringWidth(string);
        if(lengthLabel >= maxX){
          maxX = lengthLabel;
        }
      }
      maxX=maxX+20;
      // Integer division drops the remainder, so a row spans 4 * segmentLength + 90 pixels, which
      // is at most 500 - maxX. A row therefore ends at x = 500 or up to 3 pixels before it.
      int segmentLength = (410-maxX)/4;

      this.remove(computername);
      // The name field spans a whole address row: four parts plus three 30-pixel gaps, starting at
      // the same column.
      this.add(computername, new AbsoluteConstraints(maxX,130,segmentLength*4+90,21));

      // Each address row repeats one pattern, 30 pixels below the previous one (y = 160, 190, 220,
      // 250, 280). Part n starts at maxX + (n - 1) * (segmentLength + 30), and dot n sits right
      // after part n at maxX + n * segmentLength + (n - 1) * 30.
      this.remove(ip1);
      this.add(ip1, new AbsoluteConstraints(maxX,160,segmentLength,21));
      this.remove(ip2);
      this.add(ip2, new AbsoluteConstraints(maxX+segmentLength*1+30,160,segmentLength,21));
      this.remove(ip3);
      this.add(ip3, new AbsoluteConstraints(maxX+segmentLength*2+60,160,segmentLength,21));
      this.remove(ip4);
      this.add(ip4, new AbsoluteConstraints(maxX+segmentLength*3+90,160,segmentLength,21));
      this.remove(ipDotLabel1);
      this.add(ipDotLabel1, new AbsoluteConstraints(maxX+segmentLength,160,30,16));
      this.remove(ipDotLabel2);
      this.add(ipDotLabel2, new AbsoluteConstraints(maxX+segmentLength*2+30,160,30,16));
      this.remove(ipDotLabel3);
      this.add(ipDotLabel3, new AbsoluteConstraints(maxX+segmentLength*3+60,160,30,16));

      this.remove(mask1);
      this.add(mask1, new AbsoluteConstraints(maxX,190,segmentLength,21));
      this.remove(mask2);
      this.add(mask2, new AbsoluteConstraints(maxX+segmentLength*1+30,190,segmentLength,21));
      this.remove(mask3);
      this.add(mask3, new AbsoluteConstraints(maxX+segmentLength*2+60,190,segmentLength,21));
      this.remove(mask4);
      this.add(mask4, new AbsoluteConstraints(maxX+segmentLength*3+90,190,segmentLength,21));
      this.remove(maskDotLabel1);
      this.add(maskDotLabel1, new AbsoluteConstraints(maxX+segmentLength,190,30,16));
      this.remove(maskDotLabel2);
      this.add(maskDotLabel2, new AbsoluteConstraints(maxX+segmentLength*2+30,190,30,16));
      this.remove(dns2DotLabel3);
      this.add(dns2DotLabel3, new AbsoluteConstraints(maxX+segmentLength*3+60,190,30,16));

      this.remove(gateway1);
      this.add(gateway1, new AbsoluteConstraints(maxX,220,segmentLength,21));
      this.remove(gateway2);
      this.add(gateway2, new AbsoluteConstraints(maxX+segmentLength*1+30,220,segmentLength,21));
      this.remove(gateway3);
      this.add(gateway3, new AbsoluteConstraints(maxX+segmentLength*2+60,220,segmentLength,21));
      this.remove(gateway4);
      this.add(gateway4, new AbsoluteConstraints(maxX+segmentLength*3+90,220,segmentLength,21));
      this.remove(gatewayDotLabel1);
      this.add(gatewayDotLabel1, new AbsoluteConstraints(maxX+segmentLength,220,30,16));
      this.remove(gatewayDotLabel2);
      this.add(gatewayDotLabel2, new AbsoluteConstraints(maxX+segmentLength*2+30,220,30,16));
      this.remove(gatewayDotLabel3);
      this.add(gatewayDotLabel3, new AbsoluteConstraints(maxX+segmentLength*3+60,220,30,16));

      this.remove(dns11);
      this.add(dns11, new AbsoluteConstraints(maxX,250,segmentLength,21));
      this.remove(dns12);
      this.add(dns12, new AbsoluteConstraints(maxX+segmentLength*1+30,250,segmentLength,21));
      this.remove(dns13);
      this.add(dns13, new AbsoluteConstraints(maxX+segmentLength*2+60,250,segmentLength,21));
      this.remove(dns14);
      this.add(dns14, new AbsoluteConstraints(maxX+segmentLength*3+90,250,segmentLength,21));
      this.remove(dns1DotLabel1);
      this.add(dns1DotLabel1, new AbsoluteConstraints(maxX+segmentLength,250,30,16));
      this.remove(dns1DotLabel2);
      this.add(dns1DotLabel2, new AbsoluteConstraints(maxX+segmentLength*2+30,250,30,16));
      this.remove(dns1DotLabel3);
      this.add(dns1DotLabel3, new AbsoluteConstraints(maxX+segmentLength*3+60,250,30,16));

      this.remove(dns21);
      this.add(dns21, new AbsoluteConstraints(maxX,280,segmentLength,21));
      this.remove(dns22);
      this.add(dns22, new AbsoluteConstraints(maxX+segmentLength*1+30,280,segmentLength,21));
      this.remove(dns23);
      this.add(dns23, new AbsoluteConstraints(maxX+segmentLength*2+60,280,segmentLength,21));
      this.remove(dns24);
      this.add(dns24, new AbsoluteConstraints(maxX+segmentLength*3+90,280,segmentLength,21));
      this.remove(dns2DotLabel1);
      this.add(dns2DotLabel1, new AbsoluteConstraints(maxX+segmentLength,280,30,16));
      this.remove(dns2DotLabel2);
      this.add(dns2DotLabel2, new AbsoluteConstraints(maxX+segmentLength*2+30,280,30,16));
      this.remove(maskDotLabel3);
      this.add(maskDotLabel3, new AbsoluteConstraints(maxX+segmentLength*3+60,280,30,16));

    }

    private void showDebug(){
        printComponent(nextButton);
    }
    
    private void printComponent(javax.swing.JComponent component){
        javax.swing.JButton test = (javax.swing.JButton)component;
    }

    /**
     * Document for one address part. It accepts only digits, caps the text at three characters,
     * and rejects any digit that would take the number outside [iIPMin, iIPMax], showing an error
     * dialog. It is an inner class so it can read the enclosing bundle for the dialog text.
     */
    class IPFilter extends PlainDocument {

        private int iIPMin; // IP number min value
        private int iIPMax; // IP number max value
        private final int iMaxLength = 3; // IP number max length
        private MainResource mainResource = null; // owner of the error dialogs

/**
         * Constructor
         *
         * @param iIPMin IP number min value
         * @param iIPMax IP number max value
         * @param mainResource owner of the error dialogs
         */
        public IPFilter(int iIPMin, int iIPMax,MainResource mainResource) {
            this.iIPMin = iIPMin; // IP number min value
            this.iIPMax = iIPMax; // IP number max value
            this.mainResource = mainResource;
        }

/**
         * Overridden the insertString method.
         *
         * @param offset
         * @param sInputNumber
         * @param asAttributeSet
         * @throws javax.swing.text.BadLocationException
         *
         */
        @Override
        public void insertString(int offset, String sInputNumber, AttributeSet asAttributeSet) throws BadLocationException {
            // Null or empty inserts are dropped without reaching super.
            if (sInputNumber == null || sInputNumber.length() == 0) {
                return;
            } // end if

            int iLength = 0; // input effective data length
            int iIP;
            // An insert that would make the text longer than three characters is dropped whole,
            // with no dialog. Example: a field holding 12 ignores a paste of 34, since 2 + 2 > 3.
            if (getLength() + sInputNumber.length() <= iMaxLength) { // if length < max length, can input data
                char[] arrInputNumber = sInputNumber.toCharArray(); // input number array
                // A multi-character insert, such as a stored value loaded with setText, is first
                // checked as one whole number.
                if (arrInputNumber.length > 1) {
                    // Builds the text as it would read after the insert. Example: inserting 19
                    // into an empty field gives 19, which passes for range 0 to 255 and goes in
                    // unchanged. When the whole text is not all digits or is out of range, control
                    // falls through to the per-character loop.
                    String sWhole = getText(0, offset) + sInputNumber + getText(offset, getLength() - offset);
                    // A leading zero passes this test, because both the pattern and parseInt
                    // accept text such as 007, read as 7.
                    if (sWhole.matches("[0-9]+") && Integer.parseInt(sWhole) >= iIPMin && Integer.parseInt(sWhole) <= iIPMax) {
                        super.insertString(offset, sInputNumber, asAttributeSet);
                        return;
                    }
                }
                // Every branch tests getLength(), which counts only text already in the document,
                // because nothing is inserted until after the loop. iLength counts characters that
                // passed a check, and the insert below takes that many characters from the start
                // of the input. Non-digit characters match no branch and are dropped without a
                // dialog.
                for (int i = 0; i < arrInputNumber.length; i++) {
                    // Empty field: the single digit is checked alone. Example with range 1 to 223:
                    // typing 0 shows the range dialog, and nothing is inserted.
                    if (getLength() == 0 && Character.isDigit(arrInputNumber[i])) {  // 1 digit
                        iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]));
                        if (iIP >= iIPMin && iIP <= iIPMax) { // in the range of effective numbers
                            iLength++;
                        } // end if
                        else { // not in the range of effective numbers
                            JOptionPane.showMessageDialog(mainResource.getMainFrame(),
                                                            bundle.getString("Please input numbers between the range")
                                                            + "(" + iIPMin + " ~ " + iIPMax + ") !!",
                                                            bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                        } // end else
                    } // end if
                    // One digit present: the branch is skipped when that digit is 0, so a field
                    // holding 0 takes no second digit and shows no dialog. Otherwise the new digit
                    // goes before or after the existing one, depending on offset. Example: a field
                    // holding 3 with 0 typed at offset 1 gives 30.
                    if (getLength() == 1 && Character.isDigit(arrInputNumber[i])&&!getText(0,1).equals("0")) {  // 2 digits
                        if (offset == 0) {
                            iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]) + getText(0, 1));
                        } // end if
                        else { // offset = 1
                            iIP = Integer.parseInt(getText(0, 1) + String.valueOf(arrInputNumber[i]));
                        } // end else
                        if (iIP >= iIPMin && iIP <= iIPMax) { // in the range of effective numbers
                            iLength++;
                        } // end if
                        else { // not in the range of effective numbers
                             JOptionPane.showMessageDialog(mainResource.getMainFrame(),
                                                             bundle.getString("Please input numbers between the range ")
                                                             + "(" + iIPMin + " ~ " + iIPMax + ") !!",
                                                             bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                        } // end else
                    } // end else if
                    // Two digits present: the new digit lands at offset 0, at offset 1 or at the
                    // end. Example with range 0 to 255: a field holding 25 with 6 typed at the end
                    // gives 256, which is out of range, so the dialog shows and the digit is
                    // dropped.
                    if (getLength() == 2 && Character.isDigit(arrInputNumber[i])) { // 3 digits
                        if (offset == 0) {
                            iIP = Integer.parseInt(String.valueOf(arrInputNumber[i]) + getText(0, 1) + getText(1, 1));
                        } // end if
                        else if (offset == 1) {
                            iIP = Integer.parseInt(getText(0, 1) + String.valueOf(arrInputNumber[i]) + getText(1, 1));
                        } // end else if
                        else {
                            iIP = Integer.parseInt(getText(0, 1) + getText(1, 1) + String.valueOf(arrInputNumber[i]));
                        } // end else
                        if (iIP >= iIPMin && iIP <= iIPMax) { // in the range of effective numbers
                            iLength++;
                        } // end if
                        else { // not in the range of effective numbers
                             JOptionPane.showMessageDialog(mainResource.getMainFrame(),
                                                            bundle.getString("Please input numbers between the range")
                                                            + "(" + iIPMin + " ~ " + iIPMax + ") !!",
                                                            bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                        } // end else
                    } // end else if
                } // end for
                // Inserts the accepted prefix. With iLength 0 this is an empty string, and the
                // document is unchanged.
                super.insertString(offset, new String(arrInputNumber, 0, iLength), asAttributeSet);
            } // end if
        } // end method insertString

    } // end class IPFilter

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        modeGroup = new ButtonGroup();
        titleLabel = new JLabel();
        settingLabel = new JLabel();
        dhcpButton = new JRadioButton();
        manualButton = new JRadioButton();
        computerNameLabel = new JLabel();
        ipAddressLabel = new JLabel();
        primaryDnsLabel = new JLabel();
        defaultGatewayLabel = new JLabel();
        subnetMaskLabel = new JLabel();
        secondaryDnsLabel = new JLabel();
        computername = new JTextField();
        mask1 = new JTextField();
        gateway1 = new JTextField();
        dns11 = new JTextField();
        dns21 = new JTextField();
        ip1 = new JTextField();
        ipDotLabel1 = new JLabel();
        maskDotLabel1 = new JLabel();
        gatewayDotLabel1 = new JLabel();
        dns1DotLabel1 = new JLabel();
        dns2DotLabel1 = new JLabel();
        ip2 = new JTextField();
        mask2 = new JTextField();
        gateway2 = new JTextField();
        dns12 = new JTextField();
        dns22 = new JTextField();
        ipDotLabel2 = new JLabel();
        maskDotLabel2 = new JLabel();
        gatewayDotLabel2 = new JLabel();
        dns1DotLabel2 = new JLabel();
        dns2DotLabel2 = new JLabel();
        ip3 = new JTextField();
        mask3 = new JTextField();
        gateway3 = new JTextField();
        dns13 = new JTextField();
        dns23 = new JTextField();
        ipDotLabel3 = new JLabel();
        maskDotLabel3 = new JLabel();
        gatewayDotLabel3 = new JLabel();
        dns1DotLabel3 = new JLabel();
        dns2DotLabel3 = new JLabel();
        ip4 = new JTextField();
        mask4 = new JTextField();
        gateway4 = new JTextField();
        dns14 = new JTextField();
        dns24 = new JTextField();
        statusLabel = new JLabel();
        nextButton = new JButton();
        manualSettingLabel = new JLabel();
        settingSeparator = new JSeparator();
        manualSettingSeparator = new JSeparator();

        setLayout(new AbsoluteLayout());

        // In these Font constructors style 1 is bold and style 0 is plain, matching the Font.BOLD
        // and Font.PLAIN constants.
        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        titleLabel.setText("Network Setting");
        titleLabel.setFocusable(false);
        titleLabel.setRequestFocusEnabled(false);
        titleLabel.setVerifyInputWhenFocusTarget(false);
        // A width or height of -1 in AbsoluteConstraints means the component's preferred size is
        // used.
        add(titleLabel, new AbsoluteConstraints(10, 20, -1, -1));

        settingLabel.setFont(new Font("Dialog", 1, 14));
        settingLabel.setText("Setting");
        settingLabel.setFocusable(false);
        settingLabel.setRequestFocusEnabled(false);
        settingLabel.setVerifyInputWhenFocusTarget(false);
        add(settingLabel, new AbsoluteConstraints(10, 50, -1, -1));

        // Both radio buttons join modeGroup, so selecting one deselects the other. The two
        // handlers also clear the other button explicitly.
        modeGroup.add(dhcpButton);
        dhcpButton.setFont(new Font("Dialog", 0, 12));
        dhcpButton.setSelected(true);
        dhcpButton.setText("Automatic(DHCP)");
        // The radio buttons and labels are not focusable, so keyboard focus moves only among the
        // text fields and the next button.
        dhcpButton.setFocusable(false);
        dhcpButton.setMargin(new Insets(0, 0, 0, 0));
        dhcpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dhcpButtondhcpSelected(evt);
            }
        });

        add(dhcpButton, new AbsoluteConstraints(10, 75, -1, -1));

        modeGroup.add(manualButton);
        manualButton.setFont(new Font("Dialog", 0, 12));
        manualButton.setText("Manual");
        manualButton.setFocusable(false);
        manualButton.setMargin(new Insets(0, 0, 0, 0));
        manualButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manualButtonmanualSelected(evt);
            }
        });

        add(manualButton, new AbsoluteConstraints(180, 75, -1, -1));

        computerNameLabel.setFont(new Font("Dialog", 0, 12));
        computerNameLabel.setText("Computer Name:");
        computerNameLabel.setFocusable(false);
        computerNameLabel.setRequestFocusEnabled(false);
        computerNameLabel.setVerifyInputWhenFocusTarget(false);
        add(computerNameLabel, new AbsoluteConstraints(10, 130, -1, -1));

        ipAddressLabel.setFont(new Font("Dialog", 0, 12));
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setFocusable(false);
        ipAddressLabel.setRequestFocusEnabled(false);
        ipAddressLabel.setVerifyInputWhenFocusTarget(false);
        add(ipAddressLabel, new AbsoluteConstraints(10, 160, -1, -1));

        primaryDnsLabel.setFont(new Font("Dialog", 0, 12));
        primaryDnsLabel.setText("Primary DNS:");
        primaryDnsLabel.setFocusable(false);
        primaryDnsLabel.setRequestFocusEnabled(false);
        primaryDnsLabel.setVerifyInputWhenFocusTarget(false);
        add(primaryDnsLabel, new AbsoluteConstraints(10, 250, -1, -1));

        defaultGatewayLabel.setFont(new Font("Dialog", 0, 12));
        defaultGatewayLabel.setText("Default Gateway:");
        defaultGatewayLabel.setFocusable(false);
        defaultGatewayLabel.setRequestFocusEnabled(false);
        defaultGatewayLabel.setVerifyInputWhenFocusTarget(false);
        add(defaultGatewayLabel, new AbsoluteConstraints(10, 220, -1, -1));

        subnetMaskLabel.setFont(new Font("Dialog", 0, 12));
        subnetMaskLabel.setText("Subnet Mask:");
        subnetMaskLabel.setFocusable(false);
        subnetMaskLabel.setRequestFocusEnabled(false);
        subnetMaskLabel.setVerifyInputWhenFocusTarget(false);
        add(subnetMaskLabel, new AbsoluteConstraints(10, 190, -1, -1));

        secondaryDnsLabel.setFont(new Font("Dialog", 0, 12));
        secondaryDnsLabel.setText("Secondary DNS:");
        secondaryDnsLabel.setFocusable(false);
        secondaryDnsLabel.setRequestFocusEnabled(false);
        secondaryDnsLabel.setVerifyInputWhenFocusTarget(false);
        add(secondaryDnsLabel, new AbsoluteConstraints(10, 280, -1, -1));

        computername.setFont(new Font("Dialog", 0, 12));
        // Alignment 0 is SwingConstants.CENTER, which centers the text in the field. Every field
        // here uses it.
        computername.setHorizontalAlignment(0);
        // The verifier runs when focus tries to leave the name field, and a false result keeps
        // focus there.
        computername.setInputVerifier(new HostnameVerifier(mainresource));
        computername.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                computernameActionPerformed(evt);
            }
        });

        // These positions are only defaults: relayout in the constructor moves the name field and
        // every address part added below.
        add(computername, new AbsoluteConstraints(120, 130, 380, -1));

        mask1.setFont(new Font("Dialog", 0, 12));
        mask1.setHorizontalAlignment(0);
        add(mask1, new AbsoluteConstraints(120, 190, 70, -1));

        gateway1.setFont(new Font("Dialog", 0, 12));
        gateway1.setHorizontalAlignment(0);
        add(gateway1, new AbsoluteConstraints(120, 220, 70, -1));

        dns11.setFont(new Font("Dialog", 0, 12));
        dns11.setHorizontalAlignment(0);
        add(dns11, new AbsoluteConstraints(120, 250, 70, -1));

        dns21.setFont(new Font("Dialog", 0, 12));
        dns21.setHorizontalAlignment(0);
        add(dns21, new AbsoluteConstraints(120, 280, 70, -1));

        ip1.setFont(new Font("Dialog", 0, 12));
        ip1.setHorizontalAlignment(0);
        add(ip1, new AbsoluteConstraints(120, 160, 70, -1));

        ipDotLabel1.setHorizontalAlignment(0);
        ipDotLabel1.setText(".");
        ipDotLabel1.setFocusable(false);
        ipDotLabel1.setRequestFocusEnabled(false);
        ipDotLabel1.setVerifyInputWhenFocusTarget(false);
        add(ipDotLabel1, new AbsoluteConstraints(200, 160, -1, -1));

        maskDotLabel1.setHorizontalAlignment(0);
        maskDotLabel1.setText(".");
        maskDotLabel1.setFocusable(false);
        maskDotLabel1.setRequestFocusEnabled(false);
        maskDotLabel1.setVerifyInputWhenFocusTarget(false);
        add(maskDotLabel1, new AbsoluteConstraints(200, 190, -1, -1));

        gatewayDotLabel1.setHorizontalAlignment(0);
        gatewayDotLabel1.setText(".");
        gatewayDotLabel1.setFocusable(false);
        gatewayDotLabel1.setRequestFocusEnabled(false);
        gatewayDotLabel1.setVerifyInputWhenFocusTarget(false);
        add(gatewayDotLabel1, new AbsoluteConstraints(200, 220, -1, -1));

        dns1DotLabel1.setHorizontalAlignment(0);
        dns1DotLabel1.setText(".");
        dns1DotLabel1.setFocusable(false);
        dns1DotLabel1.setRequestFocusEnabled(false);
        dns1DotLabel1.setVerifyInputWhenFocusTarget(false);
        add(dns1DotLabel1, new AbsoluteConstraints(200, 250, -1, -1));

        dns2DotLabel1.setHorizontalAlignment(0);
        dns2DotLabel1.setText(".");
        dns2DotLabel1.setFocusable(false);
        dns2DotLabel1.setRequestFocusEnabled(false);
        dns2DotLabel1.setVerifyInputWhenFocusTarget(false);
        add(dns2DotLabel1, new AbsoluteConstraints(200, 280, -1, -1));

        ip2.setFont(new Font("Dialog", 0, 12));
        ip2.setHorizontalAlignment(0);
        add(ip2, new AbsoluteConstraints(220, 160, 80, -1));

        mask2.setFont(new Font("Dialog", 0, 12));
        mask2.setHorizontalAlignment(0);
        add(mask2, new AbsoluteConstraints(220, 190, 80, -1));

        gateway2.setFont(new Font("Dialog", 0, 12));
        gateway2.setHorizontalAlignment(0);
        add(gateway2, new AbsoluteConstraints(220, 220, 80, -1));

        dns12.setFont(new Font("Dialog", 0, 12));
        dns12.setHorizontalAlignment(0);
        add(dns12, new AbsoluteConstraints(220, 250, 80, -1));

        dns22.setFont(new Font("Dialog", 0, 12));
        dns22.setHorizontalAlignment(0);
        add(dns22, new AbsoluteConstraints(220, 280, 80, -1));

        ipDotLabel2.setHorizontalAlignment(0);
        ipDotLabel2.setText(".");
        ipDotLabel2.setFocusable(false);
        ipDotLabel2.setRequestFocusEnabled(false);
        ipDotLabel2.setVerifyInputWhenFocusTarget(false);
        add(ipDotLabel2, new AbsoluteConstraints(310, 160, -1, -1));

        maskDotLabel2.setHorizontalAlignment(0);
        maskDotLabel2.setText(".");
        maskDotLabel2.setFocusable(false);
        maskDotLabel2.setRequestFocusEnabled(false);
        maskDotLabel2.setVerifyInputWhenFocusTarget(false);
        add(maskDotLabel2, new AbsoluteConstraints(310, 190, -1, -1));

        gatewayDotLabel2.setHorizontalAlignment(0);
        gatewayDotLabel2.setText(".");
        gatewayDotLabel2.setFocusable(false);
        gatewayDotLabel2.setRequestFocusEnabled(false);
        gatewayDotLabel2.setVerifyInputWhenFocusTarget(false);
        add(gatewayDotLabel2, new AbsoluteConstraints(310, 220, -1, -1));

        dns1DotLabel2.setHorizontalAlignment(0);
        dns1DotLabel2.setText(".");
        dns1DotLabel2.setFocusable(false);
        dns1DotLabel2.setRequestFocusEnabled(false);
        dns1DotLabel2.setVerifyInputWhenFocusTarget(false);
        add(dns1DotLabel2, new AbsoluteConstraints(310, 250, -1, -1));

        dns2DotLabel2.setHorizontalAlignment(0);
        dns2DotLabel2.setText(".");
        dns2DotLabel2.setFocusable(false);
        dns2DotLabel2.setRequestFocusEnabled(false);
        dns2DotLabel2.setVerifyInputWhenFocusTarget(false);
        add(dns2DotLabel2, new AbsoluteConstraints(310, 280, -1, -1));

        ip3.setFont(new Font("Dialog", 0, 12));
        ip3.setHorizontalAlignment(0);
        add(ip3, new AbsoluteConstraints(330, 160, 80, -1));

        mask3.setFont(new Font("Dialog", 0, 12));
        mask3.setHorizontalAlignment(0);
        add(mask3, new AbsoluteConstraints(330, 190, 80, -1));

        gateway3.setFont(new Font("Dialog", 0, 12));
        gateway3.setHorizontalAlignment(0);
        add(gateway3, new AbsoluteConstraints(330, 220, 80, -1));

        dns13.setFont(new Font("Dialog", 0, 12));
        dns13.setHorizontalAlignment(0);
        add(dns13, new AbsoluteConstraints(330, 250, 80, -1));

        dns23.setFont(new Font("Dialog", 0, 12));
        dns23.setHorizontalAlignment(0);
        // At this point dns23 is the only address part given focus and key listeners; the other
        // parts get theirs in initListener.
        dns23.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns23.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });

        add(dns23, new AbsoluteConstraints(330, 280, 80, -1));

        ipDotLabel3.setHorizontalAlignment(0);
        ipDotLabel3.setText(".");
        ipDotLabel3.setFocusable(false);
        ipDotLabel3.setRequestFocusEnabled(false);
        ipDotLabel3.setVerifyInputWhenFocusTarget(false);
        add(ipDotLabel3, new AbsoluteConstraints(420, 160, -1, -1));

        maskDotLabel3.setHorizontalAlignment(0);
        maskDotLabel3.setText(".");
        maskDotLabel3.setFocusable(false);
        maskDotLabel3.setRequestFocusEnabled(false);
        maskDotLabel3.setVerifyInputWhenFocusTarget(false);
        add(maskDotLabel3, new AbsoluteConstraints(420, 190, -1, -1));

        gatewayDotLabel3.setHorizontalAlignment(0);
        gatewayDotLabel3.setText(".");
        gatewayDotLabel3.setFocusable(false);
        gatewayDotLabel3.setRequestFocusEnabled(false);
        gatewayDotLabel3.setVerifyInputWhenFocusTarget(false);
        add(gatewayDotLabel3, new AbsoluteConstraints(420, 220, -1, -1));

        dns1DotLabel3.setHorizontalAlignment(0);
        dns1DotLabel3.setText(".");
        dns1DotLabel3.setFocusable(false);
        dns1DotLabel3.setRequestFocusEnabled(false);
        dns1DotLabel3.setVerifyInputWhenFocusTarget(false);
        add(dns1DotLabel3, new AbsoluteConstraints(420, 250, -1, -1));

        dns2DotLabel3.setHorizontalAlignment(0);
        dns2DotLabel3.setText(".");
        dns2DotLabel3.setFocusable(false);
        dns2DotLabel3.setRequestFocusEnabled(false);
        dns2DotLabel3.setVerifyInputWhenFocusTarget(false);
        add(dns2DotLabel3, new AbsoluteConstraints(420, 280, -1, -1));

        ip4.setFont(new Font("Dialog", 0, 12));
        ip4.setHorizontalAlignment(0);
        add(ip4, new AbsoluteConstraints(430, 160, 70, -1));

        mask4.setFont(new Font("Dialog", 0, 12));
        mask4.setHorizontalAlignment(0);
        add(mask4, new AbsoluteConstraints(430, 190, 70, -1));

        gateway4.setFont(new Font("Dialog", 0, 12));
        gateway4.setHorizontalAlignment(0);
        add(gateway4, new AbsoluteConstraints(430, 220, 70, -1));

        dns14.setFont(new Font("Dialog", 0, 12));
        dns14.setHorizontalAlignment(0);
        add(dns14, new AbsoluteConstraints(430, 250, 70, -1));

        dns24.setFont(new Font("Dialog", 0, 12));
        dns24.setHorizontalAlignment(0);
        add(dns24, new AbsoluteConstraints(430, 280, 70, -1));

        statusLabel.setFont(new Font("Dialog", 0, 12));
        statusLabel.setFocusable(false);
        statusLabel.setRequestFocusEnabled(false);
        statusLabel.setVerifyInputWhenFocusTarget(false);
        add(statusLabel, new AbsoluteConstraints(10, 320, 360, 30));

        nextButton.setFont(new Font("Dialog", 0, 12));
        nextButton.setText("Next");
        nextButton.setContentAreaFilled(false);
        // Starts disabled. It is enabled by setEnableStatus(true), by the DHCP handler or by a
        // successful lookup.
        nextButton.setEnabled(false);
        nextButton.setFocusPainted(false);
        nextButton.setMaximumSize(new Dimension(95, 27));
        nextButton.setMinimumSize(new Dimension(81, 27));
        nextButton.setPreferredSize(new Dimension(81, 27));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtontoNextPanel(evt);
            }
        });

        // The constructor later moves this button to SetupWizard.BUTTON_POINT and widens it.
        add(nextButton, new AbsoluteConstraints(390, 320, 110, -1));

        manualSettingLabel.setFont(new Font("Dialog", 1, 14));
        // This local bundle hides the bundle field within this method only.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/setupwizard/resource/MainBundle"); // NOI18N
        manualSettingLabel.setText(bundle.getString("manualsetting"));
        add(manualSettingLabel, new AbsoluteConstraints(10, 100, -1, -1));
        // Default separator geometry. The constructor removes both separators and adds them again
        // sized to the localized headings.
        add(settingSeparator, new AbsoluteConstraints(70, 60, 430, 10));
        add(manualSettingSeparator, new AbsoluteConstraints(130, 110, 370, 10));
    }//GEN-END:initComponents

    /**
     * Switching to DHCP disables every manual field, then enables next again, because
     * setEnableStatus(false) also disabled it. Finally it records the choice in Settings. The
     * field contents are left as they are.
     */
    private void dhcpButtondhcpSelected(ActionEvent evt) {//GEN-FIRST:event_dhcpButtondhcpSelected
        setEnableStatus(false);
        nextButton.setEnabled(true);

        setting.setDHCP(true);
        manualButton.setSelected(false);

    }//GEN-LAST:event_dhcpButtondhcpSelected
    /**
     * Enables the fields and installs the IPFilter documents before initValue, so the stored
     * values go through the filters. It then adds the focus and key listeners and records the
     * choice. Each call reloads the stored values, so fields with a stored value lose anything the
     * user typed.
     */
    private void manualButtonmanualSelected(ActionEvent evt) {//GEN-FIRST:event_manualButtonmanualSelected
        setEnableStatus(true);
        initVerifier();
        initValue();
        initListener();

        setting.setDHCP(false);
        dhcpButton.setSelected(false);
    }//GEN-LAST:event_manualButtonmanualSelected
    private void computernameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_computernameActionPerformed
    }//GEN-LAST:event_computernameActionPerformed
    /**
     * Sets the caret to 3, the longest a part can be, and moves it back to 0, selecting the whole
     * part with the caret at the start. The next digit typed therefore replaces the old value.
     */
    private void textFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_textFieldFocusGained
        ((JTextField)evt.getSource()).getCaret().setDot(3);
        ((JTextField)evt.getSource()).getCaret().moveDot(0);
    }//GEN-LAST:event_textFieldFocusGained
    /**
     * Moves focus on when the user types a period, or when the keystroke would complete a
     * three-character part worth at most 255. It predicts the text after the key from the caret
     * position. Example: text 25, caret at 2 and key 5 give 255, so focus moves on; key 6 gives
     * 256 and focus stays.
     */
    private void textFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_textFieldKeyTyped
        // Where an IPFilter document is installed, the period itself is not a digit and is dropped
        // there.
        if (evt.getKeyChar() == (char) KeyEvent.VK_PERIOD) {
            focusManager.focusNextComponent();
        } else {
            // Stays empty when the caret is at 3 or beyond, so no jump happens.
            String test = "";

            if (((JTextField) evt.getSource()).getCaretPosition() == 0) {
                test = (evt.getKeyChar() + ((JTextField) evt.getSource()).getText()).trim();
            } else if (((JTextField) evt.getSource()).getCaretPosition() == 1) {
                // Caret at 1 with two characters present: the key goes between them.
                if (((JTextField) evt.getSource()).getText().length() == 2) {
                    test = (((JTextField) evt.getSource()).getText().substring(0, 1) + evt.getKeyChar() + ((JTextField) evt.getSource()).getText().substring(1, 2)).trim();
                } else {
                    test = (((JTextField) evt.getSource()).getText().substring(0, 1) + evt.getKeyChar()).trim();
                }
            } else if (((JTextField) evt.getSource()).getCaretPosition() == 2) {
                test = (((JTextField) evt.getSource()).getText() + evt.getKeyChar()).trim();
            }

            // A non-numeric prediction makes Integer.valueOf throw, and the catch swallows it, so
            // focus stays. The non-short-circuit & evaluates valueOf even for shorter text, so any
            // non-numeric prediction ends in the catch.
            try {
                if ((test.length() == 3) & (Integer.valueOf(test).intValue() <= 255)) {
                    focusManager.focusNextComponent();
                }
            } catch (Exception et) {
            }
        }

    }//GEN-LAST:event_textFieldKeyTyped
    /**
     * Validates and saves the form. An enabled name field stands for manual mode. In that mode
     * each address is joined from its four parts and must have no empty part; otherwise an error
     * dialog shows and the panel stays. In DHCP mode the NAS values are stored unchanged. Both
     * paths set the first init flag, keep the other three flags from Settings, and give RootPanel
     * a new DateTimeSetting panel.
     */
    private void nextButtontoNextPanel(ActionEvent evt) {//GEN-FIRST:event_nextButtontoNextPanel
        showDebug();
        if (computername.isEnabled()) {
            String ip = ip1.getText() + "." + ip2.getText() + "." + ip3.getText() + "." + ip4.getText();
            // Compared as text with the stored IP string, and the result is saved before any check
            // below can return.
            boolean ipChanged = !ip.equals(mainresource.getNASData().getIP());
            setting.setIpChanged(ipChanged);
            String mask = mask1.getText() + "." + mask2.getText() + "." + mask3.getText() + "." + mask4.getText();
            String gateway = gateway1.getText() + "." + gateway2.getText() + "." + gateway3.getText() + "." + gateway4.getText();
            String dns1 = dns11.getText() + "." + dns12.getText() + "." + dns13.getText() + "." + dns14.getText();
            String dns2 = dns21.getText() + "." + dns22.getText() + "." + dns23.getText() + "." + dns24.getText();

            // Example: parts 10, empty, 0 and 1 join to 10..0.1, and indexOf finds .. at index 2,
            // so the dialog shows. An empty first part makes the string start with a dot, and an
            // empty last part makes it end with one.
            if ((ip.indexOf("..") > 0) || ip.startsWith(".") || ip.endsWith(".")) {
                JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("IP Address needs to be filled !!"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return;
            }
            if ((mask.indexOf("..") > 0)|| mask.startsWith(".") || mask.endsWith(".")) {
                JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("Subnet Mask needs to be filled !!"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return;
            }
            if ((gateway.indexOf("..") > 0)|| gateway.startsWith(".") || gateway.endsWith(".")) {
                JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("Default Gateway needs to be filled !!"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Four empty DNS parts join to exactly three dots, meaning no DNS. The value becomes
            // an empty string, which passes every check below.
            if(dns1.equals("...")){
                dns1="";
            }
            if(dns2.equals("...")){
                dns2="";
            }
            if ((dns1.indexOf("..") > 0)|| dns1.startsWith(".") || dns1.endsWith(".")) {
                JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("Primary DNS needs to be filled or keep Primary DNS empty !!"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return;
            }
            if((dns1.indexOf("...") > 0)){
                dns1="";
            }
            if ((dns2.indexOf("..") > 0)|| dns2.startsWith(".") || dns2.endsWith(".")) {
                JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("Secondary DNS needs to be filled  or keep Secondary DNS empty !!"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return;
            }
            if((dns2.indexOf("...") > 0)){
                dns2="";
            }
            // The mode is written from the radio button state at click time.
            if (dhcpButton.isSelected()) {
                setting.setDHCP(true);
            } else {
                setting.setDHCP(false);
            }
            // Saves the name and the five address strings. Either DNS value may be an empty string
            // at this point.
            setting.setIP(computername.getText(), ip, mask, gateway, dns1, dns2);
            setting.calculateIPClass();
            // Sets the first init flag to true and passes the date, volume and drive flags back
            // unchanged from Settings.
            setting.setInit(true, setting.getInited("date"), setting.getInited("volume"), setting.getInited("drive"));
            root.refreshUI(new DateTimeSetting(root, mainresource, setting));
        } else {
            // DHCP path: no field is read or checked, and the NAS values, including both DNS
            // values, are copied as they are.
            setting.setIP(mainresource.getNASData().getAlias(),mainresource.getNASData().getIP(),mainresource.getNASData().getSubnet(), mainresource.getNASData().getGateway(), mainresource.getNASData().getDNS1(), mainresource.getNASData().getDNS2());
            setting.setInit(true, setting.getInited("date"), setting.getInited("volume"), setting.getInited("drive"));
            root.refreshUI(new DateTimeSetting(root, mainresource, setting));
        }
   }//GEN-LAST:event_nextButtontoNextPanel

    public void refreshUI() {
    }

    /**
     * Next is tied to the same flag as the fields. A caller that wants next enabled while the
     * fields are disabled, as the DHCP handler does, must enable it afterward.
     */
    private void setEnableStatus(boolean enabled) {
        /**
         * Enables or disables all manual input fields and the next button.
         */
        computername.setEnabled(enabled);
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
        nextButton.setEnabled(enabled);
    }
    private void initValue() {
        String hostname = mainresource.getNASData().getAlias();
        String ip = mainresource.getNASData().getIP();
        String mask = mainresource.getNASData().getSubnet();
        String gateway = mainresource.getNASData().getGateway();
        String dns1 = mainresource.getNASData().getDNS1();
        String dns2 = mainresource.getNASData().getDNS2();
        if (debug) {
            System.out.println("IP :" + ip + "| subnet mask :" + mask + "| gateway :" + gateway);
        }
        // oldHostname changes only here, so HostnameVerifier restores the last loaded name.
        if (hostname.length() != 0) {
            oldHostname = hostname;
            computername.setText(hostname);
            computername.setHorizontalAlignment(JTextField.CENTER);
        }
        if (ip.length() != 0) {
            token = new StringTokenizer(ip, ".");
            ip1.setText(token.nextToken());
            ip2.setText(token.nextToken());
            ip3.setText(token.nextToken());
            ip4.setText(token.nextToken());
        }
        if (mask.length() != 0) {
            token = new StringTokenizer(mask, ".");
            mask1.setText(token.nextToken());
            mask2.setText(token.nextToken());
            mask3.setText(token.nextToken());
            mask4.setText(token.nextToken());
        }


        if (gateway.length() != 0) {
            // With no gateway the four gateway fields are left as they are, not cleared.
            if (gateway.equals("0.0.0.0") || gateway.equals("...")) { // no gateway set
                gateway = "";
            } else {
                token = new StringTokenizer(gateway, ".");
                gateway1.setText(token.nextToken());
                gateway2.setText(token.nextToken());
                gateway3.setText(token.nextToken());
                gateway4.setText(token.nextToken());
            }
        }
         // A DNS value whose first character is "x" or "X" (no DNS) leaves the fields blank. Any
         // other value must hold four dot-separated parts, or nextToken throws NoSuchElementException.
         if(dns1.toLowerCase().indexOf("x")!=0){
            token=new StringTokenizer(dns1,".");
            dns11.setText(token.nextToken());
            dns12.setText(token.nextToken());
            dns13.setText(token.nextToken());
            dns14.setText(token.nextToken());
        }
        if(dns2.toLowerCase().indexOf("x")!=0){
            token=new StringTokenizer(dns2,".");
            dns21.setText(token.nextToken());
            dns22.setText(token.nextToken());
            dns23.setText(token.nextToken());
            dns24.setText(token.nextToken());
        }
    }
    /**
     * Attaches the select-all focus handler to every address part. The period and auto-advance key
     * handler goes only on the first three parts of each address. The fourth parts get only the
     * focus handler, so typing there never moves focus on.
     */
    private void initListener() {
        ip1.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });

        ip1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        ip2.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        ip2.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        ip3.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        ip3.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        ip4.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        mask1.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        mask1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        mask2.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        mask2.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        mask3.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        mask3.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        mask4.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        gateway1.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        gateway1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        gateway2.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        gateway2.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        gateway3.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        gateway3.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        gateway4.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns11.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns11.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        dns12.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns12.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        dns13.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns13.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        dns14.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns21.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns21.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        dns22.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns22.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        dns23.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
        dns23.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        dns24.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                textFieldFocusGained(evt);
            }
        });
    }
    /**
     * Gives each address part its own IPFilter. The first part of the IP, the gateway and both DNS
     * addresses accept 1 to 223; every mask part and every other part accepts 0 to 255.
     * setDocument replaces the field's document with an empty one, so text already in a field is
     * lost, and the flag limits this to one run.
     */
    private void initVerifier(){
        if(!verifierInited){
            verifierInited=true;
            ip1.setDocument(new IPFilter(1, 223, mainresource));
            ip2.setDocument(new IPFilter(0, 255, mainresource));
            ip3.setDocument(new IPFilter(0, 255, mainresource));
            ip4.setDocument(new IPFilter(0, 255, mainresource));
            mask1.setDocument(new IPFilter(0,255,mainresource));
            mask2.setDocument(new IPFilter(0,255,mainresource));
            mask3.setDocument(new IPFilter(0,255,mainresource));
            mask4.setDocument(new IPFilter(0,255,mainresource));
            gateway1.setDocument(new IPFilter(1,223,mainresource));
            gateway2.setDocument(new IPFilter(0,255,mainresource));
            gateway3.setDocument(new IPFilter(0,255,mainresource));
            gateway4.setDocument(new IPFilter(0,255,mainresource));
            dns11.setDocument(new IPFilter(1,223,mainresource));
            dns12.setDocument(new IPFilter(0,255,mainresource));
            dns13.setDocument(new IPFilter(0,255,mainresource));
            dns14.setDocument(new IPFilter(0,255,mainresource));
            dns21.setDocument(new IPFilter(1,223,mainresource));
            dns22.setDocument(new IPFilter(0,255,mainresource));
            dns23.setDocument(new IPFilter(0,255,mainresource));
            dns24.setDocument(new IPFilter(0,255,mainresource));
        }

    }
    /**
     * Checks the computer name when focus leaves the field. The name must be non-empty, use only
     * ASCII letters, digits, underscore and hyphen, and be at most 15 characters long. Each
     * failure writes oldHostname back, shows an error dialog and returns false, which keeps focus
     * in the field.
     */
    private class HostnameVerifier extends InputVerifier {
        private MainResource mainResource = null;      // owner of the error dialogs

/**
         * Constructor
         * @param mainResource owner of the error dialogs
         */
        public HostnameVerifier(MainResource mainResource) {
            this.mainResource = mainResource;
        }

/**
         * Make verification of input data effectiveness.
         * @param jcInput target component
         * @return true - input data effective, false - input data not effective
         */
        @Override
        public boolean verify(JComponent jcInput) {
            JTextField jtfTemp = (JTextField)jcInput;
            String temptext = jtfTemp.getText();
            if (temptext.length() == 0) {
                jtfTemp.setText(oldHostname);
                JOptionPane.showMessageDialog(mainResource.getMainFrame(),
                        bundle.getString("Hostname is empty"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return false;
            }
            byte[] nameBytes= temptext.getBytes();
            int digitCount = 0;
            // matches requires the whole text to fit the pattern, so a single disallowed
            // character, such as a space or a dot, fails it.
            boolean hasOnlyAllowedChars=Pattern.compile("[a-zA-Z0-9_-]+").matcher(temptext).matches();
            if(!hasOnlyAllowedChars){
                jtfTemp.setText(oldHostname);
                JOptionPane.showMessageDialog(mainResource.getMainFrame(),
                        bundle.getString("Use A-Z"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return false;
            }
            for (int i = 0; i < nameBytes.length; i++) {
                boolean isDigitChar=(nameBytes[i]>(int)'0' & nameBytes[i]<(int)'9');
                if(isDigitChar){
                    digitCount++;
                }
            }
            // Length is checked after the character rule. A 16-character name that also contains a
            // dot therefore reports the character error, not the length error.
            if (temptext.length() > 15) {
                
                jtfTemp.setText(oldHostname);
                JOptionPane.showMessageDialog(mainResource.getMainFrame(),bundle.getString("Hostname is limited to 15 characters"), bundle.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return false;
            }


            jtfTemp.setText(temptext);
            return true;
        }
    } // end class HostnameVerifier

    public String getProperty(String key) {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Starts the lookup thread when isAlive reports it is not running. The constructor skips
     * starting it when the subnet is null.
     */
    public void update() {
        if (!innerThread.isAlive()){
           innerThread.start();
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup modeGroup;
    private JTextField computername;
    private JRadioButton dhcpButton;
    /**
     * Address parts are named by prefix and then part number 1 to 4. The dns1 and dns2 prefixes
     * are the rows beside the primary and secondary DNS labels.
     */
    private JTextField dns11;
    private JTextField dns12;
    private JTextField dns13;
    private JTextField dns14;
    private JTextField dns21;
    private JTextField dns22;
    private JTextField dns23;
    private JTextField dns24;
    private JTextField gateway1;
    private JTextField gateway2;
    private JTextField gateway3;
    private JTextField gateway4;
    private JTextField ip1;
    private JTextField ip2;
    private JTextField ip3;
    private JTextField ip4;
    private JLabel titleLabel;
    private JLabel defaultGatewayLabel;
    private JLabel primaryDnsLabel;
    private JLabel secondaryDnsLabel;
    private JLabel maskDotLabel1;
    private JLabel maskDotLabel2;
    private JLabel dns2DotLabel3;
    private JLabel gatewayDotLabel1;
    private JLabel gatewayDotLabel2;
    private JLabel gatewayDotLabel3;
    private JLabel dns1DotLabel1;
    private JLabel settingLabel;
    private JLabel dns1DotLabel2;
    private JLabel dns1DotLabel3;
    private JLabel dns2DotLabel1;
    private JLabel dns2DotLabel2;
    private JLabel maskDotLabel3;
    private JLabel manualSettingLabel;
    private JLabel computerNameLabel;
    private JLabel ipAddressLabel;
    private JLabel ipDotLabel1;
    private JLabel ipDotLabel2;
    private JLabel ipDotLabel3;
    private JLabel subnetMaskLabel;
    private JSeparator settingSeparator;
    private JSeparator manualSettingSeparator;
    private JRadioButton manualButton;
    private JTextField mask1;
    private JTextField mask2;
    private JTextField mask3;
    private JTextField mask4;
    private JButton nextButton;
    /**
     * Public, unlike the other widgets. It shows the Getting info text, the lost-connection text,
     * or nothing after a successful lookup.
     */
    public JLabel statusLabel;
    // End of variables declaration//GEN-END:variables

}
