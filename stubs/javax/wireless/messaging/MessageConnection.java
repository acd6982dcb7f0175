/* Stand-in for the phone's Wireless Messaging API (JSR-120), which no registry serves for Java SE:
   only the members that the sms package calls. */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

/**
 * Lacks JSR-120's numberOfSegments and BINARY_MESSAGE.
 */
public interface MessageConnection extends Connection {

	public static final String TEXT_MESSAGE = "text";

	public Message newMessage(String type);

	public void send(Message msg) throws IOException, InterruptedIOException;

	public Message receive() throws IOException, InterruptedIOException;

	public void setMessageListener(MessageListener l) throws IOException;
}
