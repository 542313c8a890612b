/*
 * Shows a frame with two buttons. The first button toggles the window between a maximized,
 * undecorated, non-resizable state and a decorated state restored to its earlier size and
 * position. The constructor applies the system look and feel and removes native decorations before
 * it builds the layout. The maximized flag and the saved size and location are shared by both
 * branches of the toggle.
 */
package test;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JRootPane;

public class FullScreen extends javax.swing.JFrame {
    
    /** Creates new form FullScreen */
    public FullScreen() {
        try {
            // A failure here is only printed, so the frame keeps the default look and feel.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }    
        this.setUndecorated(true);
        // Asks the root pane to paint frame decorations itself, since the native ones were just
        // removed.
        this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        initComponents();
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        fullScreenButton = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        fullScreenButton.setText("FullScreen");
        fullScreenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fullScreenButtonActionPerformed(evt);
            }
        });

        jButton2.setText("jButton2");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both buttons sit in a non-resizable group and stretch to the same width, followed by a
        // trailing gap of 309 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jButton2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, fullScreenButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(309, Short.MAX_VALUE))
        );
        // The buttons stack vertically with a fixed 51-pixel gap between them.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(fullScreenButton)
                .add(51, 51, 51)
                .add(jButton2)
                .addContainerGap(193, Short.MAX_VALUE))
        );
        pack();
    }

    boolean maximized = false;
    Dimension oriSize;
    Point oriLocation;

    // Toggles between maximized undecorated mode and the previously saved window bounds
    private void fullScreenButtonActionPerformed(java.awt.event.ActionEvent evt) {
        maximized = !maximized;
        if(maximized) {
            // The bounds are captured before any change so the restore branch can put the window
            // back; because the flag starts false, this always runs before any restore.
            oriSize = getSize();
            oriLocation = getLocationOnScreen();
            
            this.setVisible(false);
            // Disposing makes the frame non-displayable, which setUndecorated requires; on a
            // displayable frame it throws IllegalComponentStateException.
            this.dispose();
            setUndecorated(true);
            setExtendedState(Frame.MAXIMIZED_BOTH);
            setResizable(false);
            this.setVisible(true);
        } else {
            this.setVisible(false);
            this.dispose();
            
            this.setUndecorated(false);
            setExtendedState(Frame.NORMAL);
            setResizable(true);
            setSize(oriSize);
            setLocation(oriLocation);
            this.setVisible(true);
        }
        repaint();
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The frame is created and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FullScreen().setVisible(true);
            }
        });
    }
    
    private javax.swing.JButton fullScreenButton;
    private javax.swing.JButton jButton2;
    
}
