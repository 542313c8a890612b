/*
 * Builds a scrolling panel out of a JLayeredPane: a body panel holding a content viewport and a
 * column-header viewport sits in the default layer, and two custom-drawn scroll bars sit above it
 * in the palette layer. Whenever the content viewport changes, updateScrollBar sets each bar's
 * maximum to how far the view overflows the visible extent, and then resize recomputes the bounds
 * of the body and the bars from the layered pane's size and the two policies. Moving a bar, by
 * drag or wheel, writes its value straight into the viewport's position, so a bar value is a pixel
 * offset. The bars' UI must be a MercuryScrollBarUI, because the policy setters and resize cast to
 * it.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 根據父容器大小自動縮放內部元件的大小，可用於放置客戶可動態改變行數及列數的元件(JTable...)
 */
public class MercuryScrollPane extends JPanel {
	
    //添加resize的背景圖-----------------------------------------------------------------
    private static final Image IMG_BG_UP = new ImageIcon(
			MercuryScrollPane.class.getResource(
					"/com/alderia/smartNavi/resource/image/tableUp.png")).getImage();
	/**
	 * Together with the top image, these pictures form the body background: paintComponent draws
	 * the top and bottom ones at their own height and stretches the middle one over what is left.
	 */
	private static final Image IMG_BG_BODY = new ImageIcon(
			MercuryScrollPane.class.getResource(
					"/com/alderia/smartNavi/resource/image/tableMiddle.png")).getImage();
	private static final Image IMG_BG_DOWN = new ImageIcon(
			MercuryScrollPane.class.getResource(
					"/com/alderia/smartNavi/resource/image/tableDown.png")).getImage();
	
	protected static final int V_PADDING = 10;
	protected static final int H_PADDING = 5;
	
	/**
	 * Viewport for the scrolled content; its change events drive updateScrollBar.
	 */
	protected JViewport vp;
	/**
	 * Viewport for a header row placed above the content; it follows sbH horizontally and keeps
	 * its own vertical position.
	 */
	protected JViewport columnVP;
	protected boolean noBG = false;
	/**
	 * When false, resize hides sbH and gives the body the full height, whatever
	 * horizontalScrollBarPolicy says.
	 */
	protected boolean hScrollBarDisplayed = true;
	/**
	 * Policy values accepted by the two policy setters; any other value falls back to AS_NEEDED.
	 */
	public static final int SCROLLBAR_POLICY_AS_NEEDED = 0;
	public static final int SCROLLBAR_POLICY_NEVER = 1;
	public static final int SCROLLBAR_POLICY_ALWAYS= 2;

	public JViewport getViewport(){
		return vp;
	}

	public Component getView(){
		return vp.getView();
	}
	
	public void setView(Component comp) {
		vp.setView(comp);
	}
	
	public void setColumeHeader(Component comp) {
		columnVP.setView(comp);
	}
	
	private boolean isUsingBorder = true;
	
	public boolean getUsingBorder() {
		return isUsingBorder;
	}
	
	/**
	 * The border wraps the body, so it encloses both the header and the content viewport.
	 */
	public void setUsingBorder(boolean flag) {
		isUsingBorder = flag;
		if(flag) {
			panelBody.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.SoftBevelBorder.LOWERED));
		}else {
			panelBody.setBorder(null);
		}
	}
	
	private int verticalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
	
	/**
	 * Stores the policy and hands it to the bar's UI; NEVER also takes sbV out of the layered
	 * pane, and nothing in this class adds it back.
	 */
	public void setVerticalScrollbarPolicy(int policy) {
		switch(policy) {
		case SCROLLBAR_POLICY_AS_NEEDED:
			verticalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
			break;
		case SCROLLBAR_POLICY_NEVER:
			verticalScrollBarPolicy = SCROLLBAR_POLICY_NEVER;
			//Grid table被設定成不出現捲軸時，移除捲軸Component
			lp.remove(sbV);
			break;
		case SCROLLBAR_POLICY_ALWAYS:
			verticalScrollBarPolicy= SCROLLBAR_POLICY_ALWAYS;
			break;
		default:
			//如果未設定則為預設值
			verticalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
			break;
		}
		
		((MercuryScrollBarUI)sbV.getUI()).setScrollBarPolicy(verticalScrollBarPolicy);
	}
	
	private int getVerticalScrollbarPolicy() {
		return verticalScrollBarPolicy;
	}
	
	private int horizontalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
	
	public void setHorizontalScrollbarPolicy(int policy) {
		switch(policy) {
		case SCROLLBAR_POLICY_AS_NEEDED:
			horizontalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
			break;
		case SCROLLBAR_POLICY_NEVER:
			horizontalScrollBarPolicy = SCROLLBAR_POLICY_NEVER;
			//Grid table被設定成不出現捲軸時，移除捲軸Component
			lp.remove(sbH);
			// Shrinks the body right away instead of waiting for resize. Example: a bar height of
			// 15 gives trackHeight 10, so a 300-high pane gets a 290-high body; the next resize
			// takes the NEVER path and gives the body the full height.
			int scrollBarHeight  = ((MercuryScrollBarUI)sbH.getUI()).getScrollBarHeight();
			int lpWidth = (int)lp.getBounds().getWidth();
			int lpHeight = (int)lp.getBounds().getHeight();
			
			int trackHeight = scrollBarHeight - 5;
			panelBody.setBounds(0,0,lpWidth,lpHeight - trackHeight);
			lp.validate();
			break;
		case SCROLLBAR_POLICY_ALWAYS:
			horizontalScrollBarPolicy = SCROLLBAR_POLICY_ALWAYS;
			break;
		default:
			//如果未設定則為預設值
			horizontalScrollBarPolicy = SCROLLBAR_POLICY_AS_NEEDED;
			break;
		}
		
		((MercuryScrollBarUI)sbH.getUI()).setScrollBarPolicy(horizontalScrollBarPolicy);
	}
	
	private int getHorizontalScrollbarPolicy() {
		return horizontalScrollBarPolicy;
	}
	
	public boolean isNoBackground() {
		return this.noBG;
	}
	
	public void setNoBackground(boolean noBG) {
		this.noBG = noBG;
	}
	
	public boolean getHorizontionScrollBarDisplayed() {
		return this.hScrollBarDisplayed;
	}
	
	public void setHorizontionScrollBarDisplayed(boolean displayed) {
		this.hScrollBarDisplayed = displayed;
		
		// Re-adding to PALETTE_LAYER keeps the bar stacked above the body, and setVisible undoes
		// the hide that resize applied while the flag was false.
		if(this.hScrollBarDisplayed) {
			lp.add(sbH, JLayeredPane.PALETTE_LAYER);
			sbH.setVisible(true);
		}else {
			//Grid table被設定成不出現捲軸時，移除捲軸Component
			lp.remove(sbH);
		}
	}
	
	JPanel panel = null;
	
    public MercuryScrollPane() {
    	vp = new JViewport();
    	vp.getInsets(new java.awt.Insets(5, V_PADDING, 5, 10));
    	
    	//讓變化時能連動到更新scrollBar的位置
    	vp.addChangeListener(new ChangeListener() {
    		public void stateChanged(ChangeEvent e) {
    			updateScrollBar();
    		}
    	});
    	
    	columnVP = new JViewport();
    	
        // initComponents adds vp and columnVP to the body, so both must exist before it runs.
        initComponents();
        // Each wheel unit moves 30 pixels, e.g. 3 units scroll 90 pixels.
        sbV.setUnitIncrement(30);
        sbH.setUnitIncrement(30);
    }
    
    /**
     * The null checks matter because an overridden method can be reached while JPanel's own
     * constructor runs, before these fields are set; initComponents calls it again once they
     * exist. columnVP is made transparent whatever the argument.
     */
    public void setOpaque(boolean opaqued){
    	super.setOpaque(opaqued);
    	if(sbV!=null) sbV.setOpaque(opaqued);
    	if(sbH!=null) sbH.setOpaque(opaqued);
    	if(panelBody!=null) panelBody.setOpaque(opaqued);
    	if(vp!=null) vp.setOpaque(opaqued);
    	if(columnVP!=null) columnVP.setOpaque(false);
    }
	
    public void setVerticalScrollBarUnitIncrememt(int increment) {
    	sbV.setUnitIncrement(increment);
    }
    
    public void setHorizontalScrollBarUnitIncrement(int increment) {
    	sbH.setUnitIncrement(increment);
    }
    
    /**
     * THUMB_GAP is subtracted in resize from bar sizes and positions; at zero the bars sit flush
     * against the body.
     */
    final int THUMB_GAP = 0;
    final int SCROLL_BAR_GAP = 0;
    
    /**
     * Lays out the body and bars inside the layered pane, which has no layout manager, so these
     * explicit bounds are the only positioning. A bar takes space under ALWAYS, or under AS_NEEDED
     * when its range exceeds its visible amount. Example: a 400x300 pane with 15-pixel bars and
     * both thumbs shown gives a 385x285 body, sbH at y 285 with width 385, and sbV at x 385 with
     * height 285.
     */
    public void resize() {
    	//TODO: 拉桿與捲軸間的距離應該設為0
    	int scrollBarWidthV = ((MercuryScrollBarUI)sbV.getUI()).getScrollBarWidth();
    	int scrollBarHeightH = ((MercuryScrollBarUI)sbH.getUI()).getScrollBarHeight();
    	int lpWidth = (int)lp.getBounds().getWidth();
    	int lpHeight = (int)lp.getBounds().getHeight();
    	
    	int trackWidth = scrollBarWidthV - THUMB_GAP;
    	int trackHeight = scrollBarHeightH - THUMB_GAP;
    	
    	if(hScrollBarDisplayed) {
    		if(horizontalScrollBarPolicy == SCROLLBAR_POLICY_ALWAYS) {
    			lpHeight -= trackHeight;
    		}
    		else if(horizontalScrollBarPolicy == SCROLLBAR_POLICY_AS_NEEDED) {
    			// Because visibleAmount stays 0, this is true as soon as updateScrollBar has set a
    			// maximum above 0, that is, when the view is wider than the extent.
    			boolean showedThumb = (sbH.getMaximum() - sbH.getMinimum()) > sbH.getVisibleAmount();
        		if(showedThumb) {
        			lpHeight -= trackHeight;
        		}
        	}
    		//其餘狀況SCROLLBAR_POLICY_NEVER時，高度不需扣除捲軸高度
        	
    		if(verticalScrollBarPolicy == SCROLLBAR_POLICY_ALWAYS) {
    			lpWidth -= trackWidth;
    		}else if(verticalScrollBarPolicy == SCROLLBAR_POLICY_AS_NEEDED) {
    			//判斷垂直捲軸拉桿是否有出現
            	boolean showedThumb = (sbV.getMaximum() - sbV.getMinimum()) > sbV.getVisibleAmount();
            	if(showedThumb) {
            		lpWidth -= trackWidth;
            	}else {
            			// With no vertical thumb the body still gives up 5 pixels of width here;
            			// the branch without a horizontal bar does not.
            			lpWidth -= 5;
            	}
    		}
    		
    		// sbH spans the body's width just below it and sbV the body's height beside it,
    		// leaving the bottom-right corner empty.
    		sbH.setBounds(0,
        			lpHeight - THUMB_GAP,
        			lpWidth,
        			scrollBarHeightH);
        	
        	sbV.setBounds(lpWidth - THUMB_GAP,
    				0,
    				scrollBarWidthV,
    				lpHeight);
        	
        	panelBody.setBounds(0,0,lpWidth,lpHeight);
    	}
    	else {
    		if(verticalScrollBarPolicy == SCROLLBAR_POLICY_ALWAYS) {
    			lpWidth -= trackWidth;
    		}else if(verticalScrollBarPolicy == SCROLLBAR_POLICY_AS_NEEDED) {
    			//判斷垂直捲軸拉桿是否有出現
            	boolean showedThumb = (sbV.getMaximum() - sbV.getMinimum()) > sbV.getVisibleAmount();
            	if(showedThumb) {
            		lpWidth -= trackWidth;
            	}
    		}
    		
        	// Hidden rather than removed, so setHorizontionScrollBarDisplayed(true) has to make it
        	// visible again.
        	sbH.setVisible(false);
        	
        	sbV.setBounds(lpWidth - THUMB_GAP,
    				0,
    				scrollBarWidthV,
    				lpHeight);
        	
        	panelBody.setBounds(0,0,lpWidth,lpHeight);
    	}
        // Validating lp lays out the body's BorderLayout at its new bounds; the outer validate and
        // repaint then refresh this panel.
        lp.validate();
        panelBody.repaint();
        validate();
        repaint();
    }
    
    /**
     * Keeps each bar's maximum equal to the overflow of the view past the extent, floored at 0.
     * Example: a view 500 high in a 300-high extent gives a vertical maximum of 200, so values 0
     * to 200 map to view y 0 to 200. With no view there is nothing to measure and the layout is
     * left as it is.
     */
    private void updateScrollBar() {
    	Component comp = vp.getView();
    	if (comp == null) {
    		return;
        }
    	
        Dimension veSize = vp.getExtentSize();
        Dimension vSize = vp.getViewSize();
        
        int vMax = (int)(vSize.getHeight() - veSize.getHeight());
        sbV.setMaximum((vMax<0) ? 0 : vMax);
        sbV.repaint();
        
        // While the bar is hidden its maximum is left untouched.
        if(hScrollBarDisplayed) {
        	int hMax = (int)(vSize.getWidth() - veSize.getWidth());
            sbH.setMaximum((hMax<0) ? 0 : hMax);
            sbH.repaint();
        }
        
        // The maxima decide whether AS_NEEDED bars take space, so the layout is redone after they
        // change.
        resize();
    }

    private JLayeredPane lp;
    private JPanel panelBody;
    private javax.swing.JScrollBar sbH;
    private javax.swing.JScrollBar sbV;

    private void initComponents() {//GEN-BEGIN:initComponents
    	lp = new JLayeredPane();
        sbH = new javax.swing.JScrollBar();
        sbH.setUI(new MercuryScrollBarUI());
        sbV = new javax.swing.JScrollBar();
        sbV.setUI(new MercuryScrollBarUI());
        panelBody = new JPanel() {
        	public void paintComponent(Graphics g) {
                if (noBG) { return; }

                // Bounds are read relative to lp, where the body is always placed at 0,0, so the
                // images cover the panel. The top and bottom pictures keep their own heights and
                // the middle one stretches between them. Example: a 285-high body with 20-pixel
                // top and bottom pictures draws the middle from y 20 to 265.
                Rectangle bounds = panelBody.getBounds();
                int x1 = bounds.x;
                int x2 = x1 + bounds.width;
                int y1 = bounds.y;
                int y2 = y1 + IMG_BG_UP.getHeight(null);
                int h = bounds.y+bounds.height;

                //    	   		 Draw Up
                g.drawImage(IMG_BG_UP,
                        x1,
                        y1,
                        x2,
                        y2,
                        0,
                        0,
                        IMG_BG_UP.getWidth(null),
                        IMG_BG_UP.getHeight(null),
                        null);

                y1 = y2;
                y2 = h - IMG_BG_DOWN.getHeight(null);
                //    	   		 Draw Body
                g.drawImage(IMG_BG_BODY,
                        x1,
                        y1,
                        x2,
                        y2,
                        0,
                        0,
                        IMG_BG_BODY.getWidth(null),
                        IMG_BG_BODY.getHeight(null),
                        null);

                y1 = y2;
                y2 = h;
                //    	   		 Draw Down
                g.drawImage(IMG_BG_DOWN,
                        x1,
                        y1,
                        x2,
                        y2,
                        0,
                        0,
                        IMG_BG_DOWN.getWidth(null),
                        IMG_BG_DOWN.getHeight(null),
                        null);
            }
        };

        // Runs after sbH, sbV and panelBody exist, so the override reaches all of them.
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        // Any size change of the layered pane recomputes the layout.
        lp.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                lpComponentResized(evt);
            }
        });

        sbH.setOrientation(javax.swing.JScrollBar.HORIZONTAL);
        // A visible amount of 0 makes the bar's value range equal to its maximum, so values match
        // view offsets in pixels.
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

        // Placeholder bounds; resize sets the real ones once lp has a size.
        sbH.setBounds(0, 60, 0, 0);
        lp.add(sbH, JLayeredPane.PALETTE_LAYER);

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
        lp.add(sbV, JLayeredPane.PALETTE_LAYER);

        panelBody.setFocusable(false);
        panelBody.setOpaque(false);
        // Wheel motion over the body scrolls vertically, the same as over sbV.
        panelBody.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                panelBodyMouseWheelMoved(evt);
            }
        });

        panelBody.setLayout(new java.awt.BorderLayout());
        panelBody.setBounds(0,0,100,120);
        lp.add(panelBody, JLayeredPane.DEFAULT_LAYER);

        // The header sits on top at its preferred height, and the content viewport gets the rest
        // of the body.
        panelBody.add(vp, java.awt.BorderLayout.CENTER);
        panelBody.add(columnVP, java.awt.BorderLayout.PAGE_START);

        add(lp, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void lpComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_lpComponentResized
		resize();
    }//GEN-LAST:event_lpComponentResized

    /**
     * Copies the bar value into the view's y and keeps its x; values below 0 are clamped to 0.
     */
    private void sbVAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {//GEN-FIRST:event_sbVAdjustmentValueChanged
        java.awt.Point vPosition = vp.getViewPosition();
        vPosition.y = sbV.getValue();
        if (vPosition.y < 0) {
            vPosition.y = 0;
        }
        vp.setViewPosition(vPosition);
    }//GEN-LAST:event_sbVAdjustmentValueChanged

    private void sbHAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {//GEN-FIRST:event_sbHAdjustmentValueChanged
        java.awt.Point vPosition = vp.getViewPosition();
        vPosition.x = sbH.getValue();
        if (vPosition.x < 0) {
            vPosition.x = 0;
        }
        vp.setViewPosition(vPosition);
        // The column header follows the x position so headers stay aligned with their columns. It
        // keeps its own y value.
        columnVP.setViewPosition(new java.awt.Point(vPosition.x, columnVP.getViewPosition().y));
    }//GEN-LAST:event_sbHAdjustmentValueChanged

    /**
     * Only unit scrolls are handled; block scrolls are ignored. setValue clamps to the bar's
     * range, and the adjustment event it fires also moves the view, so the sync below repeats that
     * position.
     */
    private void sbVMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_sbVMouseWheelMoved
        if (evt.getScrollType() == java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            // Example: 3 units at an increment of 30 give 90 pixels; a negative unit count scrolls
            // up.
            int totalScrollAmount = evt.getUnitsToScroll() * sbV.getUnitIncrement();
            sbV.setValue(sbV.getValue() + totalScrollAmount);

            // Sync the viewport...
            java.awt.Point vPosition = vp.getViewPosition();
            vPosition.y = sbV.getValue();

            if (vPosition.y < 0) {
                vPosition.y = 0;
            }

            vp.setViewPosition(vPosition);
        }
    }//GEN-LAST:event_sbVMouseWheelMoved

    private void panelBodyMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_panelBodyMouseWheelMoved
        sbVMouseWheelMoved(evt);
    }//GEN-LAST:event_panelBodyMouseWheelMoved

    /**
     * Mirrors the vertical handler on x; the column header follows through the adjustment event
     * that setValue fires.
     */
    private void sbHMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_sbHMouseWheelMoved
        if (evt.getScrollType() == java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            int totalScrollAmount = evt.getUnitsToScroll() * sbH.getUnitIncrement();
            sbH.setValue(sbH.getValue() + totalScrollAmount);

            // Sync the viewport...
            java.awt.Point vPosition = vp.getViewPosition();
            vPosition.x = sbH.getValue();

            if (vPosition.x < 0) {
                vPosition.x = 0;
            }

            vp.setViewPosition(vPosition);
        }
    }//GEN-LAST:event_sbHMouseWheelMoved
}
