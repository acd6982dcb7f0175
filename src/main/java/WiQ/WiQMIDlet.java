/*
 * Runs a phone MIDlet where a user saves a name and number, posts buy/sell or lost/found queries,
 * and browses or deletes them, with all data kept in record stores. startApp builds the screens,
 * reads the personal record to decide whether the user is new, then shows a splash and starts a
 * BtServer thread. After that, commandAction drives everything by matching the pressed command, or
 * else the current screen and its selected row. Personal info is one record of two UTF strings in
 * "PersonalStore". Queries are six-field records in "buysellStore" or "lostfoundStore", picked by
 * the shared category field. Viewing keeps viewQueryStore open and queryList aligned row for row
 * with dispQueriesList until Back or a delete.
 */
package WiQ;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/* WiQMIDlet :
    This class respresents the UI for the clien.
    It allows the user to enter, store, and
    view information about posted queries. 
*/

public class WiQMIDlet
        extends MIDlet
	implements CommandListener {
  /**
   * exitCommand serves both the main menu and the error form; one backCommand instance goes on
   * every sub-screen, so commandAction decides where Back leads from whichever screen is current.
   */
  private Command exitCommand, backCommand; // Commands user input
  
	private Display display;
  /**
   * Set by checkNew at start. While true, savePersInfo adds a record rather than overwriting
   * record 1, and the Personal Info form lacks its Back command.
   */
  private boolean newUser; // Checks if user has entered personal info
  private String userName; // Personal info strings
  private String userNum;  
  /**
   * Set only by appError; startApp reads it so the splash does not replace the error screen.
   */
  private boolean appFailed; // An error has terminated the application
  
  /**
   * Query kind: 1 wanted, 2 for sale, 3 lost, 4 found. It chooses the form layout and record
   * store, and is written into each saved record.
   */
  private short category;
  private Form persInfoForm;
  private Command saveInfoCommand;
  private TextField nameInfo, numInfo;

  private Form placeQueryForm;
  private TextField itemDescription;
  private TextField itemPrice;
  private Command saveQueryCommand;
  /**
   * Opened by getQueries and left open while the query list is shown, because deleteQuery
   * enumerates it; closed by Back from the list or inside deleteQuery before getQueries reopens
   * it.
   */
  private RecordStore viewQueryStore = null;
  
  private List dispQueriesList;
  private Command viewQueryDetailsCommand;
  /**
   * True once displayQueries has filled dispQueriesList; the clearing code in Back and deleteQuery
   * checks it before emptying the list and dropping queryList.
   */
  private boolean listPopulated;
  /**
   * Holds QueryInfo objects in the same order as the rows of dispQueriesList, so a selected row
   * index is also the vector index.
   */
  private Vector queryList;
  private Command backtoQueryListCommand;
  private Command deleteQueryCommand;
  private Command yesCommand, noCommand;
	/**
	 * Entry order here fixes the indices 0 to 3 that commandAction switches on.
	 */
	private List mainList = new List("WiQ",List.IMPLICIT);
	private List wantedAndSale,LostFound,function,selectView;
	private Form sysInfo;
  
  private BtServer appServer; // Bluetooth Server object
  
	/**
	 * Creates the forms and list empty so that init, run from startApp, can append fields and
	 * commands to them.
	 */
	public WiQMIDlet() {
		
		// Get the display for the MIDlet
		display = Display.getDisplay(this);
		
		// Create the main menu
		exitCommand = new Command("Exit",Command.EXIT, 1);
		
		persInfoForm = new Form("Personal Info");
    placeQueryForm = new Form("Place Query");
    dispQueriesList = new List("Queries List",List.IMPLICIT);

    // Add main select options - Place Query, Check Query, Edit Personal Info, System Info
		mainList.append("Place Query",null);
    mainList.append("Check Query",null);
    mainList.append("Edit Personal Info",null);
		mainList.append("System Info",null);

		mainList.addCommand(exitCommand);
		mainList.setCommandListener(this);
	}


	/**
	 * init must run before showSplash, which inserts into the Personal Info form and removes its
	 * Back command. checkNew must also run first, since it sets newUser, which showSplash reads.
	 */
	public void startApp() {
		init(); // Create, append and populate UI elements
		newUser = checkNew(); // Check if this is the first time running application
    if (!appFailed) // Leave the error screen up
      showSplash(); // Show the WiQ splash screen
	}


	public void pauseApp() {} // Pause not implemented


	/**
	 * Callers pass true only after a BtServer has been created; the Exit command passes false.
	 */
	public void destroyApp(boolean btActive) {
    if (btActive) // Bluetooth server connections may be open
      closeConns(); // Free bluetooth server connections
	}

	/**
	 * Named commands are handled first. Any other command, such as the implicit select of an
	 * IMPLICIT list, falls through to the branches that look at the current screen and its
	 * selected index.
	 */
	public void commandAction(Command command, Displayable displayable) {

		// Comparisons call equals on scr, so they still work while lists such as LostFound or
		// selectView have not been built yet.
		Displayable scr = display.getCurrent();

		if (command == exitCommand) {

			destroyApp(false);
			notifyDestroyed();

    } else if (command == saveInfoCommand) { // Personal Info form command

      savePersInfo(); // Save the Info in Personal Info Form
      // Later saves only update the record; the server is started once per run.
      if (appServer != null) // Bluetooth server already runs
        return;
      // Reached only by a first-time user, since showSplash starts the server right away for
      // returning users.
      appServer = new BtServer(this,display); // Object to send data through bluetooth
      
      // A failed server setup closes whatever connections exist and ends the MIDlet.
      if(!appServer.serverSetup) { // Error establishing server connections
				destroyApp(true);
				notifyDestroyed();
      }
			else
				new Thread(appServer).start(); // Run Bluetooth server as separate thread
		
    } else if (command == saveQueryCommand) { // Place Query form command
      
      saveQuery(); // Save the Info in Query form
    
    } else if (command == viewQueryDetailsCommand) { // Dispalay list command
      
      viewDetails(); // View details of the query from the list
     
    } else if (command == backtoQueryListCommand) // Details from command
      display.setCurrent(dispQueriesList); // To query list
    else if (command == deleteQueryCommand) { // Queries list command
      // Both the query list and the details form carry this command; the selection is checked
      // before asking for confirmation.
      int listRecId = dispQueriesList.getSelectedIndex(); // Get the query to be deleted
      
      if (listRecId == -1) { // The list does not have a highlighted record
        Alert noDispAlert = new Alert(null, "No Query to Delete!", null, AlertType.ERROR);
				noDispAlert.setTimeout(2000);
				display.setCurrent(noDispAlert,dispQueriesList);
      } else
        confirmDelete(); // Confirm user's action
    } else if (command == yesCommand) // Confirm form command
      deleteQuery(); // Delete the query
    else if (command == noCommand) // Confirm from command
      display.setCurrent(dispQueriesList); // Back to query list

		else if (command == backCommand)  {

			// Back from the two second-level category lists returns to the first-level "function"
			// list.
			if (scr.equals(wantedAndSale)) {
				display.setCurrent(function);
			}
			else if (scr.equals(LostFound)) {
				display.setCurrent(function);
			}
			else if (scr.equals(function)){
				display.setCurrent(mainList);
			}
			else if (scr.equals(sysInfo)){
				display.setCurrent(mainList);
			}
			else if (scr.equals(persInfoForm)) {
				display.setCurrent(mainList);
			}
			else if (scr.equals(placeQueryForm)) {
				// For lost/found, initQuery removed itemPrice from index 1. Appending it here
				// restores the two-field layout that the next initQuery expects.
				if (category == 3 || category == 4) {  
					placeQueryForm.append(itemPrice);
					display.setCurrent(LostFound);
				}
				else
					display.setCurrent(wantedAndSale);
			}
			else if (scr.equals(selectView)) {
				display.setCurrent(mainList);
			}
			else if (scr.equals(dispQueriesList)) {

				/* If the list is populated, then remove all list elements and clear the vector too */
				if (listPopulated) {
					// Deleting from the last index down keeps the remaining indices valid during
					// the loop.
					for (int i = dispQueriesList.size()-1; i >= 0; i--)
						dispQueriesList.delete(i);
					queryList = null;
					listPopulated = false;
				}
				/* Close record Store */
				try { 
					// getQueries left this store open; it is closed here because the list is no
					// longer shown.
					viewQueryStore.closeRecordStore();
				}
				catch(RecordStoreException e) {} 

				display.setCurrent(selectView);
			}

		}
		else if (scr.equals(mainList)) {
			// Main menu rows: 0 place, 1 view, 2 edit personal info, 3 system info.
			switch (mainList.getSelectedIndex()) {
				case 0:queryCommand();
				break;
        
        case 1:selectToView();
				break;

				// Fills the form with the values last loaded or saved, so editing starts from the
				// stored data.
				case 2:nameInfo.setString(userName); // Populate Personal Info Form with Strings
				numInfo.setString(userNum);
				display.setCurrent(persInfoForm);
				break;

				case 3:sysCommand();
				break;
			}
		}
		else if (scr.equals(function)) {
			switch (function.getSelectedIndex()) {
				case 0: BuyAndSell();
				break;
				case 1: LostAndFound();
			}
		}
		else if (scr.equals(wantedAndSale)) {
			switch (wantedAndSale.getSelectedIndex()) {
				// initQuery must run before the form is shown, because it resets the fields and
				// sets the title from category.
				case 0: category = 1;
                initQuery();
                display.setCurrent(placeQueryForm);
								break;
        case 1: category = 2;
                initQuery();
                display.setCurrent(placeQueryForm);
		}
		}
		else if (scr.equals(LostFound)) {
			switch (LostFound.getSelectedIndex()) {
				// Categories 3 and 4 make initQuery remove the price field from the form.
				case 0: category = 3;
                initQuery();
                display.setCurrent(placeQueryForm);
								break;
        case 1: category = 4;
                initQuery();
                display.setCurrent(placeQueryForm);
          break;
		}
		}
		else if (scr.equals(selectView)) {
			switch (selectView.getSelectedIndex()) {
          // Category 1 stands for both buy and sell here, because getQueries opens buysellStore
          // for 1 or 2; likewise 3 below covers lost and found.
          case 0:category = 1;
                getQueries();
                displayQueries();
                display.setCurrent(dispQueriesList);
								break;

          case 1:category = 3;
                getQueries();
                displayQueries();
                display.setCurrent(dispQueriesList);
		}
	}

}

	/**
	 * Builds the commands and form contents; it expects the forms and list created in the
	 * constructor.
	 */
	public void init() {
    
		backCommand = new Command("Back",Command.EXIT,5);
	
    /* Create Personal information form */
    nameInfo = new TextField("Your name:", "Enter name here",20,TextField.ANY);
    numInfo = new TextField("Mobile number:", "Enter number", 20, TextField.ANY);
    // Replaces the ANY constraint with PHONENUMBER, so only number-style input is accepted.
    numInfo.setConstraints(TextField.PHONENUMBER);
    
    saveInfoCommand = new Command("Save Information", Command.OK, 1);
    
    // Attach controls in Personal Info form 
    persInfoForm.append(nameInfo);
    persInfoForm.append(numInfo);
    persInfoForm.addCommand(saveInfoCommand);
    persInfoForm.addCommand(backCommand);
    persInfoForm.setCommandListener(this);
    
    /* Create  Query form */
    itemDescription = new TextField("Item Description:", "Enter Description", 256,TextField.ANY); 
    itemPrice = new TextField("Price:","Enter Price", 12,TextField.ANY);
    itemPrice.setConstraints(TextField.NUMERIC);
    saveQueryCommand = new Command("Save Query", Command.OK, 1);
    
    placeQueryForm.append(itemDescription);
    // itemPrice sits at index 1, right after the description; initQuery deletes index 1 and later
    // code re-appends it, relying on this position.
    placeQueryForm.append(itemPrice);
    placeQueryForm.addCommand(backCommand);
    placeQueryForm.addCommand(saveQueryCommand);
    placeQueryForm.setCommandListener(this);

    /* Create Queries List view */
    viewQueryDetailsCommand = new Command("Details", Command.OK, 1);
    
    /* Create Queries details view */ 
    backtoQueryListCommand = new Command("Back", Command.BACK, 1);
		// deleteQueryCommand goes on both the query list and each details form; both paths end in
		// deleteQuery via yesCommand.
		deleteQueryCommand = new Command ("Delete", Command.ITEM, 2);
		yesCommand = new Command("Yes", Command.OK, 1);
		noCommand = new Command("No", Command.CANCEL, 2);	
		
		dispQueriesList.addCommand(backCommand);
    dispQueriesList.addCommand(viewQueryDetailsCommand);
		dispQueriesList.addCommand(deleteQueryCommand);
    dispQueriesList.setCommandListener(this);
    
    listPopulated = false;

	}

  /* Display Splash Screen */
	public void showSplash() {     
    // Stays null if the image cannot be loaded, so the alert then shows only its text.
    Image SplashPic = null;
		try {
      
      SplashPic = Image.createImage("/WiQ/wiq.png"); // Load the logo in the apps JAR
       
			}
			catch(IOException e) {}
      
      /* Load and show the splash screen as an Alert */
      AlertType SplashAlertType = AlertType.INFO;
      Alert SplashAlert = new Alert(null,"Welcome to WiQ",SplashPic,SplashAlertType);
      SplashAlert.setTimeout(2500);
      
      // The welcome item inserted at index 0 is removed again by savePersInfo on the first save.
      if (newUser) { // Use has not entered Personal Info
        StringItem newString = new StringItem(null,"Welcome New User!");
        persInfoForm.insert(0,newString); // Only when first time
        persInfoForm.removeCommand(backCommand); // Do not have user go back before entering info
        display.setCurrent(SplashAlert, persInfoForm);
      }
      else {
        display.setCurrent(SplashAlert, mainList);
        // A returning user gets the Bluetooth server at once; a new user gets it after saving
        // personal info.
        appServer = new BtServer(this, display); // Create and run Bluetooth server
        if(!appServer.serverSetup) { // Bluetooth engine not initialized
            destroyApp(true);
            notifyDestroyed();
          }
          else
            new Thread(appServer).start();
      }
	}


	/* Check if running application for the first time
     Based on whether personal info record store exists */
  public boolean checkNew() {

    // Returns true only when "PersonalStore" does not exist. Otherwise it loads name and number
    // from record 1 and returns false. On a store error it shows the error screen and returns
    // false.
    RecordStore PersonalStore = null;

    boolean exists = true;
    boolean notNew = true;
	
    try {
      PersonalStore = RecordStore.openRecordStore("PersonalStore", false); 
    }
    catch (RecordStoreNotFoundException e) {
      exists = false;
    }
    catch (RecordStoreException d) {
      // Returning false here leaves newUser false, but appFailed keeps startApp from showing the
      // splash over the error screen.
      appError(true);
      return false;
    }
    
    if (exists) { // If personal info, record store does not exist, user is new
      
      byte[] record = null; 
      
      try {
          // Record 1 is the first record added by savePersInfo in a freshly created store.
          record = PersonalStore.getRecord(1);
      }
      catch (RecordStoreException e) {
          appError(true);
          return false;
      }
      // Fields are read in the same order savePersInfo writes them: name, then number.
      ByteArrayInputStream bais = new ByteArrayInputStream(record);
      DataInputStream input = new DataInputStream(bais);

      // Get personal info from personal info dtaa
      try {
          userName = input.readUTF();
          userNum = input.readUTF();
      }
      catch (IOException e) {
          // A parse failure shows the error screen, but the store is still closed below and the
          // method returns false.
          appError(true);
      }
      try {
          PersonalStore.closeRecordStore();
      }
      catch (RecordStoreException e) {}
      
      notNew = true;
    }
    else {
      
      notNew = false;
    }
    // notNew is true exactly when the store was opened, so the result means the user is new.
    return !notNew;
  }

  /* Error handling for record store operations */
  public void appError(boolean pers) {
    Alert PersErrorAlert;
    AlertType PersErrorAlertType = AlertType.ERROR;

    if (pers)
      PersErrorAlert = new Alert("Error", "Unable to open Personal Infomation!", null, PersErrorAlertType);
    else
      PersErrorAlert = new Alert("Error", "Unable to open Query Store!", null, PersErrorAlertType);
    PersErrorAlert.setTimeout(2000);
    appFailed = true;
    Form errorForm = new Form("Error");
    errorForm.append("Application terminated");
    errorForm.addCommand(exitCommand);
    errorForm.setCommandListener(this);
    display.setCurrent(PersErrorAlert, errorForm);
  }
  
  /* Save or update Personal information in Persoanl Info form */
  
  public void savePersInfo() {
    
    RecordStore PersonalStore = null;

    boolean updated = true;

    try {
      // Passing true creates the store on a first save, so addRecord can create record 1.
      PersonalStore = RecordStore.openRecordStore("PersonalStore", true); // Open Record Store - Create if it does not exist
    }
    catch (RecordStoreException d) {
      appError(true);
      return;
    }
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream outputStream = new DataOutputStream(baos);

    // Write Personal Info strings into byte array
    try { 
      outputStream.writeUTF(nameInfo.getString());
      outputStream.writeUTF(numInfo.getString());
    }
    catch (IOException e){
      appError(true);
    }
    
    byte[] data = baos.toByteArray();
    
    try {
      // A new user's first save adds the record; every later save overwrites record 1, which
      // checkNew reads.
      if (newUser)
        PersonalStore.addRecord(data, 0, data.length);
      else
        PersonalStore.setRecord(1, data, 0, data.length);
    }
    catch(RecordStoreException e) {
      updated = false;
    }
    
    try { 
      PersonalStore.closeRecordStore();
    }
    catch (RecordStoreException e) {}

    // First-save cleanup: removes the welcome item from index 0 and gives the form its Back
    // command again.
    if (newUser) {
      persInfoForm.delete(0);
      persInfoForm.addCommand(backCommand);
      newUser = false;
    }
    Alert savedAlert;
    // In-memory name and number change only when the write succeeded, so they match what the store
    // holds.
    if (updated) {
      savedAlert = new Alert("Saved", "Personal Info Saved", null, AlertType.INFO);
      userName = nameInfo.getString();
      userNum = numInfo.getString();
    }
    else
      savedAlert = new Alert("Error", "Error Saving. Changes Discarded!", null, AlertType.WARNING);
    
    display.setCurrent(savedAlert, mainList);

  }
  
  /**
   * Resets the form for the current category. Buy and sell keep the price field; lost and found
   * remove it from index 1.
   */
  public void initQuery() {
    
    itemDescription.setString("Enter Description");
    
    switch (category) {
      case 1: placeQueryForm.setTitle("Item wanted");
              // A NUMERIC field rejects the non-numeric placeholder in setString, so the
              // constraint is switched to ANY before the text is set.
              itemPrice.setConstraints(TextField.ANY);
              itemPrice.setString("Enter Price");
              itemPrice.setConstraints(TextField.NUMERIC);
              break;

      case 2: placeQueryForm.setTitle("Item for sale");
              itemPrice.setConstraints(TextField.ANY);
              itemPrice.setString("Enter Price");
              itemPrice.setConstraints(TextField.NUMERIC);
              break;

      case 3: placeQueryForm.setTitle("Item lost");
              // Removes itemPrice at index 1; Back and saveQuery append it again.
              placeQueryForm.delete(1);
              break;

      case 4: placeQueryForm.setTitle("Item found");
              placeQueryForm.delete(1);
              break;
    }
  }
  
  /**
   * Picks the record store from category, appends one record through writeQuery, then closes the
   * store.
   */
  public void saveQuery() {
    
    RecordStore queryStore = null;

    switch (category) {
      case 1: // Query_BUY
      case 2: // Query_SELL
              try {
                queryStore = RecordStore.openRecordStore("buysellStore", true);
              }
              catch (RecordStoreException e) { appError(false); }
              break;

      case 3: // Query_LOST
      case 4: // Query_FOUND
              // Puts the price field back for the next form use and sets it to "0", so lost/found
              // records still carry six fields with price "0".
              placeQueryForm.append(itemPrice);
              itemPrice.setString("0");
              try {
                queryStore = RecordStore.openRecordStore("lostfoundStore", true);
              }
              catch (RecordStoreException e) { appError(false); }
              break;
    }

    writeQuery(queryStore); // Write Query into the record store
    
    try {
      queryStore.closeRecordStore();
    }
    catch (RecordStoreException e) {}
  } 

    /**
     * Record layout: description, price, creation time in ms, category as short, user name, user
     * number. getQueries reads these fields back in the same order.
     */
    void writeQuery(RecordStore queryStore) {

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream outputStream = new DataOutputStream(baos);

    // Stored as milliseconds via getTime; viewDetails turns it back into day, month, year and
    // time.
    Date currDate = new Date(); // Current date for the Query
    
    // Write Query Information
    try {
      outputStream.writeUTF(itemDescription.getString());
      outputStream.writeUTF(itemPrice.getString());
      outputStream.writeLong(currDate.getTime());
      outputStream.writeShort(category);
      // The poster's name and number come from the saved personal info, not from this form.
      outputStream.writeUTF(userName);
      outputStream.writeUTF(userNum); 
    }
    catch (IOException e){
      appError(false);
    }
    
    byte[] data = baos.toByteArray();

    boolean saved = true;
    Alert savedAlert = null;

    try {
      // The record store assigns the new record id; deleteQuery later finds records by enumeration
      // rather than by a stored id.
      queryStore.addRecord(data, 0, data.length);
    }
    catch (RecordStoreFullException e){
      saved = false;
      savedAlert = new Alert("Error", "No space for new queries!" + " Query Discarded", null, AlertType.WARNING);
    }
    catch (RecordStoreException e) {
      saved = false;
      savedAlert = new Alert("Error", "Query could not be saved!", null, AlertType.WARNING);
    }

    if (saved) {
      savedAlert = new Alert("Saved", "Your query has been saved.", null, AlertType.CONFIRMATION);
      savedAlert.setCommandListener(null);
    }

    // Every path above has set savedAlert, either in a catch or in the saved branch.
    savedAlert.setTimeout(2500);
    display.setCurrent(savedAlert, mainList);
}

  /**
   * Opens the store for category into viewQueryStore and leaves it open. Each record becomes a
   * QueryInfo that keeps its record id, and the objects go into a new queryList in enumeration
   * order.
   */
  public void getQueries() {

    // Open required Query store
    switch (category) {

      case 1: // Query_BUY
      case 2: // Query_SELL
                    try { viewQueryStore = RecordStore.openRecordStore("buysellStore", true); }
                    catch (RecordStoreException e) { appError(false); }
                    break;

      case 3: // Query_LOST
      case 4: // Query_FOUND
                    try {
                      viewQueryStore = RecordStore.openRecordStore("lostfoundStore", true);
                    }
                    catch (RecordStoreException e) { appError(false); }
                    break; 
    }

    queryList = new Vector(); // Vector to hold in-memory copy of all queries found

    RecordEnumeration re = null;

    try {
      // No filter or comparator and keepUpdated false, so the enumeration covers every record in
      // the store's own order.
      re = viewQueryStore.enumerateRecords(null, null, false);
    }
    catch (RecordStoreException e) {}


    try {
      while (re.hasNextElement()) {

        int id = re.nextRecordId(); // Get the next record ID

        // Read the current record from the record store
        ByteArrayInputStream bais = new ByteArrayInputStream(viewQueryStore.getRecord(id));
        DataInputStream inputStream = new DataInputStream(bais);
        
        // Read in all 6 item of the query information
        try {

          // Field order must match writeQuery. For example, a record written as "Bike", "50",
          // time, 2, name, number comes back into the same six variables.
          String itemDescription = inputStream.readUTF();
          String itemPrice = inputStream.readUTF();

          Date queryDate = new Date(inputStream.readLong());  // For displaying user friendly date
          short queryCategory = inputStream.readShort();
          String userName = inputStream.readUTF();
          String userNumber = inputStream.readUTF();

          QueryInfo currQuery = new QueryInfo(itemDescription, itemPrice, queryDate, queryCategory, userName, userNumber, id ); // Create a temporary object to store query nformation in memory
          queryList.addElement(currQuery); // Add each query read from record store to vector
        }
        catch(EOFException eofe) {}
      }
    }
    catch (IOException e) {}
    catch (RecordStoreException e) {}

    // Clean up
    re.destroy();
    
  }
  /**
   * Appends one numbered row per queryList element, starting at 1. A description longer than 20
   * characters is cut to its first 20 and followed by "...".
   */
  public void displayQueries() {
    int vecNum = queryList.size();

    for (int i = 0; i < vecNum; i++) {

      boolean longString = false;
      String queryItemDesc = ((QueryInfo)queryList.elementAt(i)).itemDescription;

      // A 25-character description, for example, becomes its first 20 characters plus "...".
      if (queryItemDesc.length() > 20) {
        queryItemDesc = queryItemDesc.substring(0,20);
        longString = true;
      }

      if (!longString)
        dispQueriesList.append((i+1) + ". " + queryItemDesc + "\n", null);
      else
        dispQueriesList.append((i+1) + ". " + queryItemDesc + "..." + "\n", null);
    }
    listPopulated = true;
  }
  
  /**
   * The selected row index is used directly as the queryList index. A price line is shown only for
   * categories 1 and 2, with its label chosen by category.
   */
  public void viewDetails() {
    
    int queryIndex = dispQueriesList.getSelectedIndex();
    if (queryIndex == -1) {
      Alert noDispAlert = new Alert(null, "No Query to Display!", null, AlertType.ERROR);
      noDispAlert.setTimeout(2000);
      display.setCurrent(noDispAlert,dispQueriesList);
    }
    else {
      Form queryDetailsForm = new Form("Query Details");
      Calendar calendar = Calendar.getInstance();

      QueryInfo currQuery = (QueryInfo)queryList.elementAt(queryIndex);
      short currCategory = currQuery.queryCategory;

      switch(currCategory) {

      case 1: queryDetailsForm.setTitle("Item wanted");break;
      case 2: queryDetailsForm.setTitle("Item for Sale"); break;
      case 3: queryDetailsForm.setTitle("Item lost");break;
      case 4: queryDetailsForm.setTitle("Item found");break;
      
      }

      queryDetailsForm.append("Description:\n");
      
      queryDetailsForm.append(currQuery.itemDescription + "\n");
      
      if(currCategory == 1) {
        queryDetailsForm.append("Budget:\n");
        queryDetailsForm.append( "$" + currQuery.itemPrice + "\n" );
      }

      else if(currCategory == 2) {
        queryDetailsForm.append("Asking Price:\n");
        queryDetailsForm.append( "$" + currQuery.itemPrice + "\n" );
      }

      queryDetailsForm.append("Creation Date:\n");
      
      calendar.setTime(currQuery.queryDate);
      int day = calendar.get(calendar.DATE);
      // Calendar months count from 0, so 1 is added; for example, MONTH 0 prints as 1 for January.
      int month = calendar.get(calendar.MONTH) + 1;
      int year = calendar.get(calendar.YEAR);

      queryDetailsForm.append(day + "/" + month + "/" + year + "\n");

      int hour = calendar.get(calendar.HOUR_OF_DAY);
      int mins = calendar.get(calendar.MINUTE);

      // Pads minutes below 10; hour 9 and minute 5 print as "9:05 hrs".
      if (mins < 10)
        queryDetailsForm.append(hour + ":" + "0" + mins + " hrs\n");
      else
        queryDetailsForm.append(hour + ":" + mins + " hrs" + "\n");

      queryDetailsForm.addCommand(backtoQueryListCommand);
      queryDetailsForm.addCommand(deleteQueryCommand);

      queryDetailsForm.setCommandListener(this);
      display.setCurrent(queryDetailsForm);
    }
  }

  /**
   * Plays the warning sound and shows a Yes/No form; commandAction sends Yes to deleteQuery and No
   * back to the list.
   */
  public void confirmDelete() {
    
    Form confirmDel = new Form("Delete");
    AlertType del = AlertType.WARNING;
    del.playSound(display);
    confirmDel.append("\nConfirm Delete?");
    confirmDel.addCommand(yesCommand);
    confirmDel.addCommand(noCommand);
    confirmDel.setCommandListener(this);
    display.setCurrent(confirmDel);
  }

  /**
   * Finds the record by enumerating viewQueryStore again and taking the (index+1)-th id. It relies
   * on the enumeration returning records in the same order as in getQueries.
   */
  public void deleteQuery() {
    int listRecId = dispQueriesList.getSelectedIndex(); // Get the query to be deleted
      
    if (listRecId == -1) { // The list does not have a highlighted record
      Alert noDispAlert = new Alert(null, "No Query to Delete!", null, AlertType.ERROR);
      noDispAlert.setTimeout(2000);
      display.setCurrent(noDispAlert,dispQueriesList);
    } else {

      int queryRecId = -1;
      RecordEnumeration re = null;
      try { re = viewQueryStore.enumerateRecords(null, null, false); }
      catch (RecordStoreException e) {}

      // Selected row 2, for example, makes three nextRecordId calls, and the third id is the one
      // deleted.
      for(int i = 0; i <= listRecId; i++) {
        
        try { queryRecId = re.nextRecordId(); } // Check ID of the query to delete from record store
        catch (RecordStoreException e) {}
      }
      
      try {
        viewQueryStore.deleteRecord(queryRecId); 
      }
      catch (RecordStoreException e) {
      }
      
      // The list and vector are cleared before getQueries and displayQueries rebuild them;
      // otherwise the rows would be appended twice.
      if (listPopulated) {
        for (int i = dispQueriesList.size()-1; i >= 0; i--) 
          dispQueriesList.delete(i);
        queryList = null;
        listPopulated = false;
      }
      
      // getQueries reopens the store below, so it is closed here before that call.
      try { 
	      viewQueryStore.closeRecordStore();
      }
      catch(RecordStoreException e) {} 

      Alert deletedAlert = new Alert("Deleted", "Your query has been deleted", null, AlertType.CONFIRMATION);
      deletedAlert.setTimeout(2000);
      getQueries();
      displayQueries();
      display.setCurrent(deletedAlert, dispQueriesList);
    }
  }
  /**
   * Builds a fresh category list on every call, replacing the previous selectView object.
   */
  public void selectToView() {

  selectView = new List("Select Category",List.IMPLICIT);
  selectView.append("Buy and Sell",null);
  selectView.append("Lost and Found",null);
  selectView.addCommand(backCommand);
  selectView.setCommandListener(this);
  display.setCurrent(selectView);

  }

  /**
   * Builds a fresh first-level category list; its rows 0 and 1 lead to BuyAndSell and
   * LostAndFound.
   */
  public void queryCommand() {

  function = new List("Select Category",List.IMPLICIT);
  function.append("Buy and Sell",null);
  function.append("Lost and Found",null);
  function.addCommand(backCommand);
  function.setCommandListener(this);
  display.setCurrent(function);

  }

  /**
   * Rows 0 and 1 map to categories 1 and 2 in commandAction.
   */
  public void BuyAndSell(){
 
  wantedAndSale = new List("Select Category",List.IMPLICIT);
  wantedAndSale.append("Items wanted",null);
  wantedAndSale.append("Items for sale",null);
  wantedAndSale.addCommand(backCommand);
  wantedAndSale.setCommandListener(this);
  display.setCurrent(wantedAndSale);

  }

  /**
   * Rows 0 and 1 map to categories 3 and 4 in commandAction.
   */
  public void LostAndFound(){
  LostFound = new List("Select Category",List.IMPLICIT);
  LostFound.append("Lost items",null);
  LostFound.append("Found items",null);
  LostFound.addCommand(backCommand);
  LostFound.setCommandListener(this);
  display.setCurrent(LostFound);
  }

  /**
   * Shows memory figures, the current time and the colour count. Calendar.HOUR is the 12-hour
   * clock and fields are not padded, so 3:05:07 prints as "3:5:7".
   */
  public void sysCommand() {
  Runtime runtime = Runtime.getRuntime();
  Calendar calendar = Calendar.getInstance();

  sysInfo = new Form("System info screen");
  String totalmem = Long.toString(runtime.totalMemory());
  String freemem = Long.toString(runtime.freeMemory());
  String time = Integer.toString(calendar.get(Calendar.HOUR)) + ":" +
                Integer.toString(calendar.get(Calendar.MINUTE)) + ":" +
                Integer.toString(calendar.get(Calendar.SECOND));
  int colornum = display.numColors();

  sysInfo.append( "Total Memory: " + totalmem + "\n");
  sysInfo.append( "Free Memory: " + freemem + "\n");
  sysInfo.append( "Time: " + time + "\n");
  sysInfo.append( "Number of colors supported " + colornum + "\n");
  sysInfo.addCommand(backCommand);
  sysInfo.setCommandListener(this);
  display.setCurrent(sysInfo);
  }
  
  /**
   * Each close has its own try, so a failure on one does not skip the other; catching Exception
   * also covers appServer or its fields being null.
   */
  public void closeConns() {
    
    try {  appServer.scn.close(); } catch (Exception e) {}
    try { appServer.conn.close(); } catch (Exception e) {}
  
  }
}
