/*
 * Drives the AlraVio MIDlet on one headless phone: checks that every expected member name is on
 * the members screen, then checks the Ok screen, and returns to the start screen after each.
 */
package suite;

import static org.junit.Assert.assertTrue;
import static suite.Phone.*;

import org.junit.Test;

public class AlraVioTest {

	@Test
	public void membersOkAndBack() {
		start("AlraVio.AlraVioMIDlet");
		await("HelloMIDlet", "Done by WiQ");
		press("List Members");
		String members = await("Project Members");
		String[] names = {"Prof. Alex Carter", "Prof Daniel B.", "Lee Wen Hao", "P. Kumaran", "Jamie Lin", "Tan Boon Keat", "Lim Hao Ran"};
		// The name is also the assertion message, so a failure says which member is missing.
		for (String name : names)
			assertTrue(name, members.contains(name));
		press("Back");
		await("HelloMIDlet");
		press("Ok");
		await("You Clicked OK!");
		press("Back");
		await("HelloMIDlet");
	}
}
