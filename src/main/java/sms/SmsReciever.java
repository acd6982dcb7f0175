/*
 * Reads one message from the connection handed over by MessageHandler and shows its text and
 * sender on a new form in the parent. It then closes the connection, so no further messages are
 * taken.
 */
package sms;

import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsReciever implements Runnable{
	smsTestMIDlet parent;
	MessageConnection connection;
	
	public SmsReciever(smsTestMIDlet parent, MessageConnection conn){
		this.parent = parent;
		connection = conn;
		
	}
	
	public void run(){
		TextMessage smsMsg = null;
		
		try{
			smsMsg = (TextMessage)connection.receive();
		}
		
		catch(Exception e){}
		
		if (smsMsg != null){
		
		String smsText = smsMsg.getPayloadText();
		String smsAdd = smsMsg.getAddress();
		
		parent.smsDispForm = new Form("Sms Received");
		parent.smsDispForm.append(smsText);
		parent.smsDispForm.append("\n\nSender:\n"+smsAdd);
		parent.smsDispForm.addCommand(parent.okCommand);
		parent.smsDispForm.setCommandListener(parent);
		parent.display.setCurrent(parent.smsDispForm);
		
		try{
			connection.close();
		}
		
		catch (Exception e){}
		}
	}
}
