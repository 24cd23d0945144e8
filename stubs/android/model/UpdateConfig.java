// Stand-in for the UpdateAppUtils library: how the update is offered and where the APK is saved.
// Installing (and so the MD5 check and the install notification) is the device's part and is not
// done here: the fields for them are only kept.
package model;

public class UpdateConfig {
    /** When true the dialog has no cancel button and cannot be dismissed. */
    public boolean force;
    public boolean needCheckMd5;
    public boolean isShowNotification = true;
    public Integer notifyImgRes;
    /** Folder for the download; null means the app's files folder. */
    public String apkSavePath;
    public String apkSaveName = "update.apk";
}
