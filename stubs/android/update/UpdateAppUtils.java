// Stand-in for the UpdateAppUtils library: holds the offer of a new version and, on update(),
// opens UpdateAppActivity (it needs an entry in the app's manifest) whose dialog offers it. The
// download (HttpURLConnection on a worker thread) saves apkUrl to apkSavePath/apkSaveName and
// reports to the listener on the main thread.
package update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    String apkUrl;
    String title = "";
    String content = "";
    UpdateConfig updateConfig = new UpdateConfig();
    UiConfig uiConfig = new UiConfig();
    private UpdateDownloadListener downloadListener;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        updateConfig = config;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        uiConfig = config;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    /** Shows the update dialog. */
    public void update() {
        Context app = application();
        app.startActivity(new Intent(app, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The library is used without an init call, so it finds the running app itself. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Downloads apkUrl; both the caller's listener and {@code ui} hear of it. */
    void download(UpdateDownloadListener ui) {
        UpdateDownloadListener user = downloadListener;
        Handler main = new Handler(Looper.getMainLooper());
        File dir = updateConfig.apkSavePath != null ? new File(updateConfig.apkSavePath) : application().getFilesDir();
        File file = new File(dir, updateConfig.apkSaveName);
        String url = apkUrl;
        new Thread(() -> {
            main.post(() -> { ui.onStart(); if (user != null) user.onStart(); });
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + conn.getResponseCode());
                long total = conn.getContentLength();
                dir.mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n, shown = -1;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            main.post(() -> { ui.onDownload(progress); if (user != null) user.onDownload(progress); });
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                main.post(() -> { ui.onFinish(); if (user != null) user.onFinish(); });
            } catch (Exception e) {
                main.post(() -> { ui.onError(e); if (user != null) user.onError(e); });
            }
        }).start();
    }
}
