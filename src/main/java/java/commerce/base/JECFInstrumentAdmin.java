/*
 * Builds a 640x480 admin panel with two scrollable icon canvases: the left one lists instrument
 * types from the wallet's registry cursor, and the right one lists the instruments stored in the
 * wallet. Each icon label is also the key into a hashtable (types or instances) holding that row's
 * IDs and its InstrumentAdministration. Create and Edit build a DataStore whose token is that row
 * data and whose listener is this panel, then swap the cassette-supplied panel into the lower
 * area. On commit the store is forwarded to the parent as an ActionEvent source, and
 * async_actionPerformed passes it to handleDataStoreEvent, which adds or updates the instrument
 * depending on the token's class.
 */
package java.commerce.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.commerce.cassette.CassetteRegistry;
import java.commerce.cassette.InstrumentRegistryCursor;
import java.commerce.database.Blob;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.gui.InfoDialog;
import java.commerce.gui.req.StringRequester;
import java.commerce.gui.widget.ButtonPanel;
import java.commerce.gui.widget.IconCanvas;
import java.commerce.gui.widget.ImageButton;
import java.io.IOException;
import java.util.Hashtable;

public class JECFInstrumentAdmin
  extends Panel
implements JECFAdminPanelInterface, DataStoreListener {
    
    //////////////////////////////////////////////////////////////////
    // helper classes
    //////////////////////////////////////////////////////////////////
    
    class InstRowData {
	/**
	 * Row data for one stored instrument, kept in instances under its name; it also serves as the
	 * DataStore token for an edit, which tells handleDataStoreEvent to update instead of add.
	 */
	String 		name;
	Blob 		inst;
	RowID 		instID;
	RowID 		instTypeID;
	InstrumentAdministration instrumentAdmin;

	public InstRowData(String name, Blob inst, 
			   RowID instID, RowID instTypeID, 
			   InstrumentAdministration instrumentAdmin) {
	    this.name = name;
	    this.inst = inst;
	    this.instID = instID;
	    this.instTypeID = instTypeID;
	    this.instrumentAdmin = instrumentAdmin;
	}
    }

    /**
     * Row data for one instrument type, kept in types under the type name; as a DataStore token it
     * marks a creation, and its typeID is what wallet.addInstrument receives.
     */
    class InstTypeRowData {
	String 		type;
	RowID 		typeID;
	InstrumentAdministration instrumentAdmin;

	public InstTypeRowData(String type, RowID typeID, 
			       InstrumentAdministration instrumentAdmin) {
	    this.type = type;
	    this.typeID = typeID;
	    this.instrumentAdmin = instrumentAdmin;
	}
    }

    /**
     * Supplies the wallet, receives forwarded commit events and is asked to switchToMain on Okay
     * or Cancel.
     */
    JECFAdminDialog 	parent;
    /**
     * Instrument name to InstRowData; put replaces on equal names, so only the last row with a
     * given name can be reached from the canvas.
     */
    Hashtable instances    = new Hashtable();
    /**
     * Instrument type name to InstTypeRowData, filled by fillInstrumentTypes.
     */
    Hashtable types        = new Hashtable();
    /**
     * Requested size of every icon, on both canvases and in the name prompt.
     */
    Dimension iconSize     = new Dimension(80,40);
    MultimediaFactory	mediaProducer;
	
    ///////////// user interface vars
    ScrollPane 		instTypePane;
    ScrollPane 		instEditPane;
	
    IconCanvas 		instrumentTypes;
    IconCanvas 		instruments;
    Label 		lb_CreateInstruments;
    Label 		lb_EditInstruments;

    ButtonPanel 	buttonBar;
    ImageButton 	btCreate;
    ImageButton 	btOkay;
    ImageButton 	btCancel;
    ImageButton 	btEdit;
    ImageButton 	btDelete;
	
    ///////////// panel currently shown below the button bar
    Panel 		clientPanel;
	
    // constructor
    public JECFInstrumentAdmin(JECFAdminDialog parent)
    {
	super();

	this.parent = parent;
	this.mediaProducer = this.parent.getWallet().getMultimediaFactory();
		
	Font bigFont = new Font("Dialog", Font.BOLD, 14);
	Font smallFont = new Font("Helvitica", Font.PLAIN, 10);
	setLayout(null);
	// Layout is null, so every child below is placed absolutely: headings at y 0-24, panes at
	// 25-125, the button bar at 127-167 and the client panel from 170.
	reshape(insets().left,insets().top,640,480);

	// panel shows a canvas full of instument types
	instTypePane = new ScrollPane();
	// The scrollbar height is read first so the canvas height (100 minus it) fits the pane
	// vertically, while the width of 1024 scrolls horizontally inside the 320-wide pane.
	int hHeight = instTypePane.getHScrollbarHeight();
	instTypePane.reshape(0,25,320,100);
	add(instTypePane);
		
	instrumentTypes = new IconCanvas();
	instrumentTypes.reshape(0,0,1024,100-hHeight);
	instrumentTypes.setBackground(Color.lightGray);
	instrumentTypes.setFont(smallFont);
	instrumentTypes.setForeground(Color.black);
	instrumentTypes.setForegroundHilight(Color.white);
	instTypePane.add(instrumentTypes);
		
	// shows all instruments
	instEditPane = new ScrollPane();
	hHeight = instEditPane.getHScrollbarHeight();
	instEditPane.reshape(320,25,320,100);
	add(instEditPane);
		
	instruments = new IconCanvas();
	instruments.reshape(0,0,1024,100-hHeight);
	instruments.setBackground(Color.lightGray);
	instruments.setFont(smallFont);
	instruments.setForeground(Color.black);
	instruments.setForegroundHilight(Color.white);
	instEditPane.add(instruments);
		
	// headings
	lb_CreateInstruments = new Label("Create Instruments", Label.CENTER);
	lb_CreateInstruments.reshape(0,0,320,24);
	lb_CreateInstruments.setFont(bigFont);
	add(lb_CreateInstruments);
		
	lb_EditInstruments = new Label("Edit Instruments", Label.CENTER);
	lb_EditInstruments.reshape(320,0,320,24);
	lb_EditInstruments.setFont(bigFont);
	add(lb_EditInstruments);

	// top button bar
	buttonBar = new ButtonPanel();
	buttonBar.setLayout(null);
	buttonBar.reshape(0,127,640,40);
	add(buttonBar);

	// position is relative to button bar canvas insets
	btCreate = new ImageButton();
	btCreate.reshape(120,0,80,40);
	buttonBar.add(btCreate);
	// Each button gets an unselected and a pressed image.
	btCreate.setUnSel("bt_create.gif");
	btCreate.setSel("bt_create_dn.gif");
		
	btOkay = new ImageButton();
	btOkay.reshape(200,0,80,40);
	buttonBar.add(btOkay);
	btOkay.setUnSel("bt_okay.gif");
	btOkay.setSel("bt_okay_dn.gif");
		
	btCancel = new ImageButton();
	btCancel.reshape(280,0,80,40);
	buttonBar.add(btCancel);
	btCancel.setUnSel("bt_cancel.gif");
	btCancel.setSel("bt_cancel_dn.gif");
		
	btEdit = new ImageButton();
	btEdit.reshape(360,0,80,40);
	buttonBar.add(btEdit);
	btEdit.setUnSel("bt_edit.gif");
	btEdit.setSel("bt_edit_dn.gif");
		
	btDelete = new ImageButton();
	btDelete.reshape(440,0,80,40);
	buttonBar.add(btDelete);
	btDelete.setUnSel("bt_delete.gif");
	btDelete.setSel("bt_delete_dn.gif");

	// Both fills read from parent.getWallet(), so parent must already hold a wallet here.
	fillInstrumentTypes();
	fillInstruments();
    }
	
    // just loads the canvas full of all the instruments the
    // user has.
    void fillInstruments()
    {
	// Only the canvas is cleared; instances keeps old entries, which are overwritten by name as
	// rows are read again.
	instruments.clearItems();
		
	Wallet wallet = parent.getWallet();

	InstrumentCursor instCursor 
	    = wallet.instrumentCursor;


	try {

	    RowIterator iter;
	    MediaTracker tracker = new MediaTracker(instruments);
			
	    iter = instCursor.rows();
			
	    while(iter.hasMoreElements()) {
		// The db_ fields read below belong to the row just reached by nextRow(iter).
		instCursor.nextRow(iter);
		InstrumentAdministration instAdmin =
		    wallet.casRegistry.getInstrumentAdministration(instCursor.db_InstrumentID);
		System.out.println("InstrumentAdministration is real? " + instAdmin);

		// A DataStore with a null token, used only to rebuild the instrument so it can draw its
		// icon.
		DataStore inst = new DataStore(instCursor.db_InstrumentData, null);
		Instrument  instrument = instAdmin.getInstrument(inst);

		System.out.println("Instrument is real? " + instrument);

		Image	icon = instrument.getSimpleGraphic(wallet.getMultimediaFactory(),iconSize);
		tracker.addImage(icon,0);
		// Waiting inside the loop blocks until this icon is loaded before it is added, so the wait
		// after the loop has nothing left to do.
		tracker.waitForAll();
		instruments.addItem(instCursor.db_InstrumentName,icon);
		instances.put(instCursor.db_InstrumentName, 
			      new InstRowData(instCursor.db_InstrumentName, 
					      instCursor.db_InstrumentData, 
					      instCursor.getCurrentRowID(),
					      instCursor.db_InstrumentID,
					      instAdmin));
	    }
	    tracker.waitForAll();
	    instruments.layoutIcons();
	} catch (Exception ex) {
	    System.out.println("ERROR!!! " + ex.toString());
	    ex.printStackTrace(System.out);
	}
	return;
    }

    // fills in the instrument types canvas
    void fillInstrumentTypes()
    {
	instrumentTypes.clearItems();
	Wallet wallet = parent.getWallet();
	CassetteRegistry casRegistry = wallet.casRegistry;
	InstrumentRegistryCursor instTypeCursor 
	    = wallet.instRegCursor;

	try {

	    RowIterator iter;
	    MediaTracker tracker = new MediaTracker(instrumentTypes);
			
	    iter = instTypeCursor.rows();
			
	    while(iter.hasMoreElements()) {
		instTypeCursor.nextRow(iter);
		// The type administration is looked up by the registry row's ID, the same ID later stored
		// as typeID.
		InstrumentAdministration instrumentAdmin = 
		    casRegistry.getInstrumentAdministration(instTypeCursor.getCurrentRowID());
				
		Image icon = instrumentAdmin.getSimpleGraphic(mediaProducer,iconSize);
		tracker.addImage(icon,0);
		tracker.waitForAll();
		instrumentTypes.addItem(instTypeCursor.db_InstrumentType,icon);
		types.put(instTypeCursor.db_InstrumentType, 
			  new InstTypeRowData(instTypeCursor.db_InstrumentType, 
					      instTypeCursor.getCurrentRowID(), 
					      instrumentAdmin));
	    }
	    tracker.waitForAll();
	    instrumentTypes.layoutIcons();
	} catch (Exception ex) {
	    System.out.println("ERROR!!! " + ex.toString());
	    ex.printStackTrace(System.out);
	}
	return;
    }
	
	
    /////////////////////////////////////////////
    // generic client switcher...
    /////////////////////////////////////////////

    public void switchToClient(Panel c)
    {
	// Only one client panel is shown at a time; the old one is removed first so they do not stack.
	if (clientPanel != null) remove(clientPanel);
	clientPanel = c;
	// 640x310 fills the 480-high panel below the button bar.
	clientPanel.reshape(0,170,640,310);
	add(clientPanel);
    }
	
	
    ////////////////////////
    // data store handler
    public boolean dataStoreCommitted(DataStore ds) throws IOException {
	// forward this to the parent as an action event carrying
	// the data store as its source.
	parent.actionPerformed(
			       new ActionEvent(ds, 0, "DataStore event"));
	// Always returns true after forwarding; the store comes back as the event source, which
	// async_actionPerformed sends to handleDataStoreEvent.
	return true;
    }

    /**
     * The token's class decides the action: InstTypeRowData adds a new instrument, InstRowData
     * updates an existing one, and anything else throws.
     */
    void handleDataStoreEvent(DataStore ds)
	throws IOException {
	Wallet wallet = parent.getWallet();
	Object  obj = ds.getToken();

	// if the token is an object of type instType....
	// we are creating an instrument
	if(obj instanceof InstTypeRowData) {
	    InstTypeRowData instTypeRow = (InstTypeRowData) obj;
	    // it must be an new instrument
	    Instrument instrument = instTypeRow.instrumentAdmin.getInstrument(ds);

	    // A name already set by the creation panel is tried first; the user is only prompted when
	    // it is null.
	    String instrumentName = instrument.getName();

	    // keep asking for a name until the wallet accepts it
	    boolean okay = false;
	    String  requestHeader = "\nPlease enter a name for your instrument.";
	    // An IOException from addInstrument is taken to mean the name is taken: with "Card A"
	    // already stored, the header becomes "\nCard A has already been used..." and the name is
	    // cleared so the next pass prompts again; cancelling the prompt returns without saving.
	    while(okay == false) {
		if (instrumentName == null) {
		    // ask user for a name
		    instrumentName =  
			StringRequester.request(
						parent, 
						instTypeRow.instrumentAdmin.getSimpleGraphic(
											     mediaProducer,iconSize),
						"Enter a name for your instrument",
						requestHeader);
		    if (instrumentName == null)
			return;
		}

		// set name,
		instrument.setName(instrumentName);
		// The name is set before setObject so the stored data carries it.
		ds.setObject(instrument);

		try {
		    // put instrument in wallet...
		    wallet.addInstrument(instrumentName, instTypeRow.typeID, ds); 
		    okay = true;
		}
		catch(IOException e) {
		    requestHeader = "\n" + instrumentName + 
			" has already been used.\n\n" + 
			"Please choose a new name for your instrument.";
		    instrumentName = null;
		    okay = false;
		}
	    }
	    // redisplay.
	    fillInstruments();
	    return;
	}

	// if the token object is of type InstRowData...
	else if(obj instanceof InstRowData) {
	    // then we are updating and object and we don't have to
	    // ask for a name.
	    InstRowData instRow = (InstRowData) obj;
	    // An edit keeps its name and type, so no prompt is needed.
	    wallet.updateInstrument(instRow.name, 
				    instRow.instTypeID,
				    ds);

	    // update the hashtable entry too
	    instances.remove(instRow.name);
	    // The entry is rebuilt with the store's new blob so a later Edit opens the updated data;
	    // the icon is not redrawn.
	    instances.put(instRow.name,
			  new InstRowData(instRow.name,
					  ds.getBlob(),
					  instRow.instID,
					  instRow.instTypeID,
					  instRow.instrumentAdmin));

	    return;
	}

	// otherwise we are confused.
	throw new IOException("What is this that you send me?");
    }

	
    ////////////////////////
    // asyncronous handler
    ////////////////////////

    public void async_actionPerformed(ActionEvent e) {
	Object source = e.getSource();

	// a committed data store might be the source...
	if(source instanceof DataStore) {
	    try {
		handleDataStoreEvent((DataStore) source);
	    } catch (Exception ex) {
		System.out.println("DataStore handling problem: " + ex);
		ex.printStackTrace(System.out);
		InfoDialog.doDialog("Error", "The instrument was not saved: " + ex);
	    }
	    return;
	}

	// or a button...
	if( source == btCancel ) {
	    // Okay and Cancel behave the same, because changes are written when a store commits, not
	    // here.
	    parent.switchToMain();
	    return;
	} 		

	if( source == btOkay ) {
	    parent.switchToMain();
	    return;
	} 

	if( source == btCreate ) {
	    // create instrument interface
	    // Step 1: get name of selected instrument type
	    // Step 2: spawn interface, place on top of this panel
	    try {
		Panel p;
		// Any exception in these steps is only logged and the current view stays.
		String  instTypeName = instrumentTypes.getSelected().getName();
		InstTypeRowData  instTypeRow = (InstTypeRowData) types.get(instTypeName);

		// A null blob with the type row as token marks a new instrument; setListener makes this
		// panel receive the commit.
		DataStore ds = new DataStore(null,instTypeRow);
		ds.setListener(this);

		p = instTypeRow.instrumentAdmin.getNewInstrumentPanel(ds, mediaProducer,
									      new Dimension(640,300));

		switchToClient(p);
		return;
	    }
	    catch(Exception ex) {
		System.out.println("Exception: " + ex);
		ex.printStackTrace(System.out);
		return;
	    }
	}

	// user wants to edit an instrument
	if( source == btEdit ) {
	    try {
		String instName = instruments.getSelected().getName();
		InstRowData instRow = (InstRowData) instances.get(instName);
		// The existing blob with the instrument row as token marks an edit of stored data.
		DataStore ds = new DataStore(instRow.inst,instRow);
		ds.setListener(this);
		Panel instPanel = instRow.instrumentAdmin.getInstrumentEditPanel(ds, 
										 mediaProducer,
										 new Dimension(640,300));
		switchToClient(instPanel);
		return;
	    } catch (Exception ex) {
		System.out.println("Exception: " + ex);
		ex.printStackTrace(System.out);
	    }
	    return;
	}

	if( source == btDelete ) {
	    // Delete only shows this notice.
	    InfoDialog.doDialog("Not available",
				"This feature is currently turned off.");
	    return;
	} 	

	// Clicking an icon on either canvas only logs; Create and Edit read the selection when
	// pressed.
	if( source == instrumentTypes) {
	    System.out.println("instrumentType selected");
	    return;
	}

	if( source == instruments) {
	    System.out.println("instrument selected");
	    return;
	}


	return;
    }
}
