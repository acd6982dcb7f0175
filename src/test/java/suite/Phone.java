package suite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: a phone in MicroEmulator's headless device, used as a person would, by its screens and commands.
    Run as a program (main), it drives a phone in its own JVM from lines on standard input. */
public class Phone {

	/**
	 * Milliseconds that start and await poll before failing.
	 */
	static final long WAIT = 40000;

	/** Starts the MIDlet and waits for its first screen. */
	public static void start(String midletClass) {
		Headless.main(new String[] {midletClass});
		long end = System.currentTimeMillis() + WAIT;
		// The MIDlet access and its first screen may appear after Headless.main returns, so both
		// are polled.
		while (MIDletBridge.getMIDletAccess() == null || display().getCurrent() == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no screen from " + midletClass);
			pause(50);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** The screen shown, as text: its title, then its contents one a line. */
	public static String screen() {
		Displayable d = current();
		// A null title shows as "null" instead of failing.
		StringBuffer text = new StringBuffer(String.valueOf(d.getTitle())).append('\n');
		if (d instanceof Alert)
			text.append(((Alert) d).getString());
		else if (d instanceof TextBox)
			text.append(((TextBox) d).getString());
		else if (d instanceof List)
			for (int i = 0; i < ((List) d).size(); i++)
				text.append(((List) d).getString(i)).append('\n');
		else if (d instanceof Form)
			for (int i = 0; i < ((Form) d).size(); i++) {
				Item item = ((Form) d).get(i);
				// Label and content are joined with no separator: label "Price:" and an empty
				// field give "Price:".
				if (item.getLabel() != null)
					text.append(item.getLabel());
				if (item instanceof StringItem)
					text.append(((StringItem) item).getText());
				else if (item instanceof TextField)
					text.append(((TextField) item).getString());
				else if (item instanceof ImageItem)
					text.append(((ImageItem) item).getImage() == null ? "[no image]" : "[image]");
				text.append('\n');
			}
		return text.toString();
	}

	/** Waits until the screen shown holds all of the texts; returns it. */
	public static String await(String... texts) {
		long end = System.currentTimeMillis() + WAIT;
		while (true) {
			String shown = screen();
			boolean all = true;
			// With no texts, returns the current screen at once.
			for (String t : texts)
				all &= shown.contains(t);
			if (all)
				return shown;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited for " + java.util.Arrays.asList(texts) + ", screen is:\n" + shown);
			pause(50);
		}
	}

	/** Presses the command with this label on the screen shown. */
	public static void press(String label) {
		Displayable d = current();
		for (Object c : commands(d))
			if (((Command) c).getLabel().equals(label)) {
				// The first command with this label wins.
				display().commandAction((Command) c, d);
				return;
			}
		throw new AssertionError("no command " + label + " on:\n" + screen());
	}

	/** Chooses entry i of the implicit list shown. */
	public static void choose(int i) {
		List list = (List) current();
		// Selected first, so a handler that reads the selected index sees i.
		list.setSelectedIndex(i, true);
		display().commandAction(List.SELECT_COMMAND, list);
	}

	/** Types the texts into the text box shown, or into the form's text fields in turn. */
	public static void type(String... texts) {
		// A text box takes only texts[0]. On a form, texts fill the text fields in item order;
		// more texts than fields run past the form's end and throw.
		Displayable d = current();
		if (d instanceof TextBox)
			((TextBox) d).setString(texts[0]);
		else
			for (int i = 0, t = 0; t < texts.length; i++)
				if (((Form) d).get(i) instanceof TextField)
					((TextField) ((Form) d).get(i)).setString(texts[t++]);
	}

	static Vector<?> commands(Displayable d) {
		try {
			// Displayable declares getCommands non-public, so it is reached by reflection; any
			// failure becomes a RuntimeException.
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			return (Vector<?>) m.invoke(d);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A JVM of its own on this test's class path, with these arguments. */
	static ProcessBuilder java(String... args) {
		java.util.List<String> command = new java.util.ArrayList<String>();
		// Same java binary and class path as this JVM, so the child finds the test classes and the
		// emulator.
		command.addAll(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(java.util.Arrays.asList(args));
		return new ProcessBuilder(command);
	}

	/** A second phone, in a JVM of its own, driven through the lines that main reads. */
	public static class Remote {
		final Process process;
		final PrintWriter in;
		final BufferedReader out;

		public Remote(String midletClass, String... properties) throws IOException {
			java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList(properties));
			args.add(Phone.class.getName());
			args.add(midletClass);
			process = java(args.toArray(new String[0])).redirectErrorStream(true).start();
			in = new PrintWriter(process.getOutputStream(), true);
			out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		}

		/** Sends a line; returns the screen after it, one line, or fails with what the phone said. */
		public String ask(String line) throws IOException {
			in.println(line);
			String answer;
			// Lines that start with neither "ok " nor "fail ", such as the child's own logging,
			// are skipped.
			while ((answer = out.readLine()) != null)
				if (answer.startsWith("ok "))
					return answer;
				else if (answer.startsWith("fail "))
					throw new AssertionError(line + ": " + answer);
			throw new AssertionError(line + ": the phone ended");
		}

		public void end() {
			process.destroy();
		}
	}

	/** Starts args[0], then reads lines "press L", "choose N", "type A|B", "await T" and answers each with "ok" and the
	    screen on one line, or "fail" and why. */
	public static void main(String[] args) throws Exception {
		start(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// A line with no space throws here, outside the try, and ends main.
			String verb = line.substring(0, line.indexOf(' ')), arg = line.substring(line.indexOf(' ') + 1);
			try {
				if (verb.equals("press"))
					press(arg);
				else if (verb.equals("choose"))
					choose(Integer.parseInt(arg));
				else if (verb.equals("type"))
					type(arg.split("\\|"));
				else
					await(arg);
				// Newlines become | so the screen fits one line: "Data\nFirst text\n" is sent as
				// "ok Data|First text|".
				System.out.println("ok " + screen().replace('\n', '|'));
			} catch (Throwable e) {
				System.out.println("fail " + e.getMessage().replace('\n', '|'));
			}
		}
		// Ends the JVM when input ends, even while emulator threads still run.
		System.exit(0);
	}
}
