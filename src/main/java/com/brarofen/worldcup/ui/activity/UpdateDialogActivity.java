/*
 * Shows update details carried in the intent extras and records the user's choice in resultCode.
 * The chosen action runs only in onDestroy, after finish. Type 0 presents a new version to
 * download, while type 1 presents a downloaded file to install. Cancel with the ignore box checked
 * tells the update agent to skip that version, and any other close does nothing.
 */
package com.brarofen.worldcup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;

import java.io.File;

public class UpdateDialogActivity extends FragmentActivity {

    /**
     * Set in onCreate from the updateInfo extra. Both type branches and every onDestroy action
     * that uses it read it.
     */
    UpdateResponse updateResponse;

    /**
     * When set, choosing update installs this file instead of downloading.
     */
    File file;

    int type;

    TextView titleView;

    TextView contentView;

    /**
     * Only consulted when cancel is pressed. Checking the box alone does nothing.
     */
    boolean ignoreChecked = false;

    // 5 update, 6 no action, 7 ignore
    int resultCode = 6;

    /**
     * Produces the label line, then the update log, each followed by a newline.
     */
    public String getUpdateMessage(UpdateResponse updateResponse) {

        StringBuilder updateMessage = new StringBuilder();
        updateMessage.append(String.format("%s\n%s\n",
                getString(R.string.update_log_label),
                updateResponse.updateLog));
        return updateMessage.toString();
    }

    void onIgnoreCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        ignoreChecked = isChecked;
    }

    void startUpdate() {

        // Leaving resultCode at 5 makes onDestroy start the download or the install.
        resultCode = 5;
        finish();
    }

    void cancelUpdate() {

        // Without the box checked, resultCode keeps 6 and closing does nothing.
        if (ignoreChecked) {
            resultCode = 7;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);

        Intent intent = getIntent();
        updateResponse = (UpdateResponse) intent
                .getSerializableExtra("updateInfo");
        file = (File) intent.getSerializableExtra("file");
        // A missing type extra counts as 0, the new-version form.
        type = intent.getIntExtra("type", 0);

        // Injection must follow setContentView so the views exist.
        ButterKnife.inject(this);

        // Any type other than 0 or 1 leaves both text views with their layout text.
        if (type == 0) {
            titleView.setText(String.format(
                    getString(R.string.update_version),
                    updateResponse.version));
            contentView.setText(getUpdateMessage(updateResponse));
        } else if (type == 1) {
            titleView
                    .setText(getString(R.string.update_title_install));
            contentView.setText(updateResponse.updateLog);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Runs on every destroy, including the back button, which leaves the default 6.
        switch (resultCode) {
            case 5:
                // Without a file, the update is downloaded. With one, that file is installed.
                if (file == null) {
                    UmengUpdateAgent.startDownload(
                            GlobalConfig.getAppContext(), updateResponse);
                } else {
                    UmengUpdateAgent.startInstall(
                            GlobalConfig.getAppContext(), file);
                }
                break;

            case 6:

                break;

            case 7:
                UmengUpdateAgent.ignoreUpdate(GlobalConfig.getAppContext(),
                        updateResponse);
                break;
        }
    }
}
