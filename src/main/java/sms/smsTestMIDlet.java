/*
 * Presents a two-item menu to send an SMS or wait for one, and drives each path through screens
 * whose commands all come back to commandAction. Sending moves from a text box to a number form,
 * then starts a transmitting MessageHandler with both values. Waiting shows a form with a stop
 * command and starts a receiving handler. The smsTextBox and numField fields carry user input
 * between screens, so the send command relies on both earlier screens having been shown.
 */
package sms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class smsTestMIDlet
	extends MIDlet
	implements CommandListener
	{
	private Command exitCommand;
	private Command selectCommand;
	private Command sendCommand;
	private Command cancelCommand;
	private Command stopCommand;
	/**
	 * Commands are matched by identity, so sendCommand and this one, both labelled Send sms, and
	 * cancelCommand and stopCommand, both Cancel, still lead to different actions.
	 */
	private Command smsCommand;
	
	private TextField numField;
	
	public List choiceList;
	private TextBox smsTextBox;
	public Display display = Display.getDisplay(this);
	private MessageHandler msgHandler;
	public Form smsDispForm;
	/**
	 * Public so SmsReciever can put it on the received-message form; it leads back to the menu.
	 */
	public Command okCommand;
	
	public smsTestMIDlet(){
		exitCommand = new Command("Exit", Command.EXIT, 2);
		selectCommand = new Command("Select", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		sendCommand = new Command("Send sms", Command.OK, 1);
		stopCommand = new Command("Cancel", Command.CANCEL, 1);
		okCommand = new Command("Ok", Command.OK, 1);
		smsCommand = new Command("Send sms", Command.OK, 1);
		
		msgHandler = null;
	}
		public void startApp(){
		
		choiceList = new List("Please select", List.IMPLICIT);
		choiceList.append("Send SMS",null);
		choiceList.append("Wait for SMS",null);
		choiceList.addCommand(selectCommand);
		choiceList.addCommand(exitCommand);
		choiceList.setCommandListener(this);
		display.setCurrent(choiceList);
	
	
	
		}

	public void pauseApp(){}
	public void destroyApp(boolean unconditional){}
	
	public void commandAction(Command c, Displayable s){
		if(c==exitCommand){
			destroyApp(false);
			notifyDestroyed();
		}
		else if (c == selectCommand){
		// Index 0 is Send SMS; any other index, here only Wait for SMS, starts waiting.
		if (choiceList.getSelectedIndex() == 0)
			sendSms();
		else 
			recieveSms();
				
		}
		else if (c == cancelCommand){
			display.setCurrent(choiceList);
		}
		else if (c == sendCommand){
			Form getNumberForm = new Form("Number");
			getNumberForm.addCommand(cancelCommand);
			getNumberForm.addCommand(smsCommand);
			// At most 15 characters, entered with phone-number input constraints.
			numField = new TextField("Enter Number", null, 15, TextField.PHONENUMBER);
			getNumberForm.append(numField);
			getNumberForm.setCommandListener(this);
			display.setCurrent(getNumberForm);
				
		}
		else if (c == smsCommand){
			msgHandler = new MessageHandler(true, smsTextBox.getString(), this, numField.getString());
			Form sendForm = new Form ("Sending");
			sendForm.append("Sending your message...");
			display.setCurrent(sendForm);
			new Thread(msgHandler).start();
		}
		else if (c == stopCommand){
			try{
				// Closing the listening connection ends the wait; the catch also covers a handler
				// whose connection was never opened.
				msgHandler.connection.close();
			}
			catch(Exception e){}
			display.setCurrent(choiceList);
		}
		else if (c == okCommand){
			display.setCurrent(choiceList);
		}
	}
	
	public void sendSms(){
		
		smsTextBox = new TextBox ("Enter text", null, 256, TextField.ANY);
		smsTextBox.addCommand(cancelCommand);
		smsTextBox.addCommand(sendCommand);
		smsTextBox.setCommandListener(this);
		
		display.setCurrent(smsTextBox);
		
		}
	public void recieveSms(){
		Form recieveForm = new Form ("Waiting");
		recieveForm.append("Waiting for sms...");
		recieveForm.addCommand(stopCommand);
		recieveForm.setCommandListener(this);
		display.setCurrent(recieveForm);
		msgHandler = new MessageHandler(false, null, this, null);
		new Thread(msgHandler).start();
	}
}
