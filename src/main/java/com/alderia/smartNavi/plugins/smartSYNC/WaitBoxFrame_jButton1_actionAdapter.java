/*
 * Forwards Cancel clicks to the stored WaitBoxFrame's jButton1_actionPerformed handler.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.event.ActionEvent;

class WaitBoxFrame_jButton1_actionAdapter implements java.awt.event.ActionListener {
    WaitBoxFrame adaptee;

    WaitBoxFrame_jButton1_actionAdapter(WaitBoxFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
