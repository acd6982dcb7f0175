/*
 * TimerTask whose each run replaces the current screen of the given display with a "Setting up
 * Client" info alert.
 */
package WiQ;

import java.util.TimerTask;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

class ClientTask  extends TimerTask {

	private StreamConnection serverConnection;
	private Display display;
	
	public ClientTask(StreamConnection servConn, Display disp) {
		this.serverConnection = servConn;
		display = disp;
	}
	
	public void run() {
		Alert clientAlert = new Alert("BT","Setting up Client", null, AlertType.INFO);
		display.setCurrent(clientAlert);
	}
}
