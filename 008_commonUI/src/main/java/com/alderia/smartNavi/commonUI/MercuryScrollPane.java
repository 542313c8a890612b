/*
 * Builds a scroll pane from a JLayeredPane: a body panel on the default layer holds the content
 * viewport with a column-header viewport above it, and two JScrollBars float on the palette layer
 * over the body's right and bottom edges. Each bar value is a view offset in pixels, so a value
 * change moves the content viewport directly, and the horizontal bar also moves the header. When
 * the viewport changes and has a view, the bar maximums are recomputed and resize() runs. resize()
 * also runs when the layered pane is resized, and it sets the bounds of the body and both bars
 * from the policies and from whether each bar has range.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MercuryScrollPane extends JPanel {

    /**
     * Background slices drawn by the body panel: the top and bottom slices at their own height,
     * with the middle slice stretched between them.
     */
    private static final Image IMG_BG_UP = new javax.swing.ImageIcon(
            MercuryScrollPane.class.getResource("/com/alderia/smartNavi/resource/image/table1.png")).getImage(); // NOI18N
    private static final Image IMG_BG_BODY = new javax.swing.ImageIcon(
            MercuryScrollPane.class.getResource("/com/alderia/smartNavi/resource/image/table2.png")).getImage(); // NOI18N
    private static final Image IMG_BG_DOWN = new javax.swing.ImageIcon(
            MercuryScrollPane.class.getResource("/com/alderia/smartNavi/resource/image/table3.png")).getImage(); // NOI18N
    
    protected static final int V_PADDING = 10;

    /**
     * Subtracted from the body width in resize() when the horizontal bar is shown but the vertical
     * bar has no range; setHorizontalScrollbarPolicy also uses it to size the vertical track.
     */
    protected static final int H_PADDING = 5;

    /**
     * Content viewport inside the body panel; its view position follows both scroll bars.
     */
    protected JViewport vp;

    /**
     * Header viewport above the content; only its x offset follows the horizontal bar, and its y
     * stays 0.
     */
    protected JViewport columnVP;
    
    /**
     * When true, the body panel skips painting its background images.
     */
    protected boolean noBG = false;

    /**
     * Whether the horizontal bar is in the layered pane; resize() and updateScrollBar() branch on
     * it.
     */
    protected boolean hScrollBarDisplayed = true;

    public static final int SCROLLBAR_POLICY_AS_NEEDED = 0;

    public static final int SCROLLBAR_POLICY_NEVER = 1;

    public static final int SCROLLBAR_POLICY_ALWAYS = 2;

    private boolean isUsingBorder = true;

    /**
     * One of the SCROLLBAR_POLICY_* values; resize() reads it to decide whether the bar's track
     * width is taken from the body.
     */
    private int verticalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;

    private int horizontalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;

    JPanel panel = null;

    final int THUMB_GAP = 4;

    final int SCROLL_BAR_GAP = 4;

    public JViewport getViewport() {
        return vp;
    }

    public Component getView() {
        return vp.getView();
    }

    public void setView(Component comp) {
        vp.setView(comp);
    }

    public void setColumeHeader(Component comp) {
        columnVP.setView(comp);
    }

    public boolean getUsingBorder() {
        return isUsingBorder;
    }

    /**
     * Only the body panel gets the lowered bevel, so the floating bars are drawn outside it.
     */
    public void setUsingBorder(boolean flag) {
        isUsingBorder = flag;
        if (flag) {
            panelBody.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        } else {
            panelBody.setBorder(null);
        }
    }

    /**
     * 设置垂直滚动条Policy。 0:按需显示 1:不显示 2:总时显示
     * 
     * @param policy
     */
    public void setVerticalScrollbarPolicy(int policy) {
        // Unknown values fall back to AS_NEEDED. NEVER also takes the bar out of the layered pane,
        // and the chosen policy is then passed to the bar's UI delegate.
        switch (policy) {
            case SCROLLBAR_POLICY_AS_NEEDED:
                verticalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
                break;
            case SCROLLBAR_POLICY_NEVER:
                verticalScrollBarPolicy = SCROLLBAR_POLICY_NEVER;
                lp.remove(sbV);
                break;
            case SCROLLBAR_POLICY_ALWAYS:
                verticalScrollBarPolicy = SCROLLBAR_POLICY_ALWAYS;
                break;
            default:
                verticalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
                break;
        }

        ((MercuryScrollBarUI) sbV.getUI()).setScrollBarPolicy(verticalScrollBarPolicy);
    }

    private int getVerticalScrollbarPolicy() {
        return verticalScrollBarPolicy;
    }

    /**
     * 设置水平滚动条Policy。 0:按需显示 1:不显示 2:总时显示
     * 
     * @param policy
     */
    public void setHorizontalScrollbarPolicy(int policy) {
        switch (policy) {
            case SCROLLBAR_POLICY_AS_NEEDED: {
                horizontalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
                break;
            }
            case SCROLLBAR_POLICY_NEVER: {
                horizontalScrollBarPolicy = SCROLLBAR_POLICY_NEVER;
                lp.remove(sbH);
                int scrollBarWidth = MercuryScrollBarUI.getScrollBarWidth();
                int lpWidth = (int) lp.getBounds().getWidth();
                int lpHeight = (int) lp.getBounds().getHeight();
                // The body loses the bar width less H_PADDING and keeps the full height. If
                // getScrollBarWidth() returned 14 and the pane were 400 wide, the body would be
                // 391 wide. The next resize() sets these bounds again.
                int trackWidth = scrollBarWidth - H_PADDING;
                panelBody.setBounds(0, 0, lpWidth - trackWidth, lpHeight);

                lp.validate();

                break;
            }
            case SCROLLBAR_POLICY_ALWAYS: {
                horizontalScrollBarPolicy = SCROLLBAR_POLICY_ALWAYS;
                break;
            }
            default:
                horizontalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
                break;
        }

        ((MercuryScrollBarUI) sbH.getUI()).setScrollBarPolicy(horizontalScrollBarPolicy);
    }

    private int getHorizontalScrollbarPolicy() {
        return horizontalScrollBarPolicy;
    }

    public boolean isNoBackground() {
        return noBG;
    }

    public void setNoBackground(boolean noBG) {
        this.noBG = noBG;
    }

    public boolean getHorizontionScrollBarDisplayed() {
        return hScrollBarDisplayed;
    }

    /**
     * Only adds (and shows) or removes the bar; nothing is laid out here. While false, updateScrollBar() stops
     * updating the horizontal maximum.
     */
    public void setHorizontionScrollBarDisplayed(boolean displayed) {
        hScrollBarDisplayed = displayed;
        if (hScrollBarDisplayed) {
            lp.add(sbH, JLayeredPane.PALETTE_LAYER);
            sbH.setVisible(true);
        } else {
            lp.remove(sbH);
        }
    }

    public MercuryScrollPane() {
        super();
        vp = new JViewport();
        Insets insets = new Insets(H_PADDING, V_PADDING, H_PADDING, V_PADDING);
        vp.getInsets(insets);
        // Any change in the viewport's size or position recomputes the bar maximums and the
        // layout.
        vp.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateScrollBar();
            }
        });
        // Both viewports must exist before initComponents(), which adds them into the body panel.
        columnVP = new JViewport();
        initComponents();
        // The bars are created in initComponents(), so their increments can only be set after it;
        // the default is 30 pixels per unit.
        sbV.setUnitIncrement(30);
        sbH.setUnitIncrement(30);

    }

    public void setOpaque(boolean opaqued) {
        super.setOpaque(opaqued);
        // The null checks let this override run while the fields are still unset, because Swing's
        // superclass constructor can call setOpaque. The header viewport is left non-opaque
        // whatever the argument.
        if (sbV != null) {
            sbV.setOpaque(opaqued);
        }
        if (sbH != null) {
            sbH.setOpaque(opaqued);
        }
        if (panelBody != null) {
            panelBody.setOpaque(opaqued);
        }
        if (vp != null) {
            vp.setOpaque(opaqued);
        }
        if (columnVP != null) {
            columnVP.setOpaque(false);
        }
    }

    /**
     * Set vertical scrollbar unit increment (scroll amount per unit).
     * 
     * @param increment user varibale value
     */
    public void setVerticalScrollBarUnitIncrememt(int increment) {
        sbV.setUnitIncrement(increment);
    }

    /**
     * Set horizontal scrollbar unit increment (scroll amount per unit).
     * 
     * @param increment user varibale value
     */
    public void setHorizontalScrollBarUnitIncrement(int increment) {
        sbH.setUnitIncrement(increment);
    }

    /**
     * 重新调整本panel内所有元素大小，包括其滚动条。
     */
    public void resize() {
        // For example, suppose getScrollBarWidth() returned 14, the layered pane were 400x300, and
        // both bars were AS_NEEDED with range. Then trackWidth is 10 and the body becomes 390x290.
        // The vertical bar sits at x 386 with width 14, so it ends at 400, and the horizontal bar
        // sits at y 286 and ends at 300. Each bar overlaps the body by 4 pixels.
        int scrollBarWidth = MercuryScrollBarUI.getScrollBarWidth();
        int lpWidth = (int) lp.getBounds().getWidth();
        int lpHeight = (int) lp.getBounds().getHeight();
        int trackWidth = scrollBarWidth - 4;

        if (hScrollBarDisplayed) {
            if (horizontalScrollBarPolicy == SCROLLBAR_POLICY_ALWAYS) {
                lpHeight -= trackWidth;
            } else if (horizontalScrollBarPolicy == SCROLLBAR_POLICY_AS_NEEDED) { // 如果当前点上为自动显示，则判断其是否有滚动条需要显示，有，则减去其宽度。
                // With the default minimum of 0 and the visible amount set to 0, this is true only
                // when updateScrollBar stored a maximum above 0, meaning the view overflows the
                // extent.
                boolean showedThumb = sbH.getMaximum() - sbH.getMinimum() > sbH.getVisibleAmount();
                if (showedThumb) {
                    lpHeight -= trackWidth;
                }
            }

            if (verticalScrollBarPolicy == SCROLLBAR_POLICY_ALWAYS) {
                lpWidth -= trackWidth;
            } else if (verticalScrollBarPolicy == SCROLLBAR_POLICY_AS_NEEDED) { // 如果当前点上为自动显示，则判断其是否有滚动条需要显示，有，则减去其宽度。
                boolean showedThumb = sbV.getMaximum() - sbV.getMinimum() > sbV.getVisibleAmount();
                if (showedThumb) {
                    lpWidth -= trackWidth;
                } else {
                    // With no vertical bar needed, the body still gives up H_PADDING pixels on the
                    // right, but only while the horizontal bar is displayed.
                    lpWidth -= H_PADDING;
                }
            }

            panelBody.setBounds(0, 0, lpWidth, lpHeight);
            sbV.setBounds(lpWidth - 4, 0, scrollBarWidth, lpHeight);
            sbH.setBounds(0, lpHeight - 4, lpWidth, scrollBarWidth);
        } else {
            // With the horizontal bar off, the height is never reduced and no padding replaces an
            // unneeded vertical bar.
            if (verticalScrollBarPolicy == SCROLLBAR_POLICY_ALWAYS) {
                lpWidth -= trackWidth;
            } else if (verticalScrollBarPolicy == SCROLLBAR_POLICY_AS_NEEDED) { // 如果当前点上为自动显示，则判断其是否有滚动条需要显示，有，则减去其宽度。
                boolean showedThumb = sbV.getMaximum() - sbV.getMinimum() > sbV.getVisibleAmount();
                if (showedThumb) {
                    lpWidth -= trackWidth;
                }
            }

            sbH.setVisible(false);
            sbV.setBounds(lpWidth - 4, 0, scrollBarWidth, lpHeight);
            panelBody.setBounds(0, 0, lpWidth, lpHeight);
        }

        // JLayeredPane has no layout manager, so these explicit bounds are the whole layout;
        // validating and repainting make them take effect.
        lp.validate();
        panelBody.repaint();
        validate();
        repaint();
    }

    /**
     * 相应当View的大小有变时的事件，用于更新其相关的滚动条相关属性。
     */
    private void updateScrollBar() {
        // With no view, the method returns early and leaves the bars and the layout as they are.
        Component comp = vp.getView();
        if (comp == null) {
            return;
        }
        Dimension veSize = vp.getExtentSize();
        Dimension vSize = vp.getViewSize();

        // v scrollbar
        int vMax = (int) (vSize.getHeight() - veSize.getHeight());
        // The maximum is how far the view can move: a view 800 high in a 300-high extent gives
        // 500, and a shorter view clamps to 0 so the bar has no range. Because the visible amount
        // is 0, a value of 500 shows the view's bottom edge.
        sbV.setMaximum(vMax < 0 ? 0 : vMax);
        sbV.repaint();

        // h scrollbar
        if (hScrollBarDisplayed) {
            // Skipped while the horizontal bar is hidden, so its maximum keeps its last value.
            int hMax = (int) (vSize.getWidth() - veSize.getWidth());
            sbH.setMaximum(hMax < 0 ? 0 : hMax);
            sbH.repaint();
        }

        // 全部更新完毕，重新让滚动条重新工作（绘制大小等）
        resize();
    }

    /**
     * Both bars use MercuryScrollBarUI, which resize() also asks for the bar width.
     */
    private JScrollBar sbV;

    private JScrollBar sbH;

    private JPanel panelBody;

    /**
     * Holds the body on the default layer and the bars on the palette layer, so the bars paint
     * above the body where they overlap it.
     */
    private JLayeredPane lp;

    private void initComponents() {
        lp = new JLayeredPane();

        sbH = new JScrollBar();
        sbH.setUI(new MercuryScrollBarUI());

        sbV = new JScrollBar();
        sbV.setUI(new MercuryScrollBarUI());

        panelBody = new JPanel() {
            public void paintComponent(Graphics g) {
                if( noBG ) return;
                
                // Draws in the panel's bounds relative to its parent; resize() always places the
                // body at 0,0, so these match the panel's own origin.
                Rectangle bounds = panelBody.getBounds();
                int x1 = bounds.x;
                int x2 = x1 + bounds.width;

                int y1 = bounds.y;
                int y2 = y1 + IMG_BG_UP.getHeight(null);
                int h = bounds.y + bounds.height;

                // The top and bottom slices keep their image heights and the middle slice
                // stretches to fill the rest. With a body 290 high and 20-pixel end slices, the
                // middle slice spans y 20 to 270.
                g.drawImage(IMG_BG_UP, x1, y1, x2, y2, 0, 0, IMG_BG_UP.getWidth(null), IMG_BG_UP.getHeight(null), null);
                y1 = y2;
                y2 = h - IMG_BG_DOWN.getHeight(null);
                g.drawImage(IMG_BG_BODY, x1, y1, x2, y2, 0, 0, IMG_BG_BODY.getWidth(null), IMG_BG_BODY.getHeight(null),
                        null);
                y1 = y2;
                y2 = h;
                g.drawImage(IMG_BG_DOWN, x1, y1, x2, y2, 0, 0, IMG_BG_DOWN.getWidth(null), IMG_BG_DOWN.getHeight(null),
                        null);
            }
        };

        setLayout(new java.awt.BorderLayout());

        // Every size change of the layered pane re-runs resize().
        lp.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                lpComponentResized(evt);
            }
        });

        sbH.setOrientation(JScrollBar.HORIZONTAL);
        // A visible amount of 0 lets the value reach the maximum, so the value equals the view
        // offset in pixels; the vertical bar is set up the same way below.
        sbH.setVisibleAmount(0);
        sbH.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
                sbHAdjustmentValueChanged(evt);
            }
        });

        sbH.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                sbHMouseWheelMoved(evt);
            }
        });

        // These are initial bounds only; resize() sets the real ones.
        sbH.setBounds(0, 60, 0, 0);
        lp.add(sbH, javax.swing.JLayeredPane.PALETTE_LAYER);

        sbV.setVisibleAmount(0);
        sbV.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
                sbVAdjustmentValueChanged(evt);
            }
        });

        sbV.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                sbVMouseWheelMoved(evt);
            }
        });

        sbV.setBounds(50, 0, 0, 0);
        lp.add(sbV, javax.swing.JLayeredPane.PALETTE_LAYER);

        panelBody.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        panelBody.setFocusable(false);
        panelBody.setOpaque(false);
        // Wheel movement over the body scrolls vertically through the vertical bar's handler.
        panelBody.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                panelBodyMouseWheelMoved(evt);
            }
        });

        panelBody.setLayout(new java.awt.BorderLayout());
        panelBody.setBounds(0, 0, 0, 0);
        lp.add(panelBody, javax.swing.JLayeredPane.DEFAULT_LAYER);

        panelBody.add(vp, java.awt.BorderLayout.CENTER);
        // PAGE_START keeps the header fixed above the content while the content scrolls
        // vertically.
        panelBody.add(columnVP, java.awt.BorderLayout.PAGE_START);

        add(lp, java.awt.BorderLayout.CENTER);
    }

    private void lpComponentResized(java.awt.event.ComponentEvent evt) {
        resize();
    }

    private void sbVAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
        Point vPosition = vp.getViewPosition();
        // Negative values are clamped to 0 before the view is moved.
        vPosition.y = sbV.getValue();
        if (vPosition.y < 0) {
            vPosition.y = 0;
        }
        vp.setViewPosition(vPosition);
    }

    private void sbHAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
        Point vPosition = vp.getViewPosition();
        vPosition.x = sbH.getValue();
        if (vPosition.x < 0) {
            vPosition.x = 0;
        }
        vp.setViewPosition(vPosition);
        // The header follows only the x offset, which keeps its columns aligned with the content.
        columnVP.setViewPosition(new Point(vPosition.x, 0));
    }

    private void sbVMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        // Only unit scrolling is handled, and block scroll events are ignored. Three wheel units
        // at the default increment of 30 move 90 pixels, and setValue keeps the result within the
        // bar's range.
        if (evt.getScrollType() == java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            int totalScrollAmount = evt.getUnitsToScroll() * sbV.getUnitIncrement();
            sbV.setValue(sbV.getValue() + totalScrollAmount);

            // 通知外部VIEWPORT
            Point vPosition = vp.getViewPosition();
            // Sets the view from the clamped bar value, the same step the adjustment listener
            // takes when the value changes.
            vPosition.y = sbV.getValue();
            if (vPosition.y < 0) {
                vPosition.y = 0;
            }
            vp.setViewPosition(vPosition);
        }
    }

    private void panelBodyMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        sbVMouseWheelMoved(evt);
    }

    private void sbHMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
        if (evt.getScrollType() == java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            int totalScrollAmount = evt.getUnitsToScroll() * sbH.getUnitIncrement();
            // A changed value fires the adjustment listener, which also moves the header; the
            // lines below move only the content view.
            sbH.setValue(sbH.getValue() + totalScrollAmount);

            Point vPosition = vp.getViewPosition();
            vPosition.x = sbH.getValue();
            if (vPosition.x < 0) {
                vPosition.x = 0;
            }
            vp.setViewPosition(vPosition);
        }
    }

}
