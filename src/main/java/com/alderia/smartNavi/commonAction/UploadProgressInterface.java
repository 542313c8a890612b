package com.alderia.smartNavi.commonAction;

/**
 * This interface is for the notify the uploading progress. The caller should
 * implements this interface for getting the uploading progress percentage.
 */
public interface UploadProgressInterface
{
	
	/**
	 * Called with the upload percentage reached so far.
	 */
	public void notifyProgress(int progress);
}
