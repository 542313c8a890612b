/*
 * Callbacks for MPlayer: status codes, a no-video notice and error alerts; MPlayer here sends only
 * BEFORE_PLAY, PLAYED, STOPED and ENDOFSTREAM, plus noVideo.
 */
package com.alderia.multimedia.mplayer;

public interface MPlayerListener {

	static final int STATUS_INIT_FINISH				= 0x09;	// 初始化完成

	static final int STATUS_BEFORE_PLAY				= 0x00;	// 播放之前

	static final int STATUS_PLAYED						= 0x01;	// 已在播放状态

	static final int STATUS_STOPED						= 0x02;	// 已停止状态

	static final int STATUS_ENDOFSTREAM				= 0x03;	// 播放结束

	static final int STATUS_STOPED_BUTTON_ACTION_PERFORMED	= 0x04;	// 停止按钮结束

	static final int STATUS_STOPED_BY_ERROR			= 0x05;	// MPlayer结束

	static final int STATUS_PREPARE_PLAY				= 0x06;	// 准备播放

	static final int STATUS_OPEN_DIALOG					= 0x07;	// 开启对话框

	static final int STATUS_CLOSE_DIALOG				= 0x08;	// 关闭对话框

	void noVideo();

	void status(int status);

	void errorAlert(int code, String message);
}
