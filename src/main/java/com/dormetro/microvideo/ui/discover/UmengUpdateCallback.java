/*
 * Receives the Umeng update check result for the mine fragment: it dismisses the fragment's
 * progress dialog, logs the status, then reacts by status code. Status 0 shows the update dialog
 * with the returned info, 1 shows the no-update toast, 2 the no-wifi toast and 3 the timeout
 * toast; other codes only leave the log entry.
 */
package com.dormetro.microvideo.ui.discover;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.LogUtils;

class UmengUpdateCallback implements UmengUpdateListener {

    final MineFragment fragment;

    UmengUpdateCallback(MineFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onUpdateReturned(int updateStatus,
                                 UpdateResponse updateInfo) {
        // Dismissal comes before the switch, so the progress dialog closes whatever the status
        // turns out to be.
        fragment.progressDialog.dismiss();
        LogUtils.logInfo("BaseTitleFragment", "UmengUpdateListener: " + updateStatus);
        switch (updateStatus) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(fragment.getActivity(), updateInfo);
                break;

            case 1:
                Toast.makeText(fragment.getActivity(), R.string.no_update_prompt, Toast.LENGTH_SHORT)
                        .show();
                break;

            case 2:
                Toast.makeText(fragment.getActivity(), R.string.no_wifi_prompt, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                Toast.makeText(fragment.getActivity(), R.string.timeout_prompt,Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                break;
        }
    }
}
