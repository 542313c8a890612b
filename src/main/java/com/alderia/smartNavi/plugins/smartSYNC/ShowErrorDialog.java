/*
 * A dialog shows an error message in a label and sizes itself from that label's content.
 * setMessage and setTooltipMessage queue their changes on the event thread with invokeLater, so
 * the new text and size take effect after the call returns. The usual order is setMessage and then
 * setVisible, as main shows. OK only hides the dialog, while closing the window disposes it.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ShowErrorDialog extends javax.swing.JDialog {
    ResourceBundle resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    /**
     * Points to this dialog so the anonymous Runnables and the OK listener can reach it.
     */
    private ShowErrorDialog self;
    private javax.swing.JLabel message;
    private javax.swing.JButton okBtn;

    public ShowErrorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The dialog is not packed yet, so its width and height are 0 here. On a 1920x1080 screen
        // this places the top-left corner at (960, 540). The inner Math.round yields a long; the
        // outer one takes it as a float and returns the int that setLocation needs.
        if (parent == null)
        {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(Math.round(Math.round((d.getWidth() - this.getWidth()) / 2.0)),
                Math.round(Math.round((d.getHeight() - this.getHeight()) / 2.0)));
        }
        initComponents();
        setAlwaysOnTop(false);        
        message.setText("");
        setTitle(resourceBundle.getString("Error"));
        self = this;
        okBtn.setText(resourceBundle.getString("OK"));
        // Closing the window disposes the dialog, whereas OK only hides it and keeps it reusable.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }
    
    public void setMessage(String message) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final String copyOfMessage = message;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                self.message.setText(copyOfMessage);
                // Runs in the same queued task right after the text changes, so the size is
                // computed from the new text.
                resizeOfDialog();
            }
        });
    }
    
    public void setTooltipMessage(String message) {
        final String copyOfMessage = message;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                self.message.setToolTipText(copyOfMessage);                
            }
        });
    }
    
    /**
     * Sizes the dialog from the label's preferred size plus 90 px for width and 130 px for height.
     * For example, a 449x75 label gives a 539x205 dialog. The preferred size follows the new text
     * even before the label is laid out again.
     */
    private void resizeOfDialog() {        
        int width = 0;
        int height = 0;
        
        Dimension preferred = message.getPreferredSize();
        width = preferred.width;
        height = preferred.height;    
        self.setSize(new Dimension(width + 90, height + 130));
    }   

    private void initComponents() {

        okBtn = new javax.swing.JButton();
        message = new javax.swing.JLabel();

        setTitle("Error");
        setFont(new java.awt.Font("Dialog", 0, 10));
        setForeground(java.awt.Color.white);

        okBtn.setText("OK");
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        }
        );

        message.setBackground(new java.awt.Color(204, 204, 255));
        message.setFont(new java.awt.Font("Dialog", 0, 12));
        message.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        message.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Opaque so the light background color is actually painted behind the text.
        message.setOpaque(true);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)                
                .add(message, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                    .add(okBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(message, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(okBtn)
                .addContainerGap())
        );
        // Sizes the dialog from the layout's preferred sizes; each later setMessage replaces that
        // size.
        pack();
    }
    
    /**
     * Hides without disposing, so the same dialog can be shown again with a new message.
     */
    private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
        self.setVisible(false);
    }

    /**
     * Demo: the <p> tags in the HTML text break the message into lines. Closing the window exits
     * the JVM. The dialog is modal, and while setVisible blocks, its event pump still runs the
     * queued setMessage update.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ShowErrorDialog dialog = new ShowErrorDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                }
                );
                String message = "<html>eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadererwerwerwerwervzvxcvwewr<p>";
                message += "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcv<p>";
                message+= "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcv<p>";
                message += "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdeeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgs" +
                    "dgsdgsadvzvxcveeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcvgsdgsadvzvxcv<p>";
                message += "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcv<p>";                
                message += "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcv<p>";
                message += "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcv<p>";
                message += "eeqweqweqwasfsadfsdfasdfasdasdvxcvzxcvsdfsgsdgsdgsadvzvxcv</html>";

                dialog.setMessage(message);
                dialog.setVisible(true);
            }
        }
        );
    }
}
