package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorDelegate;

/**
 * Stand-in for the phone's SMS sending, through which the game's purchases are paid for
 * (SmsSender). MicroEmulator takes it for the "sms" scheme with `--impl unnamed.SmsBilling`. No
 * message leaves: every send is refused, so every purchase answers unpaid. Only a test may set
 * {@link #accept} to let a send through.
 */
public class SmsBilling implements ImplementationInitialization, ConnectorDelegate, MessageConnection {

    /** Set only by a test: sends go through, as if paid. */
    static boolean accept;

    public void registerImplementation(Map properties) { ImplFactory.registerGCF("sms", this); }
    public void notifyMIDletStart() {}
    public void notifyMIDletDestroyed() {}

    public Connection open(String name) { return this; }
    public Connection open(String name, int mode) { return this; }
    public Connection open(String name, int mode, boolean timeouts) { return this; }
    public DataInputStream openDataInputStream(String name) throws IOException { throw new IOException(name); }
    public DataOutputStream openDataOutputStream(String name) throws IOException { throw new IOException(name); }
    public InputStream openInputStream(String name) throws IOException { throw new IOException(name); }
    public OutputStream openOutputStream(String name) throws IOException { throw new IOException(name); }

    /**
     * Every type gives a text message here; in JSR 120, a binary type gives a BinaryMessage and an
     * unknown type throws IllegalArgumentException.
     */
    public Message newMessage(String type) { return new Text(null); }
    public Message newMessage(String type, String address) { return new Text(address); }
    public int numberOfSegments(Message msg) { return 1; }
    public Message receive() throws IOException { throw new IOException("no messages"); }
    public void setMessageListener(MessageListener listener) {}
    public void close() {}

    public void send(Message msg) throws IOException {
        TextMessage text = (TextMessage) msg;
        System.out.println("SMS to " + text.getAddress() + ": " + text.getPayloadText() + (accept ? " (sent)" : " (refused)"));
        if (!accept) throw new IOException("SMS not sent: no billing service");
    }

    static class Text implements TextMessage {
        String address;
        String payload;
        Text(String address) { this.address = address; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public Date getTimestamp() { return null; }
        public String getPayloadText() { return payload; }
        public void setPayloadText(String payload) { this.payload = payload; }
    }
}
