/* Stand-in for net.gotev uploadservice, which no registry here serves: the types the app names; nothing in the app starts an upload. */
package net.gotev.uploadservice;

public class ServerResponse {

    private final String body;

    public ServerResponse(String body) {
        this.body = body;
    }

    public String getBodyAsString() {
        return body;
    }
}
