/*
 * Sends or receives one text SMS on its own thread, chosen by the transmit flag. Sending opens a
 * client connection to the given number and sends the payload to port 50000. It then closes the
 * connection and shows a two-second alert before returning to the parent's list. Receiving opens a
 * server connection on that port and hands each incoming notification to a new SmsReciever thread.
 */
package sms;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class MessageHandler implements Runnable, MessageListener{
	boolean transmit;
	String payload;
	smsTestMIDlet parent;
	public MessageConnection connection;
	String address;
	
	public MessageHandler(boolean transmit, String smsText, smsTestMIDlet parent, String address){
		this.transmit = transmit;
		this.payload = smsText;
		this.parent = parent;
		this.address = address;
	}
	 
	public void run(){
		if (transmit)
			transmitMessage();
		else
			recieveMessage();
	}
	
	public void transmitMessage(){
		boolean sent = true;
		
		try{
			connection = (MessageConnection)Connector.open("sms://"+address);
			TextMessage smsTextMessage = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			// Port 50000 matches the port recieveMessage listens on.
			smsTextMessage.setAddress("sms://"+address+":50000");
			smsTextMessage.setPayloadText(payload);
			connection.send(smsTextMessage);
		}
		catch(Exception e){
			sent = false;
		}
		
		// Null if Connector.open failed before assignment.
		if (connection != null){
			try{
				connection.close();
			}
			catch (Exception e){}
		}
		
		Alert sentAlert;
		if (sent)
			sentAlert = new Alert("Sms sent","Your sms has been sent",null,AlertType.CONFIRMATION);
		else 
			sentAlert = new Alert("Error","Sms could not be sent", null, AlertType.ERROR);
		
		sentAlert.setTimeout(2000);
		parent.display.setCurrent(sentAlert, parent.choiceList);
		
		
	}
	
	public void recieveMessage(){
		try{
			connection = (MessageConnection)(Connector.open("sms://:50000"));
			// Only registers the listener; run then returns, and the connection stays open until
			// the receiver or the Stop command closes it.
			connection.setMessageListener(this);
			
		}
		catch(Exception e){
			
			Alert recieveError = new Alert("Error", "Cannot recieve sms", null, AlertType.ERROR);
			recieveError.setTimeout(2000);
			parent.display.setCurrent(recieveError,parent.choiceList);
			try{
				connection.close();
			}
			catch(Exception f){}
		}
	}

	public void notifyIncomingMessage(MessageConnection conn){
		SmsReciever recd = new SmsReciever(parent,conn);
		// Reading happens on a new thread so this callback returns without waiting on receive().
		new Thread(recd).start();
	}
}
