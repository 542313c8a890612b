/*
 * Lays out a non-resizable dialog with a message label above a percentage bar and leaves every
 * update to the caller, which reaches both components through the getters.
 */
package com.alderia.smartNavi.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Progress dialog (0-100) with a message line, shown and hidden by the plug-in doing the work
 * (DAS management, NAS management, photo album).
 */
public class Progress extends JDialog {
    private JProgressBar progressBar = new JProgressBar(0, 100);
    /**
     * Starts as a single space so the label already has a text height in the first pack, before
     * any message is set.
     */
    private JLabel messageLabel = new JLabel(" ");

    public Progress(Frame parent, boolean modal) {
        super(parent, modal);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(320, 20));
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        panel.add(messageLabel, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        setContentPane(panel);
        // Clicking the window's close button does nothing, so the dialog goes away only when the
        // code that owns it hides or disposes it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        pack();
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }
}
