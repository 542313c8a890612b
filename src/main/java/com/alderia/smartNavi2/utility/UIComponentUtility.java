/*
 * Offers two Swing helpers: one climbs a component's parent chain to its frame, and the other sets
 * a new preferred size in two timed steps, first missing the target by 15 pixels and then settling
 * on it.
 */
package com.alderia.smartNavi2.utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

public class UIComponentUtility {

    static Timer timer;

    /**
     * Starts at the parent, so a component that is itself a JFrame is not the one returned.
     */
    public static JFrame returnJFrame(Component component) {
        Container c = component.getParent();
        while (!(c instanceof JFrame)) {
            c = c.getParent();
        }
        return (JFrame) c;
    }

    /**
     * Steps run 500 ms apart on a timer thread. Growing from 100 to 200 gives 215 and then 200.
     * Shrinking or equal sizes keep -15, so 100 to 50 gives 35 and then 50. The second run finds
     * GAP_SIZE at 0 and cancels the task and the timer.
     */
    public static void resizeComponent(final Component component, final int oldSize, final int newSize, final boolean isVertical) {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            int GAP_SIZE = -15;
            long REFRESH_TIME = 1000;

            boolean isExpansion = (newSize - oldSize) > 0 ? true : false;

            @Override
            public void run() {
                if (GAP_SIZE != 0 && isExpansion) {
                    GAP_SIZE = 15;
                }
                try {
                    if (isVertical) {
                        component.setPreferredSize(new Dimension(component.getWidth(), newSize + GAP_SIZE));
                    } else {
                        component.setPreferredSize(new Dimension(newSize + GAP_SIZE, component.getHeight()));
                    }
                    component.repaint();
                    if (GAP_SIZE == 0) {
                        this.cancel();
                        timer.cancel();
                    }
                    GAP_SIZE = 0;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1, 500);
    }
}
