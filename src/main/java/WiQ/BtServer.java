/*
 * When run, schedules a ClientTask to fire every 60 seconds at a fixed rate on a new Timer. It
 * then polls every 200 ms until the display no longer shows an Alert and shows its own "Server set
 * up" alert.
 */
package WiQ;

import java.util.Timer;

import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

class BtServer implements Runnable {
	
	private WiQMIDlet parent;
	public StreamConnectionNotifier scn;
	public StreamConnection conn;
	public boolean serverSetup;
	private Display display;
	
	public BtServer(WiQMIDlet parent, Display disp)
	{
		this.parent =  parent;
		display = disp;
		serverSetup = true;
	}
	
	public void run()
	{

		// The task receives conn as it stands at the moment run is called.
		ClientTask clientTask = new ClientTask(conn,display);
		Timer clientTimer = new Timer();
		
		// Run every minute fixed rate
		clientTimer.scheduleAtFixedRate(clientTask, 60000, 60000);
		
		Alert serverAlert = new Alert("server","Server set up", null, AlertType.INFO);
		// An alert may not follow another alert: wait until WiQ's own alert is dismissed
		while (display.getCurrent() instanceof Alert) {
			try { Thread.sleep(200); } catch (InterruptedException e) {}
		}
		display.setCurrent(serverAlert);
		
	}
}
