/*
 * Runs WiQ on one phone, in test-name order, each test starting on the screen the previous one
 * left. First, personal info is saved and edited. Then two queries are placed, checked and
 * deleted, and system info is shown. Last, the app is restarted after its personal record is
 * removed. The tests share the running MIDlet and its record stores, so only the first can run
 * alone, and renaming or reordering them breaks the chain.
 */
package suite;

import static org.junit.Assert.*;
import static suite.Phone.*;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** WiQ's jobs in the order a new user meets them, on one phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WiQTest {

	@Test
	public void a_firstStartSavesPersonalInfo() {
		start("WiQ.WiQMIDlet");
		await("Welcome to WiQ");
		await("Personal Info", "Welcome New User!");
		// The first-start info form must offer no Back command, though the same form opened from
		// the menu later does.
		for (Object command : commands(current()))
			assertNotEquals("Back", ((Command) command).getLabel());
		type("Jamie Lin", "5550123");
		press("Save Information");
		await("Personal Info Saved");
		press("OK");
		await("Server set up");
		press("OK");
		await("WiQ", "Place Query");
		// Entry 2 of the main list opens Personal Info, which must show what was just saved.
		choose(2);
		await("Personal Info", "Jamie Lin", "5550123");
		press("Back");
		await("Place Query");
		choose(2);
		await("Your name:");
		// The second save changes only the number, 5550123 to 5550124.
		type("Jamie Lin", "5550124");
		press("Save Information");
		await("Personal Info Saved");
		press("OK");
		await("Place Query");
		// After a later save, no server set-up alert must follow; the pause gives one time to
		// appear before the title is checked.
		pause(1000); // the server set up at the first save shows nothing more
		assertEquals("WiQ", current().getTitle());
	}

	@Test
	public void b_placesQueries() {
		choose(0);
		await("Buy and Sell");
		choose(0);
		await("Items for sale");
		choose(1);
		// Whole form: the description field with its default text, then an empty price field.
		assertEquals("Item for sale\nItem Description:Enter Description\nPrice:\n", await("Item for sale"));
		type("Red bicycle", "120");
		press("Save Query");
		await("Your query has been saved.");
		await("Place Query");

		choose(0);
		await("Lost and Found");
		choose(1);
		await("Lost items");
		choose(0);
		assertEquals("Item lost\nItem Description:Enter Description\n", await("Item lost"));
		type("Black umbrella");
		press("Save Query");
		await("Your query has been saved.");
		await("Place Query");
	}

	@Test
	public void c_checksAndDeletesQueries() {
		// Entry 1 of the main list checks saved queries by category; the bicycle went under Buy
		// and Sell, the umbrella under Lost and Found.
		choose(1);
		await("Buy and Sell");
		choose(0);
		await("Queries List", "1. Red bicycle");
		press("Details");
		String details = await("Item for Sale", "Red bicycle", "Asking Price:", "$120", "Creation Date:");
		assertFalse(details.contains("Budget:"));
		press("Delete");
		await("Confirm Delete?");
		press("Yes");
		await("Your query has been deleted");
		// With its only query deleted, the list screen is just its title line.
		assertEquals("Queries List\n", await("Queries List"));
		// On an empty list, Details and Delete each show an alert that returns to the list.
		press("Details");
		await("No Query to Display!");
		await("Queries List");
		press("Delete");
		await("No Query to Delete!");
		await("Queries List");
		press("Back");
		await("Select Category");
		choose(1);
		await("Queries List", "1. Black umbrella");
		press("Details");
		details = await("Item lost", "Black umbrella", "Creation Date:");
		assertFalse(details.contains("Price"));
		press("Back");
		await("Queries List");
		press("Back");
		await("Select Category");
		// Back to the main list, which d_ awaits.
		press("Back");
	}

	@Test
	public void d_showsSystemInfo() {
		await("Place Query");
		choose(3);
		await("System info screen", "Total Memory: ", "Free Memory: ", "Time: ", "Number of colors supported ");
	}

	@Test
	public void e_personalInfoMissingOnStart() throws Exception {
		// Deletes record 1 of PersonalStore through RMS in this JVM; the store and record must
		// exist from a_.
		RecordStore store = RecordStore.openRecordStore("PersonalStore", false);
		store.deleteRecord(1);
		store.closeRecordStore();
		MIDletBridge.getMIDletAccess().pauseApp(); // the phone pauses WiQ and starts it again
		MIDletBridge.getMIDletAccess().startApp();
		// The error alert comes first, then the Error screen that ends the app.
		await("Unable to open Personal Infomation!");
		await("Error", "Application terminated");
	}
}
