/*
 * Builds a menu of demo screens and dispatches every command in one commandAction, keeping the
 * state that later commands read in fields. The Test command fills txt and okDisp, which Display
 * and the BACK-type Back then use. Check Records opens or creates the "WiQStore" record store and
 * fills rmsForm through readrms. Add fills NameInput and NumInput, and Confirm then stores them
 * through writerms into that open store. Each record holds a name and a number encoded with
 * writeUTF, and readrms decodes them in the same order.
 */
package TestSuite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class TestSuiteMIDlet extends MIDlet implements CommandListener{

	private Display display;
	private Form MainForm;
	/**
	 * commandAction tests identity with ==, so each screen must add these exact instances.
	 */
	public static final Command exitCommand = new Command("Exit", Command.EXIT, 1);
	public static final Command backCommand = new Command("Back", Command.ITEM, 3);
	public static final Command listCommand = new Command("List Members", Command.ITEM, 1);
	public static final Command okCommand = new Command("Test", Command.ITEM, 2);
	public static final Command dispCommand = new Command("Display", Command.OK, 1);
	public static final Command backtotest = new Command("Back", Command.BACK, 1);
	public static final Command commsCommand = new Command("Commands", Command.ITEM, 3);
	public static final Command picCommand = new Command("Show Pic", Command.ITEM, 4);
	public static final Command rmsCommand = new Command("Check Records", Command.ITEM, 5);
	public static final Command writeCommand = new Command("Add", Command.OK, 1);
	public static final Command confCommand = new Command("Confirm", Command.OK, 1);
	private TextField txt = null;
	private Form okDisp = null;
	private TextField NameInput = null;
	private TextField NumInput = null;
	private RecordStore WiQStore = null;
	private Form rmsForm;
	
	public TestSuiteMIDlet() {
		MainForm = new Form("WiQ");
		MainForm.append("This is a test\n");
		MainForm.append("Click Options to proceed\n");
		MainForm.addCommand(exitCommand);
		MainForm.addCommand(listCommand);
		MainForm.addCommand(okCommand);
		MainForm.addCommand(commsCommand);
		MainForm.addCommand(picCommand);
		MainForm.addCommand(rmsCommand);
		MainForm.setCommandListener(this);
		
		// If the resource cannot be loaded, the IOException is ignored and the alert is built with
		// a null image.
		Image SplashPic = null;
		
		try {
		SplashPic = Image.createImage("/TestSuite/wiq.png");
		} catch (IOException ioe) {}
		
		AlertType SplashAlertType = AlertType.INFO;
		Alert SplashAlert = new Alert(null, "Welcome to WiQ", SplashPic, SplashAlertType); 
		SplashAlertType.playSound(Display.getDisplay(this));
		SplashAlert.setTimeout(2500);
		// The splash alert stays up for 2500 ms and then gives way to MainForm. The first screen
		// is set here, so startApp leaves the display alone.
		Display.getDisplay(this).setCurrent(SplashAlert, MainForm);
}
	public void startApp()
	{
	}
	
	public void pauseApp()
	{
		
	}
	
	public void destroyApp(boolean unconditional)
	{
		
	}
	
	
	
	public void commandAction(Command c, Displayable s){
		if (c == exitCommand) {
			destroyApp(false);
			notifyDestroyed(); 
		} else if (c == backCommand) {
			// Back is shared by every screen, so it closes WiQStore whenever the field has been
			// set, even when leaving a screen that has nothing to do with records. Close errors
			// are ignored.
			Display.getDisplay(this).setCurrent(MainForm);
			try {
				if (WiQStore != null) {
					WiQStore.closeRecordStore();
				}
			}
				catch(RecordStoreNotOpenException rnoe) {}
				catch(RecordStoreException rex) {}
				
		} else if (c == okCommand) {
			
			AlertType TestAlertType = AlertType.WARNING;
			Alert TestAlert = new Alert("Alert Test", "You are testing!", null, TestAlertType);
			TestAlert.setTimeout(1500);
			
			Ticker okTick = new Ticker("You selected Test!");
			okDisp = new Form("Test");
			okDisp.setTicker(okTick);
			okDisp.append("Enter Test Message:\n");
			okDisp.addCommand(backCommand);
			okDisp.addCommand(dispCommand);
			// The field holds at most 15 characters, and the starting text "Enter text here" is
			// exactly 15, so it fills the limit.
			txt = new TextField(null, "Enter text here", 15, TextField.ANY); 
			okDisp.append(txt);
			TestAlertType.playSound(Display.getDisplay(this));
			// The warning alert shows for 1500 ms and then hands over to okDisp.
			Display.getDisplay(this).setCurrent(TestAlert, okDisp);
			okDisp.setCommandListener(this);

		} else if (c == listCommand) {
			Form membersForm = new Form("Project Members");
			membersForm.append("Prof. Alex Carter\n");
			membersForm.append("Prof Daniel B.\n");
			membersForm.append("Lee Wen Hao\n");
			membersForm.append("P. Kumaran\n");
			membersForm.append("Jamie Lin\n");
			membersForm.append("Tan Boon Keat\n");
			membersForm.append("Lim Hao Ran\n");
			membersForm.addCommand(backCommand);
			membersForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(membersForm);
		} else if (c == dispCommand) {
			// This reads the txt field created by the last Test command. The TextBox allows up to
			// 150 characters, ten times the field's limit.
			String TextStr = txt.getString();
			TextBox TB = new TextBox("Disp and Edit", TextStr, 150, TextField.ANY);
			
			TB.addCommand(backtotest);
			TB.setCommandListener(this);
			Display.getDisplay(this).setCurrent(TB);
		} else if (c == backtotest) {
			// Because okDisp is kept in a field, returning shows the same form with whatever text
			// was last typed.
			Display.getDisplay(this).setCurrent(okDisp);
		} else if (c == commsCommand) {
			List commsForm = new List("Select One", List.EXCLUSIVE);
			commsForm.append("Apple", null);
			commsForm.append("Boy", null);
			commsForm.append("Cat", null);
			commsForm.append("Dog", null);
			commsForm.append("Elephant", null);

			commsForm.addCommand(backCommand);
			commsForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(commsForm);
		} else if (c == picCommand) {
	
			Form picForm = new Form("Picture");
			Image pic = null;
			
			try {
				// A failed load is ignored, so pic stays null; "WiQ" is the item's alternate text.
				pic = Image.createImage("/TestSuite/Java.png");
				} catch (IOException ioe) {}
			
			ImageItem picItem = new ImageItem("Pic", pic, ImageItem.LAYOUT_CENTER, "WiQ");
			picForm.append(picItem);
			
			picForm.addCommand(backCommand);
			picForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(picForm);        

		} else if (c == rmsCommand) {
			// exists stays true only if the first open finds an existing store, and it decides
			// below which screen is shown.
			boolean exists = true;
			
			AlertType rmsAlertType = null;
			Alert rmsAlert = null;
			String name = "";
			String num = "";
			
			try {
				// Opening with createIfNecessary false throws RecordStoreNotFoundException when
				// the store is missing. The catch then reopens it with true to create it and
				// prepares the alert that announces this.
				WiQStore = RecordStore.openRecordStore("WiQStore", false);
		} 	catch (RecordStoreNotFoundException RSNFE) { 
				exists = false;
				rmsAlertType = AlertType.INFO;
				rmsAlert = new Alert ("Record alert", "Record store not found. Creating new", null, rmsAlertType);
				rmsAlert.setTimeout(2500);
			try {
				WiQStore = RecordStore.openRecordStore("WiQStore", true);
				} 
				catch (RecordStoreException rse) {}
			} 	catch (RecordStoreException rse) {}
			
			
			rmsForm = new Form("Record Store");
			rmsForm.addCommand(backCommand);
			rmsForm.addCommand(writeCommand);
		
			int recnum = 0;
			int numread = 0;
		
			try {
				// If the count cannot be read, recnum stays 0 and the loop below reads nothing.
				recnum = WiQStore.getNumRecords();
			} 	catch (RecordStoreException rse) {}
				
				// Record IDs start at 1
				for (numread = 0; numread < recnum; numread++) {
				// The loop passes IDs 1 through recnum, so three records produce reads of IDs 1, 2
				// and 3.
				readrms(WiQStore, name, num, (numread+1), rmsForm);
			}				
				
			rmsForm.setCommandListener(this);
			// For an existing store, the listing is shown directly. For a new one, a single
			// starting record is written, the store is closed, and the prepared alert leads to
			// newInfo instead of the listing.
			if (exists) {Display.getDisplay(this).setCurrent(rmsForm);
			} else {
			Form newInfo = new Form("New User");
			newInfo.append("Storing user name and phonenumber");
			newInfo.addCommand(backCommand);
			newInfo.setCommandListener(this);

			writerms(WiQStore,"Kumaran","90001234");
			try{
				WiQStore.closeRecordStore();
			}
			catch(RecordStoreNotOpenException rnoe){}
			catch(RecordStoreException rce){}
		// rmsAlert is set only in the not-found branch, which is also the only place exists
		// becomes false, so it is non-null here.
		Display.getDisplay(this).setCurrent(rmsAlert, newInfo);
			}
		} else if (c == writeCommand) {
			Form addForm = new Form("Add user");
			NameInput = new TextField("Name: ", "Enter Name", 15, TextField.ANY);
			NumInput = new TextField("Mobile: ", "Enter Number", 15, TextField.ANY);
			NumInput.setConstraints(TextField.PHONENUMBER);
			addForm.append(NameInput);
			addForm.append(NumInput);
			addForm.addCommand(confCommand);
			addForm.addCommand(backCommand);
			Display.getDisplay(this).setCurrent(addForm);
			addForm.setCommandListener(this);
		} else if (c == confCommand) {
			// These fields come from the most recent Add screen. The record goes into the WiQStore
			// opened by Check Records, and the line uses the same "name - num" format as readrms,
			// so the listing updates without rereading the store.
			String Name = NameInput.getString();
			String Num = NumInput.getString();
			writerms(WiQStore,Name,Num);
			rmsForm.append(Name + " - " + Num + "\n");
			Display.getDisplay(this).setCurrent(rmsForm);
		}
}
	
	/**
	 * writeUTF writes a 2-byte length followed by the modified UTF-8 bytes. A 3-letter ASCII name
	 * with an 8-digit number therefore becomes 2+3+2+8 = 15 bytes in one record.
	 */
	public void writerms(RecordStore rs, String name, String num) {
		// Serialize name and number into a single record
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);
		try {
			outputStream.writeUTF(name);
			outputStream.writeUTF(num);
		} catch (IOException ioe ) 
			 {
			System.out.println(ioe);
			ioe.printStackTrace();
		}
		
		byte b[] = baos.toByteArray();
		
		try {
		// addRecord stores the bytes under the next record ID, and a failure here is silently
		// ignored.
		rs.addRecord(b, 0, b.length);
		} catch (RecordStoreException rse)
			 {}
			 
	}	
	
	/**
	 * This decodes in the same order as writerms. The name and num parameters are reassigned only
	 * locally, so if a read throws, any value not yet read keeps the passed-in string, which the
	 * caller gives as "".
	 */
	public void readrms(RecordStore rs, String name, String num, int id, Form rms){
		byte[] b = null;
		
		try {
			b = rs.getRecord(id);
		} catch (RecordStoreException rse) {}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream input = new DataInputStream(bais);
		try {
			name = input.readUTF();
			num = input.readUTF();
		} catch (IOException ioe) {}
		
		// The "name - num" line matches the format confCommand appends for new entries.
		rms.append(name + " - " + num + "\n");
	}
}
