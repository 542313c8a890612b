/*
 * Builds a dialog with a message, a 0-100 bar and a Finish button that starts disabled. The worker
 * updates the message and the bar and then calls setFinishButton(true); after that, either Finish
 * or the window's close button disposes the dialog. The setVisible and dispose overrides share a
 * volatile flag, so a worker that disposes the dialog before the caller's setVisible(true) stops
 * it from appearing.
 */
package com.alderia.smartNavi.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Progress dialog (0-100) with a message and a Finish button. It cannot be closed until the caller
 * enables Finish; a dialog already disposed is not shown again.
 */
public class ProgressDialog extends JDialog {
    /** Bar of the latest dialog; the volume plug-in sets it directly. */
    public static JProgressBar jProgressBar;
    private JLabel messageLabel = new JLabel(" ");
    private JButton finishButton = new JButton();
    private volatile boolean disposed = false;

    public ProgressDialog(Frame parent, boolean modal) {
        super(parent, modal);
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        // Each constructor replaces the shared static bar, so setProgressBarValue on any instance,
        // and any outside code, moves the bar of the dialog built most recently.
        jProgressBar = new JProgressBar(0, 100);
        jProgressBar.setStringPainted(true);
        jProgressBar.setPreferredSize(new Dimension(380, 20));
        finishButton.setText(bundle.getString("Finish"));
        finishButton.setEnabled(false);
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.add(finishButton);
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
        panel.add(messageLabel, BorderLayout.NORTH);
        panel.add(jProgressBar, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        pack();
        setLocationRelativeTo(parent);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
        // Packs again so that a longer message widens the dialog.
        pack();
    }

    public void setProgressBarValue(int value) {
        jProgressBar.setValue(value);
    }

    public void setFinishButton(boolean enabled) {
        finishButton.setEnabled(enabled);
        // Enabling Finish also lets the window's close button dispose the dialog; disabling it
        // goes back to ignoring that button.
        setDefaultCloseOperation(enabled ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Hiding always goes through, but showing is skipped once dispose has run, so a late
     * setVisible(true) cannot bring back a dialog whose work has already ended.
     */
    public void setVisible(boolean b) {
        if (!b || !disposed)
            super.setVisible(b);
    }

    public void dispose() {
        // The flag is set before the real dispose so that a setVisible(true) on another thread
        // sees it.
        disposed = true;
        super.dispose();
    }
}
