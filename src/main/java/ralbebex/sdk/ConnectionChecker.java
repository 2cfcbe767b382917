package ralbebex.sdk;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens the given URL once to check that it is reachable and reports the result on the owner screen.
 */
final class ConnectionChecker implements Runnable {

    private String url;
    private final ConnectionTestScreen owner;

    public ConnectionChecker(ConnectionTestScreen owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * Any exception while opening the connection or its input stream closes the connection and
     * skips to the failure message below. The early return makes sure only one of the two
     * messages is shown.
     */
    public final void run() {
        HttpConnection httpConnection = null;
        try {
            httpConnection = (HttpConnection) Connector.open(url);
            httpConnection.openInputStream().close();
            if (httpConnection != null) {
                httpConnection.close();
            }
            owner.statusBox.showMessage(ActionLabels.getInstance().getMessage(285), 200);
            owner.repaint();
            return;
        } catch (Exception e) {
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
            } catch (Exception ignored) {
            }
        }
        owner.statusBox.showMessage(ActionLabels.getInstance().getMessage(286), 0);
        owner.repaint();
    }
}
