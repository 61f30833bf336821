/*
 * Queues page-view events and uploads them in batches. saveEvent formats an event and either sends
 * it at once when the batch size is 1, or stores it in OnlinePageLogStore and calls requestUpload
 * once the stored count reaches the batch size. uploadSavedEvents sends whatever is stored. The
 * static uploading flag allows one batch in flight: requestUpload sets it, and BatchUploadTask and
 * its callbacks clear it on every exit path. Sent rows are deleted only after a reply with status
 * "0".
 */
package app.tracking.report;

import android.text.TextUtils;

import app.sdk.base.AppConfig;
import app.init.AppInfo;
import app.link.HostLinkConfig;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import f.t.a.util.ThreadUtils;
import app.sdk.tracking.api.ApiUrls;
import app.log.storage.OnlinePageLogStore;
import app.sdk.tracking.task.TaskExecutor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面浏览上报队列
 */
public class UploadQueue {

    public static final String FIELD_SEPARATOR = "\t";
    public static final int DEFAULT_BATCH_SIZE = 10;
    /**
     * This stays true from requestUpload until the batch ends, and while it is true further
     * requestUpload calls return at once.
     */
    public static boolean uploading;

    public static int readBatchSize() {
        int batch = HostLinkConfig.getInstance().getPageOnlineNum();
        // A configured size of 0 or less falls back to 10.
        return batch > 0 ? batch : DEFAULT_BATCH_SIZE;
    }

    public static void saveEvent(final String content, final long now) {
        if (!AppInfo.isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(content) || now <= 0) {
            return;
        }
        // Example: content "home" with now 1700 gives "home", a tab, "null", a tab and "1700".
        final String event = content + FIELD_SEPARATOR + "null" + FIELD_SEPARATOR + now;
        int batchSize = readBatchSize();
        if (batchSize == 1) {
            // With a batch size of 1 the event is sent directly and never stored, so a failed send
            // loses it.
            uploadEvent(event);
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OnlinePageLogStore store = OnlinePageLogStore.getInstance(AppInfo.getContext());
                    store.insert(event);
                    int count = store.count();
                    // The size is read again on the worker thread. requestUpload receives the full
                    // stored count, so 12 stored rows with size 10 are all sent in one batch.
                    int batchSize = readBatchSize();
                    if (count >= batchSize) {
                        requestUpload(count);
                    }
                }
            });
        }
    }

    public static void uploadSavedEvents() {
        if (!AppInfo.isInitialized()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int count = OnlinePageLogStore.getInstance(AppInfo.getContext()).count();
                if (count > 0) {
                    requestUpload(count);
                }
            }
        });
    }

    /**
     * Sends a single event with no reply handling and no retry.
     */
    public static void uploadEvent(String event) {
        JSONArray array = new JSONArray();
        array.put(event);
        HashMap<String, String> params = new HashMap<>();
        params.put("params", array.toString());
        params.putAll(AppConfig.getCommonParams());
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.getUploadUrl())
                .params(params)
                .post()
                .enableEncrypt()
                .enableDecrypt()
                .build();
        HttpClient.request(request, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public static void requestUpload(int batchSize) {
        if (uploading) {
            return;
        }
        uploading = true;
        // The flag is set before the task is scheduled, so a second caller arriving in the
        // meantime is turned away.
        ThreadUtils.execute(new BatchUploadTask(batchSize));
    }

    private static boolean setUploading(boolean uploading) {
        UploadQueue.uploading = uploading;
        return uploading;
    }

    private static final class BatchUploadTask implements Runnable {

        private final int batchSize;

        BatchUploadTask(int batchSize) {
            this.batchSize = batchSize;
        }

        @Override
        public void run() {
            OnlinePageLogStore store = OnlinePageLogStore.getInstance(AppInfo.getContext());
            // When nothing is stored there is nothing to send, but the flag must still be cleared
            // or no later upload could start.
            JSONArray array = store.queryEarliest(batchSize);
            if (array == null || array.length() == 0) {
                setUploading(false);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("params", array.toString());
            params.putAll(AppConfig.getCommonParams());
            HttpRequest request = new HttpRequest.Builder()
                    .url(ApiUrls.getUploadUrl())
                    .params(params)
                    .post()
                    .enableEncrypt()
                    .enableDecrypt()
                    .build();
            HttpClient.request(request, new BatchUploadCallback(this, store, array));
        }

        private static class BatchUploadCallback implements HttpCallback {

            private final BatchUploadTask task;
            private final OnlinePageLogStore store;
            private final JSONArray array;

            BatchUploadCallback(BatchUploadTask task, OnlinePageLogStore store, JSONArray array) {
                this.task = task;
                this.store = store;
                this.array = array;
            }

            @Override
            public void onSuccess(String result) {
                String status = null;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resultObj = new JSONObject(result);
                        // A missing, empty or unparsable reply leaves status null, which counts as
                        // failure and keeps the rows for a later upload.
                        status = resultObj.optString("status");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if ("0".equals(status)) {
                    // The delete is run on TaskExecutor, the same executor that inserts events.
                    TaskExecutor.execute(new ResetUploadRunnable(this));
                } else {
                    setUploading(false);
                }
            }

            @Override
            public void onFailure(String message) {
                setUploading(false);
            }

            private static class ResetUploadRunnable implements Runnable {

                private final BatchUploadCallback callback;

                ResetUploadRunnable(BatchUploadCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    // This removes as many of the oldest rows as were sent, counting rather than
                    // matching IDs. The flag is cleared only after the delete, so a new batch
                    // cannot read rows that are about to be removed.
                    callback.store.deleteOldest(callback.array.length());
                    setUploading(false);
                }
            }
        }
    }
}
