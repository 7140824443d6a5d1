/*
 * Describes one photo by a local path and a server URL, plus two upload-state flags. The field
 * initialisers give empty strings and false, but the only constructor overwrites all four with its
 * arguments, so those defaults never survive construction; setters change them afterwards.
 */
package io.dcloud.H57C07C86.activity.user.help.entity;

public class UpRecordPhoto {
    String localUrl = "";
    String serviceUrl = "";
    boolean uploadOss = false;
    boolean uploadDlt = false;

    public UpRecordPhoto(String localUrl, String serviceUrl, boolean uploadOss, boolean uploadDlt) {
        this.localUrl = localUrl;
        this.serviceUrl = serviceUrl;
        this.uploadOss = uploadOss;
        this.uploadDlt = uploadDlt;
    }

    public boolean isUploadOss() {
        return uploadOss;
    }

    public void setUploadOss(boolean uploadOss) {
        this.uploadOss = uploadOss;
    }

    public boolean isUploadDlt() {
        return uploadDlt;
    }

    public void setUploadDlt(boolean uploadDlt) {
        this.uploadDlt = uploadDlt;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
