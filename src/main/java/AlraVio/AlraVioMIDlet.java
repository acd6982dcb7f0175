package AlraVio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class AlraVioMIDlet extends MIDlet implements CommandListener {

	private Form mMainForm;
	private Form subForm;
	private Form subForm2;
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
		
		this.mMainForm.setCommandListener(this);
		
		
	}
	
	
	public void startApp() {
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
			this.subForm = new Form("Ok!");
			this.subForm.append("You Clicked OK!");
			this.subForm.addCommand(back_command);
			this.subForm.setCommandListener(this);
		Display.getDisplay(this).setCurrent(this.subForm);
		} else if (c == back_command) {
			Display.getDisplay(this).setCurrent(this.mMainForm);
		} else if (c == list_command) {
			this.subForm2 = new Form("Project Members");
			this.subForm2.append("Prof. Alex Carter\n");
			this.subForm2.append("Prof Daniel B.\n");
			this.subForm2.append("Lee Wen Hao\n");
			this.subForm2.append("P. Kumaran\n");
			this.subForm2.append("Jamie Lin\n");
			this.subForm2.append("Tan Boon Keat\n");
			this.subForm2.append("Lim Hao Ran\n");
			this.subForm2.addCommand(back_command);
			this.subForm2.setCommandListener(this);
			Display.getDisplay(this).setCurrent(this.subForm2);
}}}
