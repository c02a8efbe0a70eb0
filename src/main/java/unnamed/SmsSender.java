/*
 * Sends one text message to smsNumber carrying smsPayload on a background thread that the
 * constructor starts. pending is true until the send attempt finishes, and sent then holds its
 * result.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public class SmsSender
	implements Runnable
{

    public SmsSender()
    {
        pending = true;
        (new Thread(this)).start();
    }

    public void run()
    {
	    sent = sendSms();
        pending = false;
    }

    /**
     * Returns true only when the send raised no exception and the connection closed cleanly; if
     * opening failed, smsConn stays null and the result is false.
     */
    public synchronized boolean sendSms()
    {
	    MessageConnection smsConn = null;
        boolean result = true;
        try
        {
            String str = (new StringBuffer()).append("sms://").append(smsNumber).toString();
            smsConn = (MessageConnection)Connector.open(str);
            TextMessage msg = (TextMessage)smsConn.newMessage("text");
            msg.setAddress(str);
            msg.setPayloadText(smsPayload);
            smsConn.send(msg);
        }
        catch(IOException | SecurityException e)
        {
	        result = false;
        }
		
	    if (smsConn != null) {
            try {
                smsConn.close();
                return result;
            } catch (Exception e) {
                System.out.println("smsconn.close() error!!!");
                return false;
            }
        }
        return false;
    }

	/**
	 * Written by the worker thread and volatile, so other threads see the update; read sent only
	 * after pending turns false.
	 */
	public volatile boolean sent;
    public volatile boolean pending;
    public static String smsNumber = "10086";
    public static String smsPayload = "12345";

}
