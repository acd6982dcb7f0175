package suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static suite.Phone.*;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;

/** Two btTest phones on BlueCove's emulated radio: this JVM's is the client, the server is a Remote. */
public class BtTest {

	@Test
	public void clientSendsTextToServerThenCancels() throws Exception {
		// The emulated radio both phones share runs in its own JVM and is destroyed in finally, so
		// no test leaves it running.
		Process radio = java("com.intel.bluetooth.rmi.Server").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Remote server = null;
		try {
			for (int tries = 0; ; tries++) // until BlueCove's emulator service answers on its port
				try {
					new Socket("localhost", 8090).close();
					break;
				} catch (IOException e) {
					// Gives up after about ten seconds: 100 tries, 100 ms apart.
					if (tries == 100)
						throw e;
					pause(100);
				}
			String[] bluetooth = {"-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryHost=localhost"};
			server = new Remote("btTest.btTestMIDlet", bluetooth);
			server.ask("await BT Test");
			server.ask("press Server");
			server.ask("await Service Record created");
			server.ask("press Cancel"); // ends that service: the client finds only the next one
			server.ask("await BT Test");
			server.ask("press Server");
			server.ask("await Service Record created");

			// Sets the remote phone's properties in this JVM before start, so both phones join the
			// same emulated radio.
			for (String property : bluetooth)
				System.setProperty(property.substring(2, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
			start("btTest.btTestMIDlet");
			await("BT Test");
			press("Client");
			String found = await("Service found", "BtTest", "Enter Text");
			// First and last match only if the client found exactly one service.
			assertEquals(found, found.indexOf("BtTest"), found.lastIndexOf("BtTest"));
			pause(500); // the client takes the form's commands just after it shows the text field
			type("First text");
			press("Send");
			await("Test Transmission completed - ");
			type("Second text");
			press("Send");
			String data = server.ask("await Second text");
			// Both texts, in order, on the server's screen.
			assertTrue(data, data.startsWith("ok Data|First text|Second text"));

			press("Cancel");
			await("BT Test", "This is a test bluetooth transmission");
		} finally {
			if (server != null)
				server.end();
			radio.destroy();
		}
	}
}
