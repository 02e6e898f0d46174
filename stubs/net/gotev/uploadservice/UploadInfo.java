/* Stand-in for net.gotev uploadservice, which no registry here serves: the types the app names; nothing in the app starts an upload. */
package net.gotev.uploadservice;

import java.util.ArrayList;

public class UploadInfo {

    private final String uploadId;
    private final ArrayList<String> uploaded, left;

    public UploadInfo(String uploadId, ArrayList<String> uploaded, ArrayList<String> left) {
        this.uploadId = uploadId;
        this.uploaded = uploaded;
        this.left = left;
    }

    public String getUploadId() {
        return uploadId;
    }

    public ArrayList<String> getSuccessfullyUploadedFiles() {
        return uploaded;
    }

    public ArrayList<String> getFilesLeft() {
        return left;
    }
}
