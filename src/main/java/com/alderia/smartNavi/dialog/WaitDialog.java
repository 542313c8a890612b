package com.alderia.smartNavi.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * "Please wait" dialog with an endless progress bar. A modal one blocks setVisible(true) until
 * someone calls dispose().
 */
public class WaitDialog extends JDialog {
    /**
     * Protected so BusyDialog can replace the text.
     */
    protected JLabel label = new JLabel();

    public WaitDialog(Frame parent, boolean modal) {
        super(parent, modal);
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        setTitle(bundle.getString("Busy"));
        label.setText(bundle.getString("Message.PleaseWait"));
        JProgressBar bar = new JProgressBar();
        // The bar has no value. It animates until the dialog is disposed.
        bar.setIndeterminate(true);
        bar.setPreferredSize(new Dimension(260, 18));
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        panel.add(label, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        setContentPane(panel);
        setResizable(false);
        // Runs last, after the content pane is set, so pack measures every component.
        init(parent);
    }

    /** Sizes the dialog and centres it on parent (on the screen when parent is null). */
    public void init(Frame parent) {
        pack();
        setLocationRelativeTo(parent);
    }
}
