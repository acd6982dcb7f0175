/*
 * Shows a main form with four commands and switches screens in commandAction by comparing the
 * incoming Command against the shared static instances. The OK and List Members commands build a
 * new form each time they are chosen. Back always returns to the main form, which is built once in
 * the constructor and kept for the life of the MIDlet.
 */
package AlraVio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class AlraVioMIDlet extends MIDlet implements CommandListener {

	private Form mMainForm;
	private Form okForm;
	private Form membersForm;
	/**
	 * commandAction matches commands by reference, so each form must add these same static
	 * instances rather than new Command objects with equal labels.
	 */
	public static final Command exit_command = new Command("Exit", Command.EXIT, 1);
	public static final Command list_command = new Command("List Members", Command.ITEM, 1);
	public static final Command back_command = new Command("Back", Command.ITEM, 3);
	public static final Command ok_command = new Command("Ok", Command.ITEM, 2);
	
	public AlraVioMIDlet() {
		
		this.mMainForm = new Form("HelloMIDlet");
		
		this.mMainForm.append("This is a test!\n");
		this.mMainForm.append("Done by WiQ");
		
		this.mMainForm.addCommand(list_command);
		this.mMainForm.addCommand(ok_command);
		this.mMainForm.addCommand(exit_command);
		this.mMainForm.addCommand(back_command);
		
		// This registration is needed for any of the four commands to reach commandAction; the
		// forms built later register themselves the same way.
		this.mMainForm.setCommandListener(this);
		
		
	}
	
	
	public void startApp() {
		// The main form is created in the constructor, so each call here, including a resume after
		// pauseApp, shows that same form.
		Display.getDisplay(this).setCurrent(this.mMainForm);

	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}


	public void commandAction(Command c, Displayable s) {
		if (c == exit_command) {
			notifyDestroyed();
		} else if (c == ok_command) {
			// A new form replaces okForm on every OK press, so any earlier one is simply dropped.
			this.okForm = new Form("Ok!");
			this.okForm.append("You Clicked OK!");
			this.okForm.addCommand(back_command);
			this.okForm.setCommandListener(this);
		Display.getDisplay(this).setCurrent(this.okForm);
		} else if (c == back_command) {
			// Back is attached to the main form and to both child forms, and from any of them it
			// returns to the single main form.
			Display.getDisplay(this).setCurrent(this.mMainForm);
		} else if (c == list_command) {
			this.membersForm = new Form("Project Members");
			this.membersForm.append("Prof. Alex Carter\n");
			this.membersForm.append("Prof Daniel B.\n");
			this.membersForm.append("Lee Wen Hao\n");
			this.membersForm.append("P. Kumaran\n");
			this.membersForm.append("Jamie Lin\n");
			this.membersForm.append("Tan Boon Keat\n");
			this.membersForm.append("Lim Hao Ran\n");
			this.membersForm.addCommand(back_command);
			this.membersForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(this.membersForm);
}}}
