/*
 * Saves install-share attribution data to KeyValueStore and reports it through a pluggable
 * ShareInstallReporter. handleInstallData parses customer JSON on a first open, stores its fields
 * and reports at once. reportPendingInstall later retries from the stored JSON until the
 * already-upload flag is set, and that flag is set by the reporter's Done callback. setReporter
 * has to come first, because reportInstall does nothing while reporter is null.
 */
package app.share.install;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.init.AppInfo;
import app.storage.KeyValueStore;
import f.t.a.util.StringUtils;

import org.json.JSONObject;

/*
需要保存的数据，判断是否需要上报
 */
public class InstallShareManager {

    public static ShareInstallReporter reporter;

    public static void clearShareData () {
        // Only the invite code and source are cleared; the batch id, the customer data and the
        // upload flag stay.
        KeyValueStore.getInstance().putStringCommit("share_install_invite_code" ,null);
        KeyValueStore.getInstance().putStringCommit("share_install_from" ,null);
    }

    public static void saveShareData (InstallInfo installInfo) {
        if (installInfo == null) {
            return;
        }

        try {
            // The stored customer data is this object's Gson JSON, not the raw input string that
            // handleInstallData keeps.
            String customer_data = new Gson().toJson(installInfo);

            KeyValueStore.getInstance().putStringCommit("share_install_invite_code" ,installInfo.getInviteCode());
            KeyValueStore.getInstance().putStringCommit("share_install_from" , installInfo.getFrom());
            KeyValueStore.getInstance().putStringCommit("share_install_batchid" ,installInfo.getInstallBatchId());
            KeyValueStore.getInstance().putStringCommit("share_install_customer_data" , customer_data);

            // Marks the install as uploaded even though nothing is reported here, so
            // reportPendingInstall will skip it.
            KeyValueStore.getInstance().setBoolean("share_install_log_already_upload" , true);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    //在处理参数的时候，回调处理
    public static void handleInstallData (Context context, String customerData) {
        if (!AppInfo.isInitialized()) {
            return;
        }
        //如果不是第一次打开，则返回
        if (context == null || TextUtils.isEmpty(customerData) || !AppInfo.isFirstOpen()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(customerData);
            // An empty object such as {} returns before Gson parsing, while malformed JSON throws
            // and is caught below.
            if (jsonObject.length() == 0) {
                return;
            }

            InstallInfo installInfo = new Gson().fromJson(customerData, InstallInfo.class);

            if (installInfo == null) {
                return;
            }

            // Data without a qqid is dropped entirely, and nothing is stored.
            if (TextUtils.isEmpty(installInfo.getQqid())) {
                return;
            }

            KeyValueStore.getInstance().putStringCommit("share_install_invite_code" , installInfo.getInviteCode());
            KeyValueStore.getInstance().putStringCommit("share_install_from" , installInfo.getFrom());
            KeyValueStore.getInstance().putStringCommit("share_install_batchid" , installInfo.getInstallBatchId());
            // The raw string is kept so that reportPendingInstall can rebuild the InstallInfo if
            // this report never completes.
            KeyValueStore.getInstance().putStringCommit("share_install_customer_data" , customerData);

            reportInstall(installInfo);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static boolean hasCustomerData () {
        // The empty-string default makes a missing key count as having no data.
        return !StringUtils.isEmpty(KeyValueStore.getInstance().getString2("share_install_customer_data", ""));
    }


    public static void reportPendingInstall () {
        String customer_data = KeyValueStore.getInstance().getString2("share_install_customer_data", "");

        if (TextUtils.isEmpty(customer_data)) {
            return;
        }

        Boolean alreadyUploaded = KeyValueStore.getInstance().getBoolean2("share_install_log_already_upload", false);
        // The flag is set by saveShareData or by a completed report.
        if (alreadyUploaded) {
            return;
        }

        try {
            InstallInfo info = new Gson().fromJson(customer_data, InstallInfo.class);
            reportInstall(info);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 设置上报器
     */
    public static void setReporter(ShareInstallReporter _reporter) {
        // Static, so the last reporter set is shared by all callers.
        reporter = _reporter;
    }

    /**
     * 上报安装
     */
    public static void reportInstall(InstallInfo info) {
        if (info == null) {
            return;
        }

        if (reporter == null) {
            return;
        }

        String installBatchId = info.getInstallBatchId();
        String qqid = info.getQqid();

        // Only the Done callback sets the upload flag and passes the qqid to AppInfo.setCleanQid.
        // A reporter that never calls it leaves the install pending for reportPendingInstall.
        reporter.reportInstall(installBatchId, qqid, new ShareInstallReporter.Done() {
            @Override
            public void onDone() {
                KeyValueStore.getInstance().setBoolean("share_install_log_already_upload", true);
                //成功更新一次qid
                AppInfo.setCleanQid(qqid);
            }
        });
    }
}
