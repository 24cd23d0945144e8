// Stand-in for the UpdateAppUtils library: told how the download of a new version goes, on the
// main thread.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    /** @param progress percent downloaded, 0-100 */
    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
