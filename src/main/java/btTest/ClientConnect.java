/*
 * Runs the client side of the Bluetooth text test: it finds a nearby device, looks on it for the
 * test service, connects, and then sends whatever the user types. run starts a device inquiry, and
 * the stack reports results through deviceDiscovered and inquiryCompleted. inquiryCompleted starts
 * a service search, whose results arrive in servicesDiscovered, and serviceSearchCompleted then
 * opens the stream. The found flag serves both phases: first it marks that a device was chosen,
 * then it is reset, then it marks that a connection URL was chosen.
 */
package btTest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class ClientConnect implements Runnable, DiscoveryListener, CommandListener {
	private StreamConnection conn;
	public OutputStream output = null;
	/**
	 * Same 128-bit UUID as the server's btspp URL in btTestMIDlet; false selects the long form, so
	 * the search matches only that server.
	 */
	private UUID searchUUID = new UUID("13b08d80b7d611d8a05c000802de4b01",false);
	private DiscoveryAgent agent = null;
	private btTestMIDlet parent;
	private String connString;
	private Form connForm;
	private RemoteDevice remDev;
	private boolean found;
	private Command okCommand;
	private Command clearCommand;
	private TextField textField;
	
	
	public ClientConnect(btTestMIDlet parent){
		this.parent = parent;
		connForm = new Form("Client");
		remDev = null;
		found = false;
		okCommand = new Command("Send",Command.OK, 1);
		clearCommand = new Command ("Clear Text", Command.SCREEN,2);
		textField = new TextField("Enter Text","",256,TextField.ANY);
	}
	
	public void run(){
		connForm.append("Searching for server...\n");
		connForm.addCommand(parent.cancelCommand);
		// Until a connection exists only Cancel is offered, and it goes straight to the parent.
		connForm.setCommandListener(parent);
		parent.display.setCurrent(connForm);
		
		try	{
			LocalDevice LD = LocalDevice.getLocalDevice();
			agent = LD.getDiscoveryAgent();
		}
		catch (BluetoothStateException e) {
			connForm.append("Unable to get DisoveryAgent\n");
			return;
		}
		
		connForm.append("Starting Inquiry\n");
		try	{
			// Returns at once; results arrive later through this object's listener callbacks.
			agent.startInquiry(DiscoveryAgent.GIAC, this);
		}
		catch (Exception e)	{
			
			connForm.append("Error starting inquiry\n");
		}
		
	}
	
	public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass DC){
		// Only the first device reported becomes the service search target.
		if (!found){	
			remDev = remoteDevice;
			found = true;
		}
		String btAdd = remDev.getBluetoothAddress();
		String btName = null;
		try{
			btName = remDev.getFriendlyName(true);
		}	
		catch(IOException e){
			connForm.append("can't get friendly name\n");
		}
		connForm.append("Device found:\n" + btAdd + "-" + btName);
	}	
	
	public void inquiryCompleted(int param){
		agent = null;
		// Cleared so servicesDiscovered can reuse it to keep only the first matching record.
		found = false;
		// Success is judged by whether any device was found, not by param.
		if (remDev != null){
			connForm.append("Inquiry Completed successfully\n");
			connForm.append("Starting service search\n");
			
			UUID [] UUIDList = new UUID[1];
			UUIDList[0] = searchUUID;
			
			int [] attrList = new int[1];
			// Asks for attribute 0x100 besides the defaults, the one servicesDiscovered reads as
			// the service name.
			attrList[0] = 0x100;
			
			try	{
				LocalDevice LD = LocalDevice.getLocalDevice();
				agent = LD.getDiscoveryAgent();
			}
			catch (Exception e) {
				connForm.append("Unable to get discovery agent\n");
				return;
			}
			
			try{
				agent.searchServices(attrList,UUIDList,remDev,this);
			}
			catch(Exception e)	{
				connForm.append("Can't start service search\n");
				
			}
		}
		else{
			connForm.append("Inquiry stopped with error\n");
		}
	}
	
	public void serviceSearchCompleted(int transID, int type){
		
		if (type == DiscoveryListener.SERVICE_SEARCH_COMPLETED){
			
			connForm.append("Service Search Completed\n");
			
			//open the connection to the found service
			
			try{
				conn = (StreamConnection)Connector.open(connString);
			}
			catch(IOException e){
				connForm.append("Error opening connection\n");
				closeConns();
				return;
			}
			//open output stream
			try{
				output = conn.openOutputStream();
			}
			catch(Exception e){
				connForm.append("Can't open output stream\n");
				closeConns();
				return;
			}
		connForm.append(textField);
		connForm.addCommand(okCommand);
		connForm.addCommand(clearCommand);
		// From here Send and Clear Text are handled below; Cancel is passed on to the parent.
		connForm.setCommandListener(this);	
		}
		
		else{
			connForm.append("Service search aborted: Error " + type + "\n");
		}
	}
		
		
	public void servicesDiscovered(int transID, ServiceRecord[] record){
		connForm.append("Service found: \n");
		for(int i=0;i<record.length;i++){
			DataElement name = record[i].getAttributeValue(0x0100);
			// Records without a string name are skipped, so they never supply the connection URL.
			if((name != null) && (name.getDataType() == DataElement.STRING)){
				String nameStr = (String) name.getValue();
				connForm.append(nameStr+"\n");

				if (!found){

					// No authentication or encryption, and false means this device need not be
					// master.
					connString = record[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
					connForm.append("Connection String:\n"+connString+"\n");
					found = true;
				}
			}
		}
	}

		
	public void doTrans(){
		String testStr = textField.getString();

		// writeUTF sends a two-byte length then the modified UTF-8 bytes, matching the server's
		// readUTF; "hi" goes out as 0x00 0x02 'h' 'i'. The wrapper is never closed, so output
		// stays open for later sends.
		DataOutputStream DOS = new DataOutputStream(output);
		
		try{
			output.flush();
		}
		catch(Exception e){
			connForm.append("Can't flush before\n");
		}
		
		try{
			DOS.writeUTF(testStr);
		}
		catch(Exception e){
			connForm.append("Can't write to output stream\n");
			closeConns();
			return;
		}
	
		try{
			output.flush();		
		}
		catch(Exception e){
			connForm.append("Can't flush after\n");
		}
	connForm.append("Test Transmission completed - "); 
	return;
	}
	
	/**
	 * Each close has its own try, so a failure or a null field in the first does not skip the
	 * second.
	 */
	public void closeConns(){
		try{
			output.close();
		}
		catch(Exception e){}
		try{
			conn.close();
		}
		catch(Exception e){}
	}
		
		
	public void commandAction(Command c, Displayable s){
		if (c == okCommand){
			doTrans();
		}
		else if (c == clearCommand){
			textField.setString("");
		}
		else parent.commandAction(c, s);
		}
}
