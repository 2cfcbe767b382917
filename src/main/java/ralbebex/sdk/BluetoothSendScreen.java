/*
 * Sends a text message to a nearby phone over Bluetooth OBEX. The constructor starts a device
 * inquiry, each discovered device is appended to the list, and inquiryCompleted enables the middle
 * command. Choosing a device with that command starts a service search. servicesDiscovered keeps a
 * connection URL from it, and serviceSearchCompleted then pushes the message as one plain-text
 * object and reports the outcome through messageBox. The flags searching, sending, done and failed
 * decide what paint shows.
 */
package ralbebex.sdk;

import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.BluetoothConnectionException;
import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

public final class BluetoothSendScreen extends ComponentCanvas implements DiscoveryListener, PageSource {

    /**
     * Friendly names shown in the list; devices and deviceClasses grow in step with it, so one
     * index names the same device in all three.
     */
    private Vector deviceNames = new Vector();
    /**
     * Dialog for status messages; its listener closes this screen and returns to parent when the
     * dialog reports a result.
     */
    private ConfirmDialog messageBox;
    private ListView list = null;
    /**
     * Screen shown again when the user goes back or a message dialog completes.
     */
    ComponentCanvas parent = null;
    private String message = "";
    private String recipientName = "";

    /**
     * searching covers the inquiry, sending the push, done a success, and failed a service search
     * or a push that did not go through. The list is drawn only when none is set.
     */
    private boolean searching = true;
    private boolean sending = false;
    private boolean done = false;
    private boolean failed = false;

    private LocalDevice localDevice = null;
    private DiscoveryAgent discoveryAgent = null;
    private ClientSession session = null;
    private Operation operation = null;
    /**
     * Connection URL of the first record from the latest servicesDiscovered call that had records;
     * serviceSearchCompleted opens it.
     */
    private String serviceUrl = "";

    private Vector devices = new Vector();
    private Vector deviceClasses = new Vector();

    /**
     * Lays out the list inside a 5-pixel margin and starts the inquiry; the middle command stays
     * disabled until inquiryCompleted, so no device can be chosen while the list is still filling.
     */
    public BluetoothSendScreen(ComponentCanvas parent, String message, String recipientName) {
        new UUID(3L);
        this.recipientName = recipientName;
        this.message = message;
        this.parent = parent;
        this.list = new ListView(this, this);
        this.list.left = 5;
        this.list.top = 5;
        this.list.width = this.getWidth() - 5;
        this.list.height = this.getHeight() - 5;
        this.list.numbered = false;
        this.setCommandLeft(ActionLabels.getInstance().getMessage(7));
        this.setCommandMiddle(ActionLabels.getInstance().getMessage(68));
        this.commandMiddle.enabled = false;
        this.messageBox = new ConfirmDialog(new BluetoothSendCallback(this), this);
        try {
            this.localDevice = LocalDevice.getLocalDevice();
            // GIAC is used both to make this device discoverable and for the inquiry; devices
            // arrive through deviceDiscovered and the end through inquiryCompleted, both on this
            // listener.
            this.localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            this.discoveryAgent = this.localDevice.getDiscoveryAgent();
            this.discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException e) {
            // If the Bluetooth stack is unavailable, the message with id 146 is shown and no
            // inquiry runs.
            this.messageBox.showMessage(ActionLabels.getInstance().getMessage(146), 0);
        }

        this.refreshDisplay();
    }

    protected final void paint(Graphics g) {
        ColorPalette.paintBackground(g);
        // Status text takes precedence: searching over sending, and the device list only when no
        // flag is set.
        if (this.searching) {
            SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(144), 0, this.getHeight() / 2,
                    this.getWidth());
        } else if (this.sending) {
            SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(145), 0, this.getHeight() / 2,
                    this.getWidth());
        } else if (!this.done && !this.failed && this.list.draw(g)) {
            // A true result from list.draw asks for another repaint.
            this.refreshDisplay();
        }

        super.paint(g);
    }

    public final void inquiryCompleted(int discType) {
        // An empty inquiry shows a notice, but the screen still leaves the searching state and
        // enables the middle command.
        if (this.deviceNames.size() == 0) {
            this.messageBox.showMessage(ActionLabels.getInstance().getMessage(147), 0);
        }

        this.searching = false;
        this.commandMiddle.enabled = true;
        this.refreshDisplay();
    }

    /**
     * Sends the whole message in one put once the service search ends, using the URL kept by
     * servicesDiscovered. A search that found no push service, or a push that fails or that the
     * phone does not accept, shows the failure message.
     */
    public final void serviceSearchCompleted(int transID, int respCode) {
        if (respCode != DiscoveryListener.SERVICE_SEARCH_COMPLETED) {
            this.messageBox.showMessage(ActionLabels.getInstance().getMessage(149), 0);
            this.failed = true;
            this.refreshDisplay();
            return;
        }
        try {
            // sending is set and a repaint requested before the blocking connect, so the sending
            // text shows during the push; it also marks the attempt as unfinished for the check
            // after the try.
            this.sending = true;
            this.refreshDisplay();
            this.message.length();
            // The LENGTH header below uses the UTF-8 byte count, not the character count: a
            // 3-character string of Arabic-script letters gives 6 bytes.
            byte[] bytes = this.message.getBytes("UTF-8");
            this.session = (ClientSession) Connector.open(this.serviceUrl);
            // OBEX headers: name, type and length of the pushed object
            HeaderSet headers;
            // The session is connected before the header set is built and the put starts; connect
            // sends no headers.
            this.session.connect(null);
            (headers = this.session.createHeaderSet()).setHeader(HeaderSet.NAME, this.recipientName);
            headers.setHeader(HeaderSet.TYPE, "text/plain");
            headers.setHeader(HeaderSet.LENGTH, new Long(bytes.length));
            this.operation = this.session.put(headers);
            this.operation.sendHeaders(headers);
            OutputStream stream;
            (stream = this.operation.openOutputStream()).write(bytes);
            stream.flush();
            stream.close();
            // The response code is read after the output stream is closed, then the operation and
            // the session are closed in that order.
            int response = this.operation.getResponseCode();
            this.operation.close();
            this.session.close();

            // Only an OK response clears sending; any other code leaves it set, so the block after
            // the try reports failure.
            if (response == ResponseCodes.OBEX_HTTP_OK) {
                this.sending = false;
                this.messageBox.showMessage(ActionLabels.getInstance().getMessage(148), 0);
                this.done = true;
                this.refreshDisplay();
            }
        } catch (BluetoothConnectionException e) {
            // Each failure closes the session and ignores any error from close, including when the
            // session was never opened; sending stays set, so the failure message follows.
            try {
                this.session.close();
            } catch (Exception ignored) {
                ;
            }
        } catch (BluetoothStateException e) {
            try {
                this.session.close();
            } catch (Exception ignored) {
                ;
            }
        } catch (Exception e) {
            try {
                this.session.close();
            } catch (Exception ignored) {
                ;
            }
        }
        // Reached with sending still set only after a non-OK response or an exception; shows the
        // failure message and sets failed so paint stops drawing the list.
        if (this.sending) {
            this.sending = false;
            this.messageBox.showMessage(ActionLabels.getInstance().getMessage(149), 0);
            this.failed = true;
            this.refreshDisplay();
        }
    }

    public final synchronized void servicesDiscovered(int transID, ServiceRecord[] rec) {
        // Only the first record of each batch is used; a call with no records leaves the earlier
        // URL in place.
        if (rec != null && rec.length > 0) {
            this.serviceUrl = rec[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        }

    }

    public final void deviceDiscovered(RemoteDevice remDev, DeviceClass devClass) {
        try {
            // The name is fetched before any vector is touched, so a device whose name lookup
            // throws is left out of all three vectors and they stay aligned.
            String friendlyName = remDev.getFriendlyName(true);
            this.devices.addElement(remDev);
            this.deviceClasses.addElement(devClass);
            this.deviceNames.addElement(friendlyName);
            // Raising the item count lets the list fetch the new name through getItemData.
            this.list.setItemCount(this.deviceNames.size());
        } catch (Exception e) {
            ;
        }

    }

    /**
     * itemNumber is 1-based.
     */
    public final byte[] getItemData(long itemNumber) {
        String s = (String) this.deviceNames.elementAt((int) itemNumber - 1);
        return SdkUtils.getMitraFont().encodeText(s);
    }

    public final void onCommand(int id) {
        // Command 0 returns to parent without closing this screen; command 1 searches the selected
        // device's services.
        if (id == 0) {
            MainCanvas.instance.setScreen(this.parent);
        } else if (id == 1) {
            try {
                // The list's selected index is 0-based and follows the order in which devices were
                // added.
                RemoteDevice device = (RemoteDevice) this.devices.elementAt(this.list.getSelectedIndex());
                int[] attributes = {0, 1, 2, 3, 4};
                (new int[1])[0] = 4610;
                (new UUID[1])[0] = new UUID(4353L);
                // The search asks for one service class UUID with default attributes; results
                // arrive in servicesDiscovered and the end in serviceSearchCompleted.
                this.discoveryAgent.searchServices((int[]) null, new UUID[]{
                    new UUID("1105", true)}, device, this);
            } catch (Exception ex) {
                // Any failure to start the search, such as no valid selection, shows the failure
                // message and sets failed.
                this.messageBox.showMessage(ActionLabels.getInstance().getMessage(149), 0);
                this.failed = true;
                this.refreshDisplay();
            }
        }

    }

    /**
     * Returns false, leaving selection keys unhandled here.
     */
    public final boolean handleSelect(long keyId) {
        return false;
    }
}
