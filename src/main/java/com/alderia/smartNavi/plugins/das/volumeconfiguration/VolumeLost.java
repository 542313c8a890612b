/*
 * Shows a fixed notice panel whose subtitle and centered message come from the MainBundle keys "No
 * Volume" and "No Volume Message", and answers the sub-plugin callbacks with no-op results.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VolumeLost extends javax.swing.JPanel implements SubpluginInterface {

    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");

    /**
     * initComponents already sets these three texts from a local bundle; the constructor sets them
     * again from the field.
     */
    public VolumeLost() {
        initComponents();

        mainTitle.setText(bundle.getString("volumelist"));
        subTitle.setText(bundle.getString("No Volume"));
        messageLB.setText(bundle.getString("No Volume Message"));
    }
    private JLabel mainTitle;
    private JLabel messageLB;
    private JLabel subTitle;

    private void initComponents() {

        mainTitle = new JLabel();
        subTitle = new JLabel();
        messageLB = new JLabel();

        mainTitle.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
        mainTitle.setText(bundle.getString("volumelist"));

        subTitle.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        subTitle.setForeground(new java.awt.Color(255, 255, 255));

        subTitle.setText(bundle.getString("No Volume"));

        messageLB.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        messageLB.setForeground(new java.awt.Color(255, 255, 255));
        // 0 is SwingConstants.CENTER.
        messageLB.setHorizontalAlignment(0);
        messageLB.setText(bundle.getString("No Volume Message"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The subtitle and message stretch across the width between container gaps, with a
        // preferred width of 503 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, messageLB, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE)
                                .add(subTitle, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE)
                        ).addContainerGap()
                )
        );
        // The subtitle (23 px) and then the message (preferred 60 px, free to grow) stack from the
        // top, followed by a fixed 259-pixel gap.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(subTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(messageLB, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                        .add(259, 259, 259)
                )
        );
    }

    /**
     * Does nothing, so the panel keeps the texts set at construction.
     */
    public void refreshUI() {
    }

    /**
     * Returns null for every key.
     */
    public String getProperty(String key) {
        return null;
    }

    /**
     * Accepts any event without acting on it and reports true.
     */
    public boolean DispatchEvent(int ev) {
        return true;
    }
}
