package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.mplayer.NotificationModel;
import com.alderia.multimedia.mplayer.ViewerPanel;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

    /**
     *  多媒體中心外掛程式
     */
    public class MediaLibrary extends JPanel implements SubpluginInterface, Observer
	{
		private ViewerPanel jpCardPanelPlayer;                                                  // 影音播放器 card
		
		/**
		 * Screen mode values: 1 standard, 2 max, 3 full; iMediaScreen and iReturnMediaScreen start
		 * at 0, which matches none of them.
		 */
		private int MEDIA_SCREEN_STANDARD = 1;													// 標準模式	
		private int MEDIA_SCREEN_MAX      = 2;													// 最大模式
		private int MEDIA_SCREEN_FULL     = 3;													// 全螢幕模式
		private int iMediaScreen          = 0;													// 目前影像模式
		/**
		 * Records the mode to restore on leaving full screen, and should only ever hold standard
		 * or max.
		 */
		private int iReturnMediaScreen    = 0;													// 影像模式  : 由「全螢幕」返回「標準」or「最大」
		
		private MediaNode mnRoot = null;
		
		boolean blVideoRunning = false;                                                         // 視訊播放狀態
		
		private static ControllerPanel cpMediaPlayer;                                                   // 影音播放器控制面板

		private JButton jbFullScreen;
		private JButton jbMaxScreen;
		private JButton jbMediaLibrary;
		private JButton jbMediaPlayer;
		private JButton jbStandardScreen;
		private JLabel jlMessage;
		private JPanel jpCardMedia;
		private JTable jtMediaTable;
		private JTree jtMediaTree;
                
		/**
		 * 設定預設按鈕狀態
		 * @param blDefaultButtonStatus 要設定的按鈕狀態
		 */    
		public void setDefaultButtonStatus(boolean blDefaultButtonStatus)
		{                
			// Full screen stays disabled in both states; only the library, player, standard and
			// max buttons follow the flag.
			if (blDefaultButtonStatus)
			{
                // 多媒體圖書館
                jbMediaLibrary.setEnabled(true);
                // 影音播放器
                jbMediaPlayer.setEnabled(true);
                // 標準 / 最大化
                jbStandardScreen.setEnabled(true);
                jbMaxScreen.setEnabled(true);
				// 全螢幕
                jbFullScreen.setEnabled(false);
			}
			else
			{    
                // 多媒體圖書館
                jbMediaLibrary.setEnabled(false);
                // 影音播放器
                jbMediaPlayer.setEnabled(false);
                // 標準 / 最大化
                jbStandardScreen.setEnabled(false);
                jbMaxScreen.setEnabled(false);
				// 全螢幕
                jbFullScreen.setEnabled(false);
			}
		}
	
		/**
		 * 清除UI資料
		 */
		public void clearUI()
		{
			// 設定預設按鈕狀態
			setDefaultButtonStatus(false);

			// 媒體檔案樹
			removeAllTreeNode();
		
			// 媒體檔案表
			JTableHeader jthTableHeader = jtMediaTable.getTableHeader();
			jthTableHeader.setVisible(false);
			// Rows are removed from the last index down so that each removal leaves the indexes
			// still to be removed unchanged.
			for (int i=jtMediaTable.getRowCount()-1; i>=0; i--)
                ((JTableModel)jtMediaTable.getModel()).removeRow(i);
			
			// Revalidates layout after the header is hidden and rows removed.
			validate();
		}
	
	    /**
    	 * 更新UI顯示內容
	     */
    	public void refreshUI()
		{
		}
		
		public void reflashUI()
		{
			// 清除媒體樹節點
			removeAllTreeNode();
		
			// 媒體檔案表
			JTableHeader jthTableHeader = jtMediaTable.getTableHeader();
			jthTableHeader.setVisible(false);
			// Same backward removal as in clearUI; the tree and table must be emptied before
			// initValue rebuilds them.
			for (int i=jtMediaTable.getRowCount()-1; i>=0; i--)
				((JTableModel)jtMediaTable.getModel()).removeRow(i);
			
			initValue();
		}
	
		/**
    	 * 移除card
     	 */		
		public void removeViewer()
		{	
			// Player reset and the return to library and standard mode happen before the card is
			// removed, so the UI is not left in max or full screen mode.
			if (jpCardPanelPlayer != null && cpMediaPlayer != null)
			{
				cpMediaPlayer.stopAndReset();
		 		
				// 返回標準模式
				toLibraryUI();
				toStandardScreen();
			}
						
			if (jpCardMedia != null && jpCardPanelPlayer != null)
			{
				jpCardMedia.remove(jpCardPanelPlayer);
				// Clearing the reference lets the next addViewer build a fresh viewer with new
				// listeners.
				jpCardPanelPlayer = null;
			}
		}

        /**
         * 停止多媒體播放器
         */
        public void stopMediaPlayer()
        {
            // Unlike removeViewer, this keeps the viewer card so playback can resume later.
            if (jpCardPanelPlayer != null && cpMediaPlayer != null)
            {
                cpMediaPlayer.stopAndReset();
                
                // 返回標準模式
                toLibraryUI();
                toStandardScreen();
            }
        }

		/**
    	 * 關閉影音播放器
    	 * @return 結果 true : 成功  false : 失敗
     	 */
        public boolean shutdownMediaPlayer()
		{
			// result is never set to false, so this method always returns true.
			boolean result = true;
			
			if (cpMediaPlayer != null && jpCardPanelPlayer != null)
				jpCardPanelPlayer.shutdown();
            
			return result;
		}
		
	// ***********************************************************
	// * 影音播放器控制面板 START
	// *
		/**
		 * add viewer
		 */
		public void addViewer()
		{
			// Java Tree Icon
			UIManager.put("Tree.expandedIcon", null);
			UIManager.put("Tree.collapsedIcon", null);
		
			// Listeners are attached only when the viewer is first created, so repeated calls
			// never stack duplicate listeners.
			if (jpCardPanelPlayer == null)
			{
				// create viewer and notification model
				NotificationModel nmNotification = new NotificationModel();
                jpCardPanelPlayer = new ViewerPanel(nmNotification);
                // This panel observes the viewer's notification model to learn of player events.
                nmNotification.addObserver(this);

		        // full screen mouse listener
				jpCardPanelPlayer.addMouseListener(new MouseAdapter()
				{
					public void mouseClicked(MouseEvent evt)
					{
						// Clicks are ignored while no video is running, so double-click cannot
						// switch screen modes then.
						if (MediaLibrary.this.blVideoRunning == false)
							return;
						
						// 偵測雙擊事件(影像全螢幕模式)
						if (evt.getClickCount() >= 2)
						{
							if (MediaLibrary.this.iMediaScreen != MEDIA_SCREEN_FULL) // 目前非 full screen mode
			                {
								// 切換至「full screen mode」
								toFullScreen();
			                }
			                else // 目前是 full screen mode
			                {
							    // Double-click leaves full screen for whichever mode
							    // iReturnMediaScreen holds; if it holds neither 1 nor 2 (it starts
							    // at 0), the click does nothing.
							    if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_STANDARD) // 若目前返回的影像模式是標準模式
			                    {
								    // 切換回「標準模式」
								    toStandardScreen();
			                    }
							    else if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_MAX) // 若目前返回的影像模式是最大模式
			                    {
								    // 切換回「最大模式」
								    toMaxScreen();
			                    }
			                }
						}
					}
				});
                
                // full screen key listener
                jpCardPanelPlayer.addKeyListener(new KeyAdapter()
                {
                    public void keyPressed(KeyEvent evt)
                    {
						// Keys are only handled in full screen mode.
						if (MediaLibrary.this.iMediaScreen != MEDIA_SCREEN_FULL) // 目前非 full screen mode
		                {
							return;
		                }
						
						// Key Press : Esc -> 返回標準模式
						if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) 
						{
							// Esc follows the same rule as double-click: it returns to the mode in
							// iReturnMediaScreen and does nothing when that is neither standard
							// nor max.
							if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_STANDARD) // 若目前返回的影像模式是標準模式
			                {
								// 切換回「標準模式」
								toStandardScreen();
			                }
							else if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_MAX) // 若目前返回的影像模式是最大模式
			                {
								// 切換回「最大模式」
								toMaxScreen();
			                }
						}
                    }
                });
				
				// 影音播放器控制面板(Motion Listener)
                jpCardPanelPlayer.addMouseMotionListener(new MouseMotionAdapter()
				{
					public void mouseMoved(MouseEvent evt)
					{
						// 若「非」全螢幕模式「或」作業系統代碼為 3
						if (MediaLibrary.this.iMediaScreen != MEDIA_SCREEN_FULL ||
							MediaCenter.iCurrentOS == 3)
						{
							// The bar is only toggled by pointer position in full screen mode, and
							// never when MediaCenter.iCurrentOS is 3.
							return;
						}
					
						// 若滑鼠位置於影音播放器控制面板
						Point pMouseLocation = evt.getPoint();
						// The control bar hot zone is the bottom 52 pixels of the player, full
						// width; e.g. a 600-pixel-high player shows the bar while the pointer's y
						// is 548 or more, and hides it elsewhere.
						Rectangle rMediaPlayerControllerBounds = new Rectangle(0, jpCardPanelPlayer.getHeight() - 52, jpCardPanelPlayer.getWidth(), 52);
						if (rMediaPlayerControllerBounds.contains(pMouseLocation))
						{
							// 顯示影音播放器控制面板
							MediaLibrary.this.displayMediaPlayerControllerBar(true);
						}
						else
						{
							// 隱藏影音播放器控制面板
							MediaLibrary.this.displayMediaPlayerControllerBar(false);
						}
					}				
				});	                
            }            
		}
	// *
	// * 影音播放器控制面板 END
	// ***********************************************************
		
		/**
		 * 初始媒體樹
		 */
		void initValue()
		{
			mnRoot = new MediaNode("Root");

			// Both branches attach exactly three children to the new root, list, music and video
			// in that order; the DLNA list node takes no root argument.
			if (MediaCenter.blDLNASupport)
			{
				MediaNode mnList = getDLNAListNode();
				MediaNode mnMusic = getDLNAMusicNode(MediaCenter.ROOT_MUSIC);
				MediaNode mnVideo = getDLNAVideoNode(MediaCenter.ROOT_VIDEO);
				mnRoot.add(mnList);
				mnRoot.add(mnMusic);
				mnRoot.add(mnVideo);
			}
			else
			{
				MediaNode mnList = getListNode(MediaCenter.ROOT_LIST);
				MediaNode mnMusic = getMusicNode(MediaCenter.ROOT_MUSIC);
				MediaNode mnVideo = getVideoNode(MediaCenter.ROOT_VIDEO);
				mnRoot.add(mnList);
				mnRoot.add(mnMusic);
				mnRoot.add(mnVideo);
			}
            jtMediaTree.getSelectionPath();
            
			// 初始多媒體圖書館
			initMediaTree();
			// Every row except the last two is expanded first; the last two are expanded
			// separately after, using row counts read again, since expanding earlier rows can add
			// rows below.
			for (int i = 0 ; i < jtMediaTree.getRowCount() - 2 ; i++)
				jtMediaTree.expandRow(i);
			jtMediaTree.expandRow(jtMediaTree.getRowCount() - 2);
			jtMediaTree.expandRow(jtMediaTree.getRowCount() - 1);    		    	
			// Row 0 is selected after expansion so the tree starts with a selection.
			jtMediaTree.setSelectionRow(0);

			// Initial Icon
			jlMessage.setVisible(false);
			// cpMediaPlayer is static and not null-checked here, so initValue expects it to be set
			// before it runs.
			cpMediaPlayer.setVisible(true);
			
			new TreeDropTarget(jtMediaTree);
		}
	}
