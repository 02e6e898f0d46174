/* Stand-in for net.gotev uploadservice, which no registry here serves: the types the app names; nothing in the app starts an upload. */
package net.gotev.uploadservice;

public class UploadService {
    /** The action prefix of the upload broadcasts. */
    public static String NAMESPACE = "net.gotev";
}
