/*
 * A settings panel lets the user view and change the TCP port stored for this device in the
 * RSYNC_PORT table, keyed by the device's MAC. The full constructor runs checkDBTable. That method
 * creates the table when it is absent and loads this MAC's port into the text field, or inserts a
 * row with the default port when the MAC has none. TextFieldFilter limits typing to digits, and
 * the key handlers enable the OK button only for values from 1 to 65535. Pressing OK updates the
 * existing row for this MAC, so it depends on the row that checkDBTable guarantees.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Only the port setting does real work here; the SubpluginInterface methods below do nothing or
 * return fixed values.
 */
public class Setting extends javax.swing.JPanel implements SubpluginInterface {
    /**
     * Supplies the localized texts for the button, labels and dialogs; a key absent from the
     * bundle makes getString throw MissingResourceException.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    private MainResource mainResource;
    private SmartDB nasDB;
    /**
     * Key of this device's row in RSYNC_PORT, set once by the full constructor and used by both
     * the select and the update.
     */
    private String mac;
    private String port;
    private JLabel portDefaultLB;
    private JLabel portLB;
    private javax.swing.JButton portSettingBtn;
    private javax.swing.JTextField portTF;
    
    /**
     * Builds the widgets only, so mainResource, nasDB and mac stay unset and no stored port is
     * loaded.
     */
    public Setting() {
        initComponents();
    }
    
    public Setting(MainResource mainResource) {
        
        initComponents();   
        this.mainResource = mainResource;   
        nasDB = mainResource.getSmartDB();
        mac = mainResource.getNASData().getMAC();
        
        // Replaces the placeholder texts that initComponents set with localized ones.
        portSettingBtn.setText(bundle.getString("OK"));
        portLB.setText(bundle.getString("Port"));
        portDefaultLB.setText("( " + bundle.getString("Defalut Port") + " : 873 )");
        // Installed before checkDBTable fills the field, so the loaded port also passes through
        // TextFieldFilter.insertString; a stored value that is not 1 to 5 digits would be dropped
        // and leave the field empty.
        portTF.setDocument(new TextFieldFilter(5));
        
        // Must come after nasDB and mac are assigned, since the queries use both.
        checkDBTable();
    }
    
    /**
     * Guarantees that the table and this MAC's row exist, and shows the stored port; any failure
     * is printed rather than thrown, so the panel is still built.
     */
    public void checkDBTable() {
        Connection connection = null;
        java.sql.Statement statement = null;
        java.sql.PreparedStatement selectStatement = null;
        java.sql.PreparedStatement insertStatement = null;
        ResultSet rSet = null;
        String sqlcommand = null;
        
        try {
            connection = nasDB.getConnection();
            statement = connection.createStatement();            
            
            String tablename = "RSYNC_PORT";
            // An empty result from the system catalog means the table has not been created yet.
            sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = '"+tablename+"'";
            rSet = statement.executeQuery(sqlcommand);
            
            if(!rSet.next()) {
                // Both columns are text, so the port is stored and read back as a string.
                sqlcommand = "CREATE TABLE " + tablename + "(mac VARCHAR(128) NOT NULL,port VARCHAR(32) NOT NULL)";
                statement.execute(sqlcommand);
            }
            
            sqlcommand = "select * from " + tablename + " where mac = ?";
            selectStatement = connection.prepareStatement(sqlcommand);
            selectStatement.setString(1, mac);
            rSet = selectStatement.executeQuery();
            
            // Only the first matching row is read; further rows with the same mac are ignored.
            if(rSet.next()) {                
                portTF.setText(rSet.getString("port"));
            }
            else {                
                // A missing row is created here because the OK handler only issues an UPDATE and
                // never inserts.
                portTF.setText("873");
                sqlcommand = "INSERT INTO "+tablename+" values(?,?)";
                insertStatement = connection.prepareStatement(sqlcommand);
                insertStatement.setString(1, mac);
                insertStatement.setString(2, String.valueOf(SmartSYNC.RSYNC_DEFAULT_TCP_PORT));
                insertStatement.execute();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            try {           
                rSet.close();
                statement.close();
                if (selectStatement != null)
                    selectStatement.close();
                if (insertStatement != null)
                    insertStatement.close();
                nasDB.releaseConnection(connection);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Nothing to refresh; getProperty returns an empty string for every name, and DispatchEvent
     * returns true for every event without acting on it.
     */
    public void refreshUI() {
    }
    
    public String getProperty(String propertyName) {
        return "";
    }
    
    public boolean DispatchEvent(int iEvent) {
        return true;
    }
    
    /**
     * Builds the widgets and their GroupLayout; the English texts set here are overwritten by the
     * full constructor.
     */
    private void initComponents() {

        portSettingBtn = new javax.swing.JButton();
        portLB = new JLabel();
        portTF = new javax.swing.JTextField();
        portDefaultLB = new JLabel();

        portSettingBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        portSettingBtn.setText("Ok");
        portSettingBtn.setOpaque(false);
        portSettingBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                portSettingBtnActionPerformed(evt);
            }
        }
        );

        portLB.setFont(new java.awt.Font("Dialog", 0, 14));
        portLB.setForeground(new java.awt.Color(255, 255, 255));
        portLB.setText("Port :");

        // Both key events run the same range check, so the button state follows the field while
        // the user types.
        portTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                portTFKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                portTFKeyTyped(evt);
            }
        }
        );
        
        portDefaultLB.setFont(new java.awt.Font("Dialog", 0, 14));
        portDefaultLB.setForeground(new java.awt.Color(255, 255, 255));
        portDefaultLB.setText("( Default Port : 873 )");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The OK button sits at the right edge, 110 px wide; below it, a row holds the label, a 52
        // px field and the default-port note.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(402, Short.MAX_VALUE)
                .add(portSettingBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(portLB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(portTF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(portDefaultLB)
                .addContainerGap(289, Short.MAX_VALUE))
        );
        // The label, field and note share a baseline at the top; a stretchable gap, 284 px
        // preferred, pushes the button to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(portLB)
                    .add(portTF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(portDefaultLB))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 284, Short.MAX_VALUE)
                .add(portSettingBtn)
                .addContainerGap())
        );
    }
    
    /**
     * Stores the trimmed field text as this MAC's port. The success dialog appears after any
     * UPDATE that does not throw.
     */
    private void portSettingBtnActionPerformed(ActionEvent evt) {
        Connection connection = null;
        java.sql.PreparedStatement statement = null;
        String sqlcommand = null;
        
        try {
            connection = nasDB.getConnection();
            
            sqlcommand = "update RSYNC_PORT set port = ? where mac=?";
            statement = connection.prepareStatement(sqlcommand);
            statement.setString(1, portTF.getText().trim());
            statement.setString(2, mac);
            statement.execute();
            
            // Reached only when the update did not throw; on failure only the stack trace is
            // printed.
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Setting is successful."), bundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            try {
                statement.close();
                nasDB.releaseConnection(connection);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * An empty field or a lone "0" clears the field and disables OK. Otherwise the text is parsed,
     * and only a value from 1 to 65535 enables the button.
     */
    private void portTFKeyReleased(KeyEvent evt) {
        if(!"".equals(portTF.getText()) && !"0".equals(portTF.getText())) {
            String portText = portTF.getText();
            // Example: "70000" parses to 70000, which is not below 65536, so the field is cleared,
            // the error dialog appears and OK is disabled. The filter allows at most 99999.
            if(Integer.parseInt(portText) > 0 && Integer.parseInt(portText) <65536) {
                portSettingBtn.setEnabled(true);
            }               
            else {
                portTF.setText("");
                String message = bundle.getString("Port Range") + " : 1 ~ 65535";                
                String[] options = {bundle.getString("OK")};
                JOptionPane op = new JOptionPane(message);
                op.setOptions(options);
                op.setOptionType(JOptionPane.DEFAULT_OPTION);
                op.setMessageType(JOptionPane.ERROR_MESSAGE);
                JDialog dialog = op.createDialog(mainResource.getMainFrame(), bundle.getString("Error"));  
                // The dialog from createDialog is modal, so this call blocks until the user
                // dismisses it; only then is OK disabled.
                dialog.setVisible(true);                
                
                portSettingBtn.setEnabled(false);
            }
        }
        else {
            portTF.setText("");
            portSettingBtn.setEnabled(false);
        }
    }
    
    /**
     * Key listeners run before the typed character reaches the document, so this check sees the
     * text as it was before the keystroke; keyReleased repeats it with the new text.
     */
    private void portTFKeyTyped(KeyEvent evt) {
        if(!"".equals(portTF.getText()) && !"0".equals(portTF.getText())) {
            String portText = portTF.getText();
            if(Integer.parseInt(portText) > 0 && Integer.parseInt(portText) <65536) {
                portSettingBtn.setEnabled(true);
            }               
            else {
                portTF.setText("");
                String message = bundle.getString("Port Range") + " : 1 ~ 65535";                
                String[] options = {bundle.getString("OK")};
                JOptionPane op = new JOptionPane(message);
                op.setOptions(options);
                op.setOptionType(JOptionPane.DEFAULT_OPTION);
                op.setMessageType(JOptionPane.ERROR_MESSAGE);
                JDialog dialog = op.createDialog(mainResource.getMainFrame(), bundle.getString("Error"));  
                dialog.setVisible(true);                
                
                portSettingBtn.setEnabled(false);
            }
        }
        else {
            portTF.setText("");
            portSettingBtn.setEnabled(false);
        }
    }    
    
    /**
     * Each insert is accepted or dropped as a whole. Pasting "12a" inserts nothing rather than
     * "12".
     */
    public class TextFieldFilter extends PlainDocument {
        private int maxChar; // Maximum characters allowed(최대 문자 수)

        // Constructor
        public TextFieldFilter(int maximumCharNumber)
            {
                maxChar = maximumCharNumber;
            }

        // Methods
        public void insertString(int offset, String str, AttributeSet aSet) throws BadLocationException
            {
                if (isLegalString(str)) // 정당한 문자열 검사
                    {
                        int originalLength = this.getLength(); // 문자열(String) 길이 얻기
                        // Example: with "1234" in the field, inserting "56" gives 4 + 2 = 6 > 5,
                        // so nothing is inserted.
                        if ((originalLength + str.length()) <= maxChar) // 삽입 후 길이가 maxChar 이하일 때만 삽입
                            // 첫 자리에 "0" 입력은 허용하지 않는다.
                            {
                                // Only a "0" typed into an empty field is refused; a "0" inserted
                                // at offset 0 of "5" is accepted and gives "05".
                                if (((originalLength + str.length()) == 1) && "0".equals(str))
                                    return;
                                else
                                    super.insertString(offset, str, aSet);
                            }
                    }
            }

        /**
        * isLegalString  : 정당한 문자열 검사
        */
        public boolean isLegalString(String string)
            {
                // The whole string must be 1 to 5 digits, so an empty insert or a paste longer
                // than 5 characters fails even before the length check.
                return (Pattern.compile("\\d{1,5}").matcher(string)).matches();
            }

    }
}
