/*
 * Dialog that asks for a folder name and a directory and hands both back to its caller. The
 * constructor fills the directory from the exportpath field of the SmartDB config file, and
 * Confirm writes the chosen directory back there, so the next dialog opens with it. Confirm is
 * enabled only while both fields are non-empty; this is rechecked after each key release in the
 * name field and after each directory choice. Confirm and Cancel only hide the dialog, and the
 * caller reads getSelectedPath, getFolderName and isCancel afterwards.
 */
package com.alderia.smartNavi.plugins.album.tool;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugins.album.PhotoAlbum;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PathSelection extends JDialog {
    
    /**
     * Refers to this dialog; the listener code uses it to reach the dialog.
     */
    private PathSelection self;
    /**
     * selectedPath and folderName stay null unless Confirm is pressed.
     */
    private String selectedPath;
    private String folderName;
    /**
     * Becomes true only through Cancel; since the close button does nothing, Cancel and Confirm
     * are the only ways to hide the dialog.
     */
    private boolean isCancel = false;
    private SmartDB nasDB;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");
    
    public PathSelection(Frame parent, boolean modal) {
        super(parent, modal);
        // Must run first, because it creates the labels and buttons whose texts are set below.
        initComponents();
        folderNameLabel.setText(bundle.getString("Folder Name"));
        locationLabel.setText(bundle.getString("Location"));
        self = this;
        // Runs after the pack call inside initComponents, so this fixed size replaces the packed
        // one.
        self.setSize(new Dimension(377, 170));
        // Needs PhotoAlbum's main resource to be available before any dialog is built.
        nasDB = PhotoAlbum.getMainResource().getSmartDB();
        String lastPath = nasDB.getFieldFromConfigFile("exportpath");
        if (lastPath == null) {
            // With no stored path the field starts empty, so Confirm stays disabled until a
            // directory is chosen.
            lastPath = "";
        }
        path.setText(lastPath);
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
        // The bundle texts set here replace the English defaults given in initComponents.
        setTitle(bundle.getString("Final confirm"));
        okBtn.setText(bundle.getString("Confirm"));
        cancelBtn.setText(bundle.getString("Cancel"));
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isCancel() {
        return isCancel;
    }
    
    /**
     * Lays out every control at fixed coordinates with AbsoluteLayout and wires each event to a
     * private handler.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        path = new JTextField();
        selectPath = new JButton();
        cancelBtn = new JButton();
        okBtn = new JButton();
        folderNameLabel = new JLabel();
        locationLabel = new JLabel();
        folderTextField = new JTextField();

        // The window close button is ignored, so only the two buttons can dismiss the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        // Read-only, so only the stored config value or the chooser can fill it.
        path.setEditable(false);
        path.setFont(new Font("Dialog", 0, 12));
        getContentPane().add(path, new AbsoluteConstraints(10, 80, 330, -1));

        selectPath.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/select_of.png")));
            selectPath.setBorderPainted(false);
            selectPath.setContentAreaFilled(false);
            selectPath.setFocusPainted(false);
            selectPath.setHorizontalTextPosition(SwingConstants.CENTER);
            selectPath.setMaximumSize(new Dimension(30, 20));
            selectPath.setMinimumSize(new Dimension(30, 20));
            selectPath.setPreferredSize(new Dimension(30, 20));
            selectPath.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) {
                    selectPathMouseEntered(evt);
                }
                public void mouseExited(MouseEvent evt) {
                    selectPathMouseExited(evt);
                }
            });
            selectPath.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    selectPathActionPerformed(evt);
                }
            });

            getContentPane().add(selectPath, new AbsoluteConstraints(340, 80, 30, 20));

            cancelBtn.setFont(new Font("Dialog", 0, 12));
            cancelBtn.setText("Cancel");
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelBtnActionPerformed(evt);
                }
            });

            getContentPane().add(cancelBtn, new AbsoluteConstraints(280, 110, 90, 25));

            okBtn.setFont(new Font("Dialog", 0, 12));
            okBtn.setText("Confirm");
            // Starts disabled; the two enable checks turn it on.
            okBtn.setEnabled(false);
            okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    okBtnActionPerformed(evt);
                }
            });

            getContentPane().add(okBtn, new AbsoluteConstraints(190, 110, 90, 25));

            folderNameLabel.setFont(new Font("Dialog", 0, 12));
            folderNameLabel.setText("Folder Name");
            getContentPane().add(folderNameLabel, new AbsoluteConstraints(10, 10, -1, -1));

            locationLabel.setText("Location");
            getContentPane().add(locationLabel, new AbsoluteConstraints(10, 60, 80, -1));

            // Limits the folder name to 36 characters drawn from letters, digits, underscore and
            // dot.
            folderTextField.setDocument(new TextFieldFilter(36));
            // Key release comes after the document has been updated, so the check sees the new
            // text.
            folderTextField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent evt) {
                    folderTextFieldKeyReleased(evt);
                }
            });

            getContentPane().add(folderTextField, new AbsoluteConstraints(10, 30, 330, -1));
            pack();
    }//GEN-END:initComponents
    
    private void selectPathActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectPathActionPerformed
        JFileChooser jfc = new JFileChooser();
        // The chooser starts in the user's home directory joined with My Documents and lets the
        // user pick only directories.
        jfc.setCurrentDirectory(new File(new StringBuffer().append(System.getProperty("user.home")).append(File.separator).append("My Documents").toString()));
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = jfc.showOpenDialog(self);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            path.setText(jfc.getSelectedFile().getAbsolutePath());
            path.setToolTipText(path.getText());
        }
        // Rechecked even when the chooser is cancelled, so a stored path plus a typed name still
        // enables Confirm.
        if (!"".equals(path.getText()) && !"".equals(folderTextField.getText())) {
            okBtn.setEnabled(true);
        } else {
            okBtn.setEnabled(false);
        }
    }//GEN-LAST:event_selectPathActionPerformed
    
    private void okBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okBtnActionPerformed
        // Saves the directory to the config before hiding, so it is stored even if the caller
        // ignores the result.
        nasDB.setFieldToConfigFile("exportpath", path.getText());
        selectedPath = path.getText();
        folderName = folderTextField.getText();
        self.setVisible(false);
    }//GEN-LAST:event_okBtnActionPerformed
    
    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        self.setVisible(false);
        // Marks the dialog as cancelled; selectedPath and folderName are left unset.
        self.isCancel = true;
    }//GEN-LAST:event_cancelBtnActionPerformed
    
    private void selectPathMouseExited(MouseEvent evt) {//GEN-FIRST:event_selectPathMouseExited
        // The two mouse handlers swap between the normal and highlighted icons as the pointer
        // leaves or enters the button.
        selectPath.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/select_of.png")));
    }//GEN-LAST:event_selectPathMouseExited

    private void selectPathMouseEntered(MouseEvent evt) {//GEN-FIRST:event_selectPathMouseEntered
        selectPath.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/select_on.png")));
    }//GEN-LAST:event_selectPathMouseEntered

    private void folderTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_folderTextFieldKeyReleased
        // The same rule as after a directory choice: both fields must be non-empty.
        if (!"".equals(path.getText()) && !"".equals(folderTextField.getText())) {
            okBtn.setEnabled(true);
        } else {
            okBtn.setEnabled(false);
        }
    }//GEN-LAST:event_folderTextFieldKeyReleased
        
    /**
     * Returns the live field, so callers can read or change the shown path directly.
     */
    public JTextField getPathTextField() {
        return path;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Opens the dialog on the event thread with a throwaway frame. windowClosing is still
        // delivered under DO_NOTHING_ON_CLOSE, so closing the window ends the JVM.
        EventQueue.invokeLater(new Runnable() {
            
            public void run() {
                PathSelection dialog = new PathSelection(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    /**
     * Document that accepts an insertion only if the inserted text is legal and the result stays
     * within maxChar characters.
     */
    public class TextFieldFilter extends PlainDocument {

        private int maxChar;
        private int minChar = 0;

        public TextFieldFilter(int maximumCharNumber) {
            this.maxChar = maximumCharNumber;
        }

        public void insertString(int offset, String str, AttributeSet aSet) throws BadLocationException {
            if (isLegalString(str)) {
                int originalLength = getLength();
                // The whole insertion is dropped rather than trimmed: with 34 characters present,
                // inserting abc (37) is refused while ab (36) is accepted.
                if (originalLength + str.length() <= maxChar) {
                    super.insertString(offset, str, aSet);
                }
            }
        }
    }

    /**
     * Requires one or more letters, digits, underscores or dots, so trip_1.v2 passes, while my
     * trip (space) and the empty string fail.
     */
    public static boolean isLegalString(String string) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_.]+");
        Matcher match = pattern.matcher(string);
        return match.matches();
    }    
    private JButton cancelBtn;
    private JLabel folderNameLabel;
    private JTextField folderTextField;
    private JLabel locationLabel;
    private JButton okBtn;
    private JTextField path;
    private JButton selectPath;
    // End of variables declaration//GEN-END:variables
    
}
