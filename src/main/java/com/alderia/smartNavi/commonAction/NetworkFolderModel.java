/*
 * Carries the outcome of one mount attempt by NetworkFolderHandler: the local mount point and an
 * error code from that class's Mac (0–6) or Windows (100–107) range. The handler creates the
 * model, records a code while it parses the mount command's output, and sets the mount point only
 * when hasError() is false. Whether a code counts as an error depends on the operating system the
 * handler detected when its class loaded, so the same code reads differently on each platform.
 */
package com.alderia.smartNavi.commonAction;

/**
 * The model class used to hold the mount point returned from NetworkFolderHandler. It is
 * used cross-platform.
 *
 */
public class NetworkFolderModel
{

    protected String mountPoint = null;
    /**
     * Starts at 0, which is ERROR_MAC_NO_ERROR; on Windows a model keeping this default reports
     * hasError() true, because success there is 100.
     */
    protected int errorCode = 0;

    /**
     * Stores the code without the mapping that setErrorCode applies, so a value outside both
     * ranges is kept as given.
     */
    public NetworkFolderModel(int code)
    {
        errorCode = code;
    }

    public NetworkFolderModel()
    {
    }

    /**
     * Keeps any of the fifteen known codes unchanged; any other value becomes the no-error code of
     * the current platform, e.g. 42 on Windows stores 100.
     */
    public void setErrorCode(int code)
    {
        switch (code)
        {
            case NetworkFolderHandler.ERROR_MAC_NO_ERROR:
                errorCode = NetworkFolderHandler.ERROR_MAC_NO_ERROR;
                break;
            case NetworkFolderHandler.ERROR_MAC_NETWORK_FAILURE:
                errorCode = NetworkFolderHandler.ERROR_MAC_NETWORK_FAILURE;
                break;
            case NetworkFolderHandler.ERROR_MAC_PERMISSION_DENY:
                errorCode = NetworkFolderHandler.ERROR_MAC_PERMISSION_DENY;
                break;
            case NetworkFolderHandler.ERROR_MAC_MULTI_LOG_IN:
                errorCode = NetworkFolderHandler.ERROR_MAC_MULTI_LOG_IN;
                break;
            case NetworkFolderHandler.ERROR_MAC_MKDIR_FAIL:
                errorCode = NetworkFolderHandler.ERROR_MAC_MKDIR_FAIL;
                break;
            case NetworkFolderHandler.ERROR_MAC_OTHER:
                errorCode = NetworkFolderHandler.ERROR_MAC_OTHER;
                break;
            case NetworkFolderHandler.ERROR_MAC_BAD_MOUNT_POINT:
                errorCode = NetworkFolderHandler.ERROR_MAC_BAD_MOUNT_POINT;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_NETWORK_FAILURE:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_NETWORK_FAILURE;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_PERMISSION_DENY:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_PERMISSION_DENY;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_MULTI_LOG_IN:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_MULTI_LOG_IN;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_MKDIR_FAIL:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_MKDIR_FAIL;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_OTHER:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_OTHER;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_BAD_MOUNT_POINT:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_BAD_MOUNT_POINT;
                break;
            case NetworkFolderHandler.ERROR_WINDOWS_NO_VOLUME:
                errorCode = NetworkFolderHandler.ERROR_WINDOWS_NO_VOLUME;
                break;
            default:
                if (NetworkFolderHandler.isMacOS())
                {
                    errorCode = NetworkFolderHandler.ERROR_MAC_NO_ERROR;
                }
                if (NetworkFolderHandler.isWindows())
                {
                    errorCode = NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR;
                }
                // On Unix, or on a system matching none of the three checks, an unknown code
                // leaves errorCode as it was.
                if (NetworkFolderHandler.isUnix())
                {
                }
                break;
        }
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getMountPoint()
    {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint)
    {
        this.mountPoint = mountPoint;
    }

    /**
     * True when errorCode differs from the platform's no-error code: on Mac only 0 passes and on
     * Windows only 100, so 100 counts as an error on Mac.
     */
    public boolean hasError()
    {
        if (NetworkFolderHandler.isMacOS())
        {
            return (this.errorCode == NetworkFolderHandler.ERROR_MAC_NO_ERROR) ? false : true;
        }
        if (NetworkFolderHandler.isWindows())
        {
            return (this.errorCode == NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR) ? false : true;
        }
        // On Unix, or any other system, no code counts as an error, including the
        // ERROR_WINDOWS_BAD_MOUNT_POINT the handler sets when it has no mount model.
        if (NetworkFolderHandler.isUnix())
        {
            return false;
        }
        return false;
    }
}
