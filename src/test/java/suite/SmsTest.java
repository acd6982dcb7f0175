/*
 * Tests the sms MIDlet on the phone in this JVM, started once for both tests. In the first, this
 * phone waits for a message that a Remote phone in its own JVM sends to it. In the second, this
 * phone tries to send with no number. Each test starts and ends on the "Please select" menu, so
 * they pass in either order.
 */
package suite;

import static suite.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SmsTest {

	@BeforeClass
	public static void startPhone() {
		start("sms.smsTestMIDlet");
	}

	@Test
	public void waitingPhoneShowsTextAndSenderFromAnotherPhone() throws Exception {
		await("Please select", "Wait for SMS");
		choose(1);
		press("Select");
		await("Waiting for sms...");

		Remote sender = new Remote("sms.smsTestMIDlet", "-Dsms.number=5550002");
		try {
			sender.ask("await Please select");
			sender.ask("choose 0");
			sender.ask("press Select");
			sender.ask("await Enter text");
			sender.ask("type Hello from the other phone");
			sender.ask("press Send sms");
			sender.ask("await Enter Number");
			sender.ask("type 5550001");
			sender.ask("press Send sms");
			sender.ask("await Your sms has been sent");
		} finally {
			// Ending the sender before the await below is fine: its message was already written
			// over TCP by the time it showed "sent".
			sender.end();
		}
		await("Sms Received", "Hello from the other phone", "Sender:\nsms://5550002");
		press("Ok");
		await("Please select");
	}

	@Test
	public void noNumberIsNotSent() {
		await("Please select", "Send SMS");
		choose(0);
		press("Select");
		await("Enter text");
		type("Hello");
		press("Send sms");
		await("Enter Number");
		// Pressing Send sms a second time with the number field left empty must fail.
		press("Send sms");
		await("Sms could not be sent");
		// The failure alert must give way to the menu.
		await("Please select");
	}
}
