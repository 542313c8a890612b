/*
 * A container panel shows one page at a time and relays observer notifications to it. The
 * constructor makes a NetworkSetting page the current page, held in the static toShow field.
 * refreshUI puts a page into the panel. update either passes a status text to that page's label or
 * asks the page to refresh itself.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class RootPanel extends JPanel implements SubpluginInterface,
        Observer {

    MainResource mainresource;
    Settings setting;
    /**
     * Static, so every RootPanel shares it, and each new RootPanel replaces it with its own
     * NetworkSetting page.
     */
    public static JPanel toShow;

    /** Creates new form RootPanel */
    public RootPanel(MainResource mainresource, final Settings setting) {
        this.mainresource = mainresource;
        initComponents();
        this.setting =setting;
       // The page is built only after setting is assigned, so it receives the same Settings object
       // as this panel.
       toShow = new NetworkSetting(this, mainresource, setting);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    public final void refreshUI() {
        refreshUI(toShow);

    }

    public final void refreshUI(JPanel in) {
 
        in.setOpaque(false);
        // Removing first leaves only the new page in the panel. The BorderLayout set next replaces
        // the GroupLayout from initComponents.
        removeAll();
        // the page fills the panel when it is laid out, also when it is shown before it has a size
        setLayout(new BorderLayout());
        add(in, BorderLayout.CENTER);
        updateUI();

    }

   

    @Override
    public String getProperty(String key) {
         throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getName() {
        return "Advanced_Setup";
    }

    public void update(Observable o, Object arg) {
        // a String argument is a status message, anything else asks for a refresh
        if (arg instanceof String) {
            // Any exception while setting the label is ignored. A String argument still returns
            // here and never triggers a page update.
            try {
                if (toShow instanceof NetworkSetting) {
                    ((NetworkSetting) toShow).statusLabel.setText(((String)arg) );
                }
            } catch (Exception e) {}
                return;
            }

            if (toShow instanceof NetworkSetting) {
                ((NetworkSetting) toShow).update();
            }
    }

    /**
     * Every event is accepted with true, and nothing is done.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }

}
