/* Stand-in for the phone network's SMS, behind Connector.open("sms://...") in MicroEmulator, which looks for
   org.microemu.cldc.<protocol>.Connection. It carries text messages between phones on this machine, in one JVM or
   several, over loopback TCP: a message sent to sms://<number>:<port> reaches the phone that listens on
   sms://:<port> (TCP port <port>), whatever the number. The sender is named by the sending phone's system
   property sms.number. */
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection, Runnable {

	private ServerSocket server; // only for a server connection, sms://:<port>
	private Vector inbox = new Vector();
	private MessageListener listener;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		String[] address = split(name);
		if (address[0].length() == 0) {
			if (address[1].length() == 0)
				throw new IllegalArgumentException("No number or port in " + name);
			server = new ServerSocket(Integer.parseInt(address[1]), 50, InetAddress.getLoopbackAddress());
			new Thread(this).start();
		}
		return this;
	}

	/* The number and the port of sms://<number>:<port>, each maybe empty */
	private static String[] split(String address) {
		if (address == null || !address.startsWith("sms://"))
			throw new IllegalArgumentException("Not an sms address: " + address);
		String rest = address.substring("sms://".length());
		int colon = rest.indexOf(':');
		if (colon < 0)
			return new String[] {rest, ""};
		return new String[] {rest.substring(0, colon), rest.substring(colon + 1)};
	}

	/**
	 * This stub ignores type and always gives a text message with no address, while JSR-120
	 * rejects unknown types and presets a client connection's address.
	 */
	public Message newMessage(String type) {
		return new SmsMessage(null, null);
	}

	public void send(Message msg) throws IOException {
		String[] address = split(msg.getAddress());
		if (address[0].length() == 0)
			throw new IllegalArgumentException("No number in " + msg.getAddress());
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(address[1]));
		try {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeUTF("sms://" + System.getProperty("sms.number", "5550000"));
			out.writeUTF(((TextMessage) msg).getPayloadText());
			out.flush();
		} finally {
			socket.close();
		}
	}

	/* Takes in the messages sent to this server connection's port until it is closed */
	public void run() {
		try {
			while (true) {
				Socket socket = server.accept();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				SmsMessage msg = new SmsMessage(in.readUTF(), in.readUTF());
				socket.close();
				synchronized (inbox) {
					inbox.addElement(msg);
					inbox.notifyAll();
				}
				if (listener != null)
					listener.notifyIncomingMessage(this);
			}
		} catch (IOException e) {
			close();
		}
	}

	public Message receive() throws IOException {
		synchronized (inbox) {
			while (inbox.isEmpty()) {
				if (server == null || server.isClosed())
					throw new InterruptedIOException("Connection closed");
				try {
					inbox.wait();
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
			}
			Message msg = (Message) inbox.firstElement();
			inbox.removeElementAt(0);
			return msg;
		}
	}

	public void setMessageListener(MessageListener l) {
		listener = l;
	}

	public void close() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {}
		synchronized (inbox) {
			inbox.notifyAll();
		}
	}
}
