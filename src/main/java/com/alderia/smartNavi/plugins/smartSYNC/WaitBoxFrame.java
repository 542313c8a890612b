/*
 * Shows a fixed-size wait window with absolute positioning, whose look is chosen by the
 * constructor's type code: an animated icon with a message, optionally a Cancel button, or for
 * type 3 only a progress bar. The no-argument constructor builds no components, so only the typed
 * constructor yields a usable window. Cancel opens a Yes/No confirmation, and only Yes sets
 * cancelflag and hides the frame.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class WaitBoxFrame extends JFrame {
    int type;
    ImageIcon image1;
    JLabel imageLabel = new JLabel();
    JLabel jLabel3 = new JLabel();
    ImageIcon imageicon;
    JProgressBar progressBar = new JProgressBar();
    JTextPane messagePane = new JTextPane();
    JButton jButton1 = new JButton();
    JPanel buttonPanel = new JPanel();
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    /**
     * Becomes true only after a confirmed Cancel, and nothing in this class sets it back to false.
     */
    boolean cancelflag = false;

    //Construct the frame
    public WaitBoxFrame() {
    }

    /**
     * Any exception from building the window, such as a missing bundle key or image, is printed
     * and swallowed, leaving a partly built frame.
     */
    public WaitBoxFrame(int type) {
        try {
            this.type = type;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    void jbInit() throws Exception {
        jButton1.setMaximumSize(new Dimension(91, 27));
        jButton1.setPreferredSize(new Dimension(91, 27));
        this.setResizable(false);
        this.setSize(350, 190);

        this.setTitle(bundle.getString("Waiting"));

        // The title-bar close does nothing, so the window goes away only through a confirmed
        // Cancel or by code that hides it.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        imageicon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/waitbox.gif"));
        this.setIconImage(imageicon.getImage());

        // Type 1 gets the connection icon at 140 high with no button, type 2 the backup icon at
        // 190 with Cancel, and type 4 the backup icon at 140 with no button. Any other value keeps
        // 350 by 190, no image and a visible button.
        if (type == 1) {
            this.setSize(350, 140);
            image1 = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/connwait.gif"));
            buttonPanel.setVisible(false);
        } else if (type == 2) {
            this.setSize(350, 190);
            image1 = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/backupwait.gif"));
        } else if (type == 4) {
            this.setSize(350, 140);
            image1 = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/backupwait.gif"));
            buttonPanel.setVisible(false);
        }

        // With no layout manager, every setBounds below is an absolute pixel position inside the
        // content pane.
        getContentPane().setLayout(null);

        imageLabel.setBorder(BorderFactory.createEtchedBorder());
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setIcon(image1);
        imageLabel.setBounds(new Rectangle(18, 20, 72, 57));

        jLabel3.setBounds(new Rectangle(24, 85, 309, 21));
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        // The bar sits over the icon and message area, so it is only shown in type 3, where those
        // parts are hidden.
        progressBar.setBounds(new Rectangle(24, 44, 303, 18));
        messagePane.setOpaque(false);
        messagePane.setEditable(false);
        messagePane.setSelectionColor(Color.white);

        messagePane.setText(bundle.getString("Connecting. Please wait"));
        messagePane.setBounds(new Rectangle(103, 26, 227, 52));

        jButton1.setBounds(new Rectangle(242, 9, 95, 25));
        jButton1.setText(bundle.getString("Cancel"));
        jButton1.addActionListener(new WaitBoxFrame_jButton1_actionAdapter(this));

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setBounds(new Rectangle(-1, 115, 353, 62));
        buttonPanel.setLayout(null);
        getContentPane().add(jLabel3, null);
        getContentPane().add(imageLabel, null);
        getContentPane().add(progressBar, null);
        getContentPane().add(messagePane, null);
        getContentPane().add(buttonPanel, null);
        buttonPanel.add(jButton1, null);

        progressBar.setVisible(false);
        if (type == 3) {
            //showing progress bar without the text and icon
            this.setSize(350, 140);
            buttonPanel.setVisible(false);

            messagePane.setVisible(false);
            imageLabel.setVisible(false);
            progressBar.setVisible(true);

        }
    }

    void jButton1_actionPerformed(ActionEvent e) {

        try {

            String QUESTION_MESSAGE = bundle.getString("Are you sure?");
            // The order puts No first, so No is the leftmost option.
            String[] options = {bundle.getString("No"), bundle.getString("Yes")};
            JOptionPane jop2 = new JOptionPane(QUESTION_MESSAGE);
            jop2.setOptions(options);
            jop2.setMessageType(JOptionPane.QUESTION_MESSAGE);
            JDialog dialog = jop2.createDialog(this, bundle.getString("System Message"));
            dialog.setVisible(true);

            // getValue is the chosen option string, or a non-matching value if the dialog closed
            // without a choice, so only an explicit Yes cancels.
            if (bundle.getString("Yes").equals((String) jop2.getValue())) {
                cancelflag = true;
                this.setVisible(false);
            }
        } catch (Exception exp) {

        }
    }
}
