/*
 * Contract for sending an install report and signalling when it is done.
 */
package app.share.install;

/**
 * 安装上报的适配器
 */
public interface ShareInstallReporter {

    void reportInstall(String installBatchId, String qid, Done callback);

    /**
     * 上报完成
     */
    public interface Done {
        void onDone();
    }
}
