/*
 * Starts the Bluetooth test app, whose menu picks the server role, run here on its own thread, or
 * the client role in ClientConnect. The server makes the device discoverable, registers the
 * service and waits for one client. It then reads strings in a loop, showing each on a data form
 * until a read fails. The connection fields are shared between the server thread and
 * commandAction, so Cancel can close whatever either role has opened and return to the menu.
 */
package btTest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class btTestMIDlet
	extends MIDlet
	implements CommandListener, Runnable
	{
	public Form test;
	private Command exitCommand;
	private Command serverCommand;
	private Command clientCommand;
	public Command cancelCommand;
	
	private StreamConnection conn;
	private StreamConnectionNotifier scn;
	private InputStream input;
	private String recd; 
	
	public Display display = Display.getDisplay(this);
	private ClientConnect clientConnect;
	
		public btTestMIDlet(){
		exitCommand = new Command("Exit", Command.EXIT, 2);
		serverCommand = new Command("Server", Command.SCREEN, 1);
		clientCommand = new Command("Client",Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		
		clientConnect = null;
	}
		
		
	public void startApp(){
		test = new Form("BT Test");
		test.append("This is a test bluetooth transmission");
		test.addCommand(exitCommand);
		test.addCommand(serverCommand);
		test.addCommand(clientCommand);
		
		test.setCommandListener(this);
		
		display.setCurrent(test);	
			}

	public void pauseApp(){}
	public void destroyApp(boolean unconditional){
		try{
			// Each close has its own try, so a field still null, whose call throws, does not stop
			// the rest.
			conn.close();
		}
		catch(Exception e){}
		
		try{
			input.close();
		}
		catch(Exception E){}

		try{
			scn.close();
		}
		catch(Exception Ex){}
			
		
	}
	
	public void commandAction (Command c, Displayable s){
		if(c==exitCommand)	{
			destroyApp(false);
			notifyDestroyed();
		}
		
		else if (c == serverCommand){
		
			// Runs this object's run, the server loop, off the UI thread because it blocks.
			new Thread(this).start();		
		}
		
		
		else if (c == clientCommand){	
			// A fresh client each time, so its found flag and streams start empty.
			clientConnect = new ClientConnect(this);
			new Thread(clientConnect).start();
		}
		
		else if (c == cancelCommand){
			try{
			if (input != null){
				input.close();
			}
			}
			catch(IOException e){}
			
			try{
				if (clientConnect != null && clientConnect.output != null){
					clientConnect.output.close();
				}
		
			}
			catch(IOException e){}
			try{	
				if (conn != null){
					conn.close();
				}
			}
			catch(IOException e){}
			try{
				if (scn != null){
					scn.close();
				}
			}
			catch(IOException e){}
			// Dropped so the next Client command builds a new instance.
			clientConnect = null;
			display.setCurrent(test);
		}
	}

	/**
	 * Synchronized on the MIDlet, so a second Server command waits until the running server
	 * returns.
	 */
	public synchronized void run (){
		Form connForm = new Form("Server");
		connForm.append("Creating Server Connection...\n");
		connForm.addCommand(cancelCommand);
		connForm.addCommand(exitCommand);
		connForm.setCommandListener(this);
		scn = null;
		conn = null;

		display.setCurrent(connForm);
		
		try	{
			LocalDevice theRadio = LocalDevice.getLocalDevice();
			theRadio.setDiscoverable(DiscoveryAgent.GIAC);
			
			// Uses the same UUID the client searches for; name=BtTest becomes the service name the
			// client lists.
			scn = (StreamConnectionNotifier) Connector.open("btspp://localhost:13b08d80b7d611d8a05c000802de4b01;name=BtTest");
						
			connForm.append("Service Record created\n");
			
			// Blocks until a client connects.
			conn = scn.acceptAndOpen();
		
		}
		catch(IOException e){
				connForm.append("Error setting up server\n");
				try{
				scn.close();
				conn.close();
				}
				catch(Exception ex){}
		}

		// conn stays null when setup or accept threw.
		if (conn == null) {
		connForm.append("No Connection\n");
		return;
		}
		
		connForm.append("Connection Established\n");
		
		input = null;
		try	{
			input=conn.openInputStream();
			}
		catch(IOException Ex){
			connForm.append("Error opening I/O streams\n");
			try{
			scn.close();
			conn.close();
			input.close();
			}
			catch(Exception ex){}
			return;
		}

		connForm.append("Input stream opened\n");
		
		TextField numText = new TextField("Received","empty",256,TextField.ANY);
		
		DataInputStream DIS = new DataInputStream(input);
		connForm.append(numText);
		
		try{
			connForm.append("Trying to read from inputstream\n");
			
			Form recdForm = new Form("Data");
			recdForm.setCommandListener(this);
			recdForm.addCommand(exitCommand);
			
			// Ends only through an IOException, including the EOFException readUTF throws when the
			// client closes its end; each string is appended, so the form grows with every
			// message.
			while (true){
				recd=DIS.readUTF();
				recdForm.append(recd);
				display.setCurrent(recdForm);
			
				
								}			
			
		}					
		catch (IOException Exc){
			connForm.append("Can't read from Input Stream\n");
			try{
				scn.close();
				conn.close();
				input.close();
			}
			catch(Exception exc){}
			return;
		}
	}
}
