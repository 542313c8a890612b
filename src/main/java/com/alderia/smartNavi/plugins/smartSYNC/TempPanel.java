/*
 * A placeholder subplugin panel shows a "Function is not supported" label. On construction it asks
 * the main resource to display its busy dialog and then queues an information message with the
 * same text. The SubpluginInterface methods do nothing: refreshUI is empty, getProperty returns an
 * empty string and DispatchEvent returns true.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TempPanel extends javax.swing.JPanel implements SubpluginInterface {
    private JLabel subTitle;

    public TempPanel(final MainResource mainResource) {
        initComponents();

        // The busy dialog comes first. The message is queued with invokeLater, so it appears only
        // after the constructor and the current event have finished.
        mainResource.displayBusyDialog();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Function is not supported.",
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    /* (non-Javadoc)
     * @see com.alderia.smartNavi.plugin.SubpluginInterface#refreshUI()
     */
    public void refreshUI() {
    }

    /* (non-Javadoc)
     * @see com.alderia.smartNavi.plugin.SubpluginInterface#getProperty(java.lang.String)
     */
    public String getProperty(String propertyName) {
        // Every property name yields an empty string.
        return "";
    }

    /* (non-Javadoc)
     * @see com.alderia.smartNavi.plugin.SubpluginInterface#DispatchEvent(int)
     */
    public boolean DispatchEvent(int iEvent) {
        // Reports true for every event code without acting on it.
        return true;
    }

    private void initComponents() {

        subTitle = new JLabel();

        subTitle.setFont(new java.awt.Font("Dialog", 0, 18));
        subTitle.setForeground(new java.awt.Color(255, 255, 255));
        subTitle.setText("Function is not supported");

        // The label stretches horizontally from a preferred 360 px, and a gap of at least 258 px
        // fills the space below it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(subTitle, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(subTitle)
                .addContainerGap(258, Short.MAX_VALUE))
        );
    }
}
