/*
 * Walks through the TestSuite MIDlet's options in one test: a text form echoed on a display
 * screen, a list of words, a picture, and a record store. The record store is created with a first
 * user on the first check and gains one added user. After each option, the test returns to the
 * "Click Options to proceed" screen before pressing the next.
 */
package suite;

import static org.junit.Assert.*;
import static suite.Phone.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class TestSuiteTest {

	@Test
	public void screensPictureAndRecords() {
		start("TestSuite.TestSuiteMIDlet");
		await("Click Options to proceed");

		press("Test");
		await("Test", "Enter Test Message:", "Enter text here");
		assertEquals("You selected Test!", ((Form) current()).getTicker().getString());
		type("Hello phone");
		press("Display");
		// No trailing newline, so this screen is a text box or alert, not a form: the title line,
		// then the typed text.
		assertEquals("Disp and Edit\nHello phone", await("Disp and Edit"));
		press("Back");
		await("Enter Test Message:");
		press("Back");

		await("Click Options to proceed");
		press("Commands");
		// List entries are each followed by a newline, Apple through Elephant in order.
		assertEquals("Select One\nApple\nBoy\nCat\nDog\nElephant\n", await("Select One"));
		press("Back");

		await("Click Options to proceed");
		press("Show Pic");
		await("Picture", "[image]");
		assertNotNull(((ImageItem) ((Form) current()).get(0)).getImage());
		press("Back");

		await("Click Options to proceed");
		press("Check Records");
		// The first check finds no store and creates one holding a first user, which is why the
		// next check already lists Kumaran.
		await("Record store not found. Creating new");
		await("New User", "Storing user name and phonenumber");
		press("Back");
		await("Click Options to proceed");
		press("Check Records");
		await("Record Store", "Kumaran - 90001234");
		press("Add");
		await("Add user");
		type("Lee", "90005678");
		press("Confirm");
		await("Record Store", "Kumaran - 90001234", "Lee - 90005678");
		press("Back");
		await("Click Options to proceed");
		press("Check Records");
		// Reopening Check Records reads both users back after leaving the screen, so the added
		// record was stored.
		assertEquals("Record Store\nKumaran - 90001234\n\nLee - 90005678\n\n", await("Lee - 90005678"));
	}
}
