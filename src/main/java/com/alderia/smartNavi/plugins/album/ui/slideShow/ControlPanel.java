/*
 * Builds the slide show's transparent control bar: exit, previous, play and next buttons, plus a
 * decrease, value and increase trio that edits the slide display time in whole seconds. After
 * restore(), a 200 ms Swing timer fades all seven buttons out and hides the cursor once more than
 * 2 seconds have passed. Fading runs through a shared work queue, which also runs the
 * press-and-hold loops. The inner AutoHideMouseListener watches mouse motion and focus on the
 * panel. Moving the mouse pauses the owning SlideShow and calls restore(), which shows the buttons
 * again and restarts the countdown.
 */
package com.alderia.smartNavi.plugins.album.ui.slideShow;

import com.alderia.smartNavi.plugins.album.ui.viewer.WorkThreadQueue;
import com.alderia.smartNavi.plugins.album.ui.widgets.IconButtonEx;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ControlPanel extends JPanel implements ActionListener {
	/**
	 * Built once by the first AutoHideMouseListener and shared statically; actionPerformed also
	 * uses it to hide the cursor after the fade.
	 */
	private static Cursor _emptyCursor = null;
	/**
	 * Captured at the end of the constructor; restore() puts it back after a fade hid the cursor.
	 */
	private Cursor _defaultCursor = null;

	/**
	 * HEIGHT sizes both the button strip (HEIGHT+10) and the spacer above it (parent height minus
	 * HEIGHT minus 10).
	 */
	private final int WIDTH = 450, HEIGHT = 50;
	private SlideShow _parent = null;
	private IconButtonEx _exitBtn = null;
	private IconButtonEx _prevBtn = null, _nextBtn = null;
	private IconButtonEx _playBtn = null;
	private IconButtonEx _increaseBtn = null, _paddingBtn = null, _decreaseBtn = null;
	private JPanel _buttonPane = new JPanel();
	private AutoHideMouseListener _autoHideMouseListener = null;
	private Timer _autoHideCtrlTimer = null;
	private WorkThreadQueue _fadeOutThreadPool = new WorkThreadQueue("fadeOutThreadPool", 1);
	private Boolean _isFadeOut = Boolean.FALSE;

	private long _autoHidePaddingTime = 2000;
	/**
	 * Set by restore(); actionPerformed measures the idle time from here against
	 * _autoHidePaddingTime.
	 */
	private long _lastLeaveTime = 0;

	/**
	 * The parent must already have its final size, because layoutComponent sizes the spacer and
	 * strip from it. The auto-hide timer is only created here; restore() is what starts it.
	 */
	public ControlPanel (SlideShow p) {
		super();
		_parent = p;

		setOpaque(false);
		_autoHideCtrlTimer = new Timer(200, this);
		layoutComponent();

		_defaultCursor = getCursor();
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		super.paint(g);

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}

	/**
	 * Puts a transparent spacer above a right-aligned button strip. For example, a 768-high parent
	 * gives a 708-high spacer and a 60-high strip.
	 */
	private void layoutComponent() {
		JPanel emptyPanel = new JPanel();
		emptyPanel.setOpaque(false);
		int emptyPanelH = _parent.getHeight()-HEIGHT-10;
		emptyPanel.setPreferredSize(new Dimension(_parent.getWidth(), emptyPanelH));
		emptyPanel.setOpaque(false);
		this.add(emptyPanel, BorderLayout.CENTER);


		_buttonPane = new JPanel();
		_buttonPane.setOpaque(false);
		_buttonPane.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) { }
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) { }
			// Hovering over the strip stops the auto-hide countdown, so the bar stays up while the
			// pointer is on it.
			public void mouseEntered(MouseEvent e) {
				if (_autoHideCtrlTimer.isRunning()) {
					_autoHideCtrlTimer.stop();
				}
			}
			public void mouseExited(MouseEvent e) {
				Point pos = e.getPoint();
				if (pos.y < 0 || pos.y > HEIGHT) {
				}
			}
		});
		_buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		_buttonPane.setOpaque(false);
		_buttonPane.setPreferredSize(new Dimension(_parent.getWidth(), HEIGHT+10));

		_exitBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/exit_normal.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/exit_over.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/exit_pressed.png"));


		_exitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_parent.exit();
			}
		});
		_buttonPane.add(_exitBtn);

		_prevBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/prev_normal.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/prev_over.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/prev_pressed.png"));
		_prevBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_parent.goPrev();
			}
		});
		_buttonPane.add(_prevBtn);

		_playBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/play_normal.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/play_over.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/play_pressed.png"));
		// Hides the strip before restarting the slide show with true.
		_playBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_buttonPane.setVisible(false);
				_parent.restart(true);
			}
		});
		_buttonPane.add(_playBtn);

		_nextBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/next_normal.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/next_over.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/next_pressed.png"));
		_nextBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_parent.goNext();
			}
		});
		_buttonPane.add(_nextBtn);

		_decreaseBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/dec_normal.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/dec_over.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/dec_pressed.png"));
		// Step 1 shows the pressed state at once on the event thread. Step 2 moves the stepping to
		// the work queue, so a long hold does not block painting.
		_decreaseBtn.setAnotherPressedListener(new IMousePressedListener() {
			public void onPressed(MouseEvent e) {
				//step 1
				_decreaseBtn.setState(1);
				_decreaseBtn.repaint();
				//step 2
				_fadeOutThreadPool.execute(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {}
						// a single click changes the value once, holding the button repeats every 300 ms
						if (!_decreaseBtn.isMousePressed()) {
							// The getter's value is treated as seconds and written back multiplied
							// by 1000. For example, 5 becomes 4, the label shows 4, and 4000 is
							// set.
							int displaySeconds = _parent.getDisplayPaddingTime();
							// At 3 or below nothing changes, so decreasing never goes under 3.
							if (displaySeconds <= 3) {
								_decreaseBtn.repaint();
							} else {
								_paddingBtn.drawString(String.valueOf(--displaySeconds));
								_parent.setDisplayPaddingTime(displaySeconds*1000L);
								_decreaseBtn.repaint();
							}
						} else {
							// Holding from 6 shows 5, 4 and 3 at 300 ms intervals, then only
							// repaints until the button is released.
							while (_decreaseBtn.isMousePressed()) {
								int displaySeconds = _parent.getDisplayPaddingTime();
								if (displaySeconds <= 3) {
									_decreaseBtn.repaint();
								} else {
									_paddingBtn.drawString(String.valueOf(--displaySeconds));
									_parent.setDisplayPaddingTime(displaySeconds*1000L);
									_decreaseBtn.repaint();
								}

								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {}
							}
						}
					}
				});
			}
		});
		_buttonPane.add(_decreaseBtn);

		// All three states use the same frame image, so this button acts as a fixed label whose
		// text comes from drawString.
		_paddingBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/labelFrame.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/labelFrame.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/labelFrame.png"));
		_buttonPane.add(_paddingBtn);
		// Starts the label at the parent's current value in the same units the press handlers
		// read.
		_paddingBtn.drawString(String.valueOf(_parent.getDisplayPaddingTime()));

		_increaseBtn =new IconButtonEx(
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/inc_normal.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/inc_over.png"),
				ImageUtils.loadImageFromResource("com/alderia/smartNavi/plugins/album/icons/inc_pressed.png"));
		_increaseBtn.setAnotherPressedListener(new IMousePressedListener() {
			public void onPressed(MouseEvent e) {
				//step 1
				_increaseBtn.setState(1);
				_increaseBtn.repaint();
				//step 2
				_fadeOutThreadPool.execute(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {}
						// a single click changes the value once, holding the button repeats every 300 ms
						if (!_increaseBtn.isMousePressed()) {
							int displaySeconds = _parent.getDisplayPaddingTime();
							// At 20 or above nothing changes. At 19 the label shows 20 and 20000
							// is set.
							if (displaySeconds >= 20) {
								_increaseBtn.repaint();
							} else {
								_paddingBtn.drawString(String.valueOf(++displaySeconds));
								_parent.setDisplayPaddingTime(displaySeconds*1000L);
								_increaseBtn.repaint();
							}
						} else {
							while (_increaseBtn.isMousePressed()) {
								int displaySeconds = _parent.getDisplayPaddingTime();
								if (displaySeconds >= 20) {
									_increaseBtn.repaint();
								} else {
									_paddingBtn.drawString(String.valueOf(++displaySeconds));
									_parent.setDisplayPaddingTime(displaySeconds*1000L);
									_increaseBtn.repaint();
								}

								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {}
							}
						}
					}
				});
			}
		});
		_buttonPane.add(_increaseBtn);
		add(_buttonPane, BorderLayout.PAGE_END);
		// Constructing the AutoHideMouseListener hides the strip again, so it only stays visible
		// if no listener is ever created.
		_buttonPane.setVisible(true);

	}

	/**
	 * Marks each of the seven buttons as fading and queues its fade controller on the shared work
	 * queue. The exit button gets a step of 20 and the other six get 15.
	 */
	public void fadeOut() {
		_isFadeOut = Boolean.TRUE;

		_exitBtn.setFadeOut(true);
		_exitBtn.setFadeOutStep(20);
		_fadeOutThreadPool.execute(_exitBtn.getFadeOutController());
		_prevBtn.setFadeOut(true);
		_prevBtn.setFadeOutStep(15);
		_fadeOutThreadPool.execute(_prevBtn.getFadeOutController());

		_playBtn.setFadeOut(true);
		_playBtn.setFadeOutStep(15);
		_fadeOutThreadPool.execute(_playBtn.getFadeOutController());

		_nextBtn.setFadeOut(true);
		_nextBtn.setFadeOutStep(15);
		_fadeOutThreadPool.execute(_nextBtn.getFadeOutController());

		_decreaseBtn.setFadeOut(true);
		_decreaseBtn.setFadeOutStep(15);
		_fadeOutThreadPool.execute(_decreaseBtn.getFadeOutController());

		_paddingBtn.setFadeOut(true);
		_paddingBtn.setFadeOutStep(15);
		_fadeOutThreadPool.execute(_paddingBtn.getFadeOutController());

		_increaseBtn.setFadeOut(true);
		_increaseBtn.setFadeOutStep(15);
		_fadeOutThreadPool.execute(_increaseBtn.getFadeOutController());
	}

	/**
	 * Resets the cursor and the idle start time, then restarts the 200 ms timer so the bar fades
	 * again after 2 seconds without motion. The fade flag is cleared on every button while the
	 * strip is hidden, then the strip is shown and relaid out.
	 */
	public void restore() {
		setCursor(_defaultCursor);

		_lastLeaveTime = System.currentTimeMillis();
		_autoHideCtrlTimer.restart();
		_isFadeOut = Boolean.FALSE;

		{
			_buttonPane.setVisible(false);
			_exitBtn.setFadeOut(false);
			_playBtn.setFadeOut(false);
			_prevBtn.setFadeOut(false);
			_nextBtn.setFadeOut(false);
			_decreaseBtn.setFadeOut(false);
			_paddingBtn.setFadeOut(false);
			_increaseBtn.setFadeOut(false);
			_buttonPane.setVisible(true);
			_buttonPane.revalidate();
		}
	}

	/**
	 * Created on first use with hiddenAtBegin true, which hides the cursor and the button strip at
	 * once. Restarting is a no-op while its timer already runs.
	 */
	public void restartAutoHideMouseListener() {
		if (_autoHideMouseListener == null)
			_autoHideMouseListener = new AutoHideMouseListener(this,true);
		_autoHideMouseListener.restartListening();
	}

	/**
	 * Also creates the listener if needed, so whichever of these two methods runs first triggers
	 * that initial hiding.
	 */
	public void pauseAutoHideMouseListener() {
		if (_autoHideMouseListener == null)
			_autoHideMouseListener = new AutoHideMouseListener(this,true);
		_autoHideMouseListener.pauseListening();

	}

	/**
	 * Runs every 200 ms once started. With restore() at t=0, 2000 is not greater than 2000, so the
	 * first tick that fades is near 2200. The timer then stops itself until the next restore().
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if ((System.currentTimeMillis() - _lastLeaveTime) > _autoHidePaddingTime) {
			fadeOut();
			_autoHideCtrlTimer.stop();
			setCursor(_emptyCursor);
			_buttonPane.revalidate();
		}
	}

	/**
	 * Hides the cursor after 3 seconds without motion, but only while the button strip is hidden;
	 * motion or focus brings the cursor back. Motion also pauses the slide show and brings the bar
	 * back.
	 */
	class AutoHideMouseListener implements MouseMotionListener,FocusListener, ActionListener {
		private Timer _timer;
		private final long PADDING_TIME = 3000;
		private Component target;
		private Cursor defaultCursor;
		private volatile boolean cursorHidden;
		private long lastMove;
		/**
		 * The first mouseMoved only records the time, without pausing or restoring; later moves do
		 * both.
		 */
		private boolean init = true;

		public AutoHideMouseListener(Component target, boolean hiddenAtBegin) {
			cursorHidden = false;
			this.target = target;
			this.defaultCursor = target.getCursor();

			// An empty image with a hotspot at 0,0 gives an invisible cursor, built once and kept
			// in the static field.
			if (_emptyCursor == null){
				_emptyCursor = Toolkit.getDefaultToolkit().createCustomCursor(
						new ImageIcon(new byte[0]).getImage(),
						new Point(),
						"emptyCursor");
			}

			if (hiddenAtBegin) {
				this.target.setCursor(_emptyCursor);
				cursorHidden = true;
			}

			// setDelay changes only the repeat interval. The initial delay stays 0, so
			// restartListening checks at once and then every 200 ms.
			_timer = new Timer(0, this);
			_timer.setDelay(200);
			this.target.addMouseMotionListener(this);
			this.target.addFocusListener(this);

			_buttonPane.setVisible(false);
		}

		public void actionPerformed(ActionEvent e) {
			// lastMove stays 0 until the first motion or focus event, so nothing is hidden before
			// that. For example, a last move at 10000 ms and a check at 13100 ms gives 3100 >
			// 3000, which hides the cursor.
			if (lastMove != 0 && !cursorHidden && (System.currentTimeMillis() - lastMove) > PADDING_TIME && !_buttonPane.isVisible()) {
				target.setCursor(_emptyCursor);
				cursorHidden = true;
			}
		}

		public void restartListening() {
			if (_timer.isRunning())
				return;
			_timer.restart();
		}

		public void pauseListening() {
			if (!_timer.isRunning())
				return;
			_timer.stop();
		}

		/**
		 * Records the time of the latest activity and swaps the default cursor, captured at
		 * construction, back in if it was hidden.
		 */
		private void reset() {
			lastMove = System.currentTimeMillis();
			if (cursorHidden) {
				target.setCursor(defaultCursor);
				cursorHidden = false;
			}
		}

		public void focusGained(FocusEvent e) {	reset(); }
		public void focusLost(FocusEvent e) { }
		/**
		 * Dragging pauses the show and shows the strip directly without restore(), so the fade
		 * countdown is not restarted.
		 */
		public void mouseDragged(MouseEvent e) { _parent.pause(true); _buttonPane.setVisible(true); reset();}
		public void mouseMoved(MouseEvent e) {
			if (!init) {
				_parent.pause(true);
				restore();
			} else {
				init = false;
			}
			reset();
		}
	}
}
