/*
 * Builds a fixed panel: a blue "PhotoAlbum" heading, a subtitle from the bundle key "No Volume"
 * followed by a separator line, and a centred message from "No Volume Message". All are placed
 * with the swing-layout GroupLayout. The panel satisfies SubpluginInterface with constant answers
 * and keeps no state beyond its components, so its content does not change after construction.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VolumeLost extends JPanel implements SubpluginInterface {
    private JSeparator subTitleSeparator;
    private JLabel mainTitle;
    private JLabel messageLB;
    private JLabel subTitle;

    public VolumeLost() {
        initComponents();
    }
    private void initComponents() {
        mainTitle = new JLabel();
        subTitle = new JLabel();
        subTitleSeparator = new JSeparator();
        messageLB = new JLabel();

        mainTitle.setFont(new Font("Dialog", 1, 24));
        mainTitle.setForeground(new Color(51, 102, 255));
        mainTitle.setText("PhotoAlbum");

        subTitle.setFont(new Font("Dialog", 0, 18));
        // Texts come from the plugin's MainBundle for the default locale; a missing key throws
        // MissingResourceException while the panel is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
        subTitle.setText(bundle.getString("No Volume"));

        messageLB.setFont(new Font("Dialog", 0, 12));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);
        messageLB.setText(bundle.getString("No Volume Message"));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the heading and the message start at 479 pixels and stretch to fill the
        // width. The subtitle keeps its own width, and the separator, starting at 322, takes
        // whatever space remains beside it.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(mainTitle, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
                                        .add(layout.createSequentialGroup()
                                                .add(subTitle)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(subTitleSeparator, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING, messageLB, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertically, the separator sits 18 pixels below the 33-pixel heading, in parallel with
        // the 23-pixel subtitle, and the message is 60 pixels high. The 216-pixel bottom gap can
        // grow without limit, so extra height collects below the message instead of spreading the
        // texts apart.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(mainTitle, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(18, 18, 18)
                                                .add(subTitleSeparator, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                                        .add(layout.createSequentialGroup()
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(subTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(messageLB, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(216, Short.MAX_VALUE))
        );
    }


    /**
     * Nothing to refresh, since the content is fixed at construction.
     */
    public void refreshUI() {

    }


    /**
     * Returns null for every key; the panel exposes no properties.
     */
    public String getProperty(String key) {
        return null;
    }


    /**
     * Returns true for every event id without acting on it.
     */
    public boolean DispatchEvent(int eventID) {
        return true;
    }
}
