// Stand-in for the UpdateAppUtils library: a see-through activity showing the update dialog with
// the title, content and buttons set on UpdateAppUtils. The update button starts the download and
// shows its progress; the activity closes with the dialog. Manifest entry:
// <activity android:name="update.UpdateAppActivity" android:theme="@android:style/Theme.Translucent.NoTitleBar" />
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppUtils utils = UpdateAppUtils.getInstance();
        UiConfig ui = utils.uiConfig;
        UpdateConfig config = utils.updateConfig;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView title = new TextView(this);
        title.setText(utils.title);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        if (ui.titleTextColor != null) title.setTextColor(ui.titleTextColor);
        if (ui.titleTextSize != null) title.setTextSize(ui.titleTextSize);
        if (ui.updateLogoImgRes != null) title.setCompoundDrawablesWithIntrinsicBounds(0, ui.updateLogoImgRes, 0, 0);
        // A plain AlertDialog is used here, where the library's activity inflates its own dialog
        // layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCustomTitle(title)
                .setMessage(utils.content)
                .setCancelable(!config.force)
                .setPositiveButton("立即更新", null)
                .setOnDismissListener(d -> finish());
        if (!config.force) builder.setNegativeButton(ui.cancelBtnText, null);
        AlertDialog dialog = builder.show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null && ui.contentTextColor != null) message.setTextColor(ui.contentTextColor);
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (ui.updateBtnBgRes != null) update.setBackgroundResource(ui.updateBtnBgRes);
        // Set after show so that a tap keeps the dialog open to show the progress.
        update.setOnClickListener(v -> {
            update.setEnabled(false);
            utils.download(new UpdateDownloadListener() {
                @Override
                public void onStart() {
                    update.setText("下载中 0%");
                }

                @Override
                public void onDownload(int progress) {
                    update.setText("下载中 " + progress + "%");
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    update.setEnabled(true);
                    update.setText("下载失败，重试");
                }
            });
        });
    }
}
