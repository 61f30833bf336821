/*
 * Serializable holder for install-share attribution fields, filled by Gson from customer JSON and
 * read by InstallShareManager.
 */
package app.share.install;

import java.io.Serializable;

public class InstallInfo implements Serializable {

    public String from;
    /**
     * Gson matches JSON keys to these field names exactly, so the incoming data must use from,
     * installbatchid, invite_code and qqid.
     */
    public String installbatchid;

    /**
     * 邀请码
     */
    public String invite_code;

    public String qqid;

    public String getFrom() {
        return from;
    }

    public String getInstallBatchId() {
        return installbatchid;
    }


    public String getInviteCode() {
        return invite_code;
    }

    public String getQqid() {
        return qqid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInstallBatchId(String _installbatchid) {
        this.installbatchid = _installbatchid;
    }

    public void setInviteCode(String inviteCode) {
        this.invite_code = inviteCode;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }
}
