package java.commerce.base;

import java.commerce.cassette.ActionBuilderRegistryCursor;
import java.commerce.cassette.CasAdmPrmtImpl;
import java.commerce.cassette.CasUsrPrmtImpl;
import java.commerce.cassette.CassetteAdminPermit;
import java.commerce.cassette.CassetteGate;
import java.commerce.cassette.CassetteRegistry;
import java.commerce.cassette.CassetteRegistryCursor;
import java.commerce.cassette.CassetteUserPermit;
import java.commerce.cassette.InstrumentRegistryCursor;
import java.commerce.cassette.ProtocolRegistryCursor;
import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.DuplicateItemException;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RoleKey;
import java.commerce.database.Row;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.database.TableOwnerPermit;
import java.commerce.database.Transaction;
import java.commerce.database.WalletHook;
import java.commerce.database.WalletOwnerPermit;
import java.commerce.gui.image.GenericImage;
import java.commerce.log.TransactionLog;
import java.commerce.log.TxLogCursor;
import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class Wallet implements WalletGate, CassetteGate {

  private boolean loggedIn = false;
  private String walletID;
  private String pathname;
  private WalletOwnerPermit theWallet;
  private DatabaseOwnerPermit theDB;
  private TableOwnerPermit generalInfoTable;
  private GeneralInfoRow generalInfoRow;
  private RowID generalInfoRowID;
  private TableOwnerPermit brandingImageTable;
  private TxLogCursor txLogCursor;
  private PreferenceCursor preferenceCursor;
  private CassetteRegistryCursor cregistryCursor;
  private ActionBuilderRegistryCursor abregistryCursor;
  InstrumentRegistryCursor instRegCursor;
  private ProtocolRegistryCursor protRegCursor;
  private InstProtRelationCursor ipRelationCursor;
  private ProtABRelationCursor protABRelationCursor;
  InstrumentCursor instrumentCursor;
  private MultimediaFactory mmfactory;

  /* Cassette Protocol variables */
  CassetteRegistry  casRegistry;

  /**
   * Opens the wallet database at the given path, creating it on first use, then opens or creates
   * every wallet table in a fixed order and builds the cassette registry from the cursors, then
   * checks the passphrase and closes the database again if it is wrong. Any failure along the way
   * is raised as an Error, not a checked exception.
   */
  Wallet(String pathname, String userID, String passphrase)
    throws Exception
  {
    RoleKey		key;

    this.walletID = new String(userID);
    this.pathname = pathname;

    // The null check runs after walletID is set so the error can name the user. A null userID has
    // already failed earlier, when it was copied.
    if (this.pathname == null)
      throw new Error("User name not found: "+walletID);

    key = new RoleKey("wallet-user");

    theWallet = WalletHook.openWalletOwnerPermit();
    try
    {
      // The first attempt always tries to create the database. A DuplicateItemException is the
      // normal sign that it already exists, and that case falls through to opening it.
      theDB = theWallet.makeDatabase(new Ticket(key), this.pathname, null, null, null);
    }
    catch (Exception e)
    {
      if (e instanceof DuplicateItemException)
      {
        // the database already exists, so open it instead
        try
        {
          // Opens the existing database; any failure here is fatal for the wallet.
          theDB = theWallet.openDatabaseOwnerPermit(new Ticket(key), this.pathname, false);
        }
        catch (Exception ee)
        {
          ee.printStackTrace();
          throw new Error("Error opening database");
        }
      }
      else
      {
        System.out.println(" ==> Wallet: error from makeDatabase");
        throw new Error("Error locating database");
      }
    }

    // Check if necessary Wallet database tables exist; create them if not.

    initGeneralInfoTable(key);
    initBrandingImageTable(key);
    // Transaction log setup hands a user permit for this partly built wallet to TransactionLog.
    // Only the GeneralInfo and branding tables are open when this runs.
    initTransactionLogTable(key);
    initPreferenceCursorTable(key);
    initCassetteRegistryTable(key);
    initActionBuilderRegistryTable(key);
    initInstrumentRegistryTable(key);
    initProtocolRegistryTable(key);
    initInstProtRelationTable(key);
    initProtABRelationTable(key);
    initInstrumentTable(key);

    // Must come after all the init calls, because the registry is built from cursors those calls
    // fill in. If it ran earlier it would get nulls.
    casRegistry = new CassetteRegistry(cregistryCursor,abregistryCursor,instRegCursor,protRegCursor,
                                       protABRelationCursor,ipRelationCursor);

    if (!checkPassphrase(passphrase))
    {
      close();
      throw new Error("Wallet passphrase incorrect");
    }
  }


  /**
   * Compares the passphrase with the SHA-256 digest kept in the preferences. A wallet that keeps
   * none yet (a new one, or one made before digests were kept) keeps this passphrase's digest.
   */
  boolean checkPassphrase(String passphrase)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
      try
      {
        return MessageDigest.isEqual(digest, (byte[]) preferenceCursor.get("JECF.Passphrase"));
      }
      catch (NoSuchItemException e)
      {
        preferenceCursor.set("JECF.Passphrase", digest);
        return true;
      }
    }
    catch (Exception e)
    {
      throw new Error("Error checking passphrase");
    }
  }


  /**
   * Opens JECF.GeneralInfo, or on first use creates it with exactly one default row whose version
   * is "1". It then loads the first row into the cached copy and checks that it belongs to this
   * user and version. Any error other than NoSuchItemException on open is fatal.
   */
  private final void initGeneralInfoTable(RoleKey key)
  {
    // If the GeneralInfo table has not yet been created, then create one.

    try {
      generalInfoTable = theDB.openTableOwnerPermit(new Ticket(key), "JECF.GeneralInfo");
    }
    catch (Exception  e)
    {
      // If simply no such table: then create one, and create one default row

      if (!(e instanceof NoSuchItemException))
        throw new Error("Error opening GeneralInfoTable");

      // The first entry in the GeneralInfo table is the
      // file format version identifier "1".

      try
      {
        Transaction tx = Transaction.beginTransaction();

        generalInfoTable =
          theDB.makeTable(new Ticket(key),
                          "JECF.GeneralInfo",
                          GeneralInfoRow.GetTableDescriptor(),
                          tx, null, null, null, null, false);

        // Initialize the default row.
        generalInfoRow =
          new GeneralInfoRow("1",
                             walletID,
                             "(no email address)",
                             "USEnglish",
                             "USD",
                             "(no passphrase)");
        // Only the table creation and its single default row share this transaction.
        generalInfoTable.addRow(generalInfoRow, tx);

        tx.commit();
      }

      catch (Exception ee)
        {
          throw new Error("Error initializing default row in GeneralInfo table");
        }
    }

    System.out.println(" ==> Wallet: GeneralInfo table is open.");

    // Assertion: The GeneralInfo table has been previously created and
    // populated with one default row.  Get the first row.

    try
      {
        // Only the first row is read; the rest of the code relies on the table holding exactly one
        // row. An empty table makes nextElement throw, which is reported as a read error.
        Row row = (Row) generalInfoTable.listOfRows().nextElement();

        // This row ID is kept so setPrefs can update the same row later.
        generalInfoRowID = row.getRowID();

        String version = GeneralInfoRow.ExtractVersion(row);
        String userID = GeneralInfoRow.ExtractUserID(row);
        String email = GeneralInfoRow.ExtractEmail(row);
        String language = GeneralInfoRow.ExtractLanguage(row);
        String defaultCurrency = GeneralInfoRow.ExtractDefaultCurrency(row);
        String emergencyPassphrase = GeneralInfoRow.ExtractEmergencyPassphrase(row);

        generalInfoRow = new GeneralInfoRow(version, userID, email, language, defaultCurrency,
                                            emergencyPassphrase);
      }
    catch (Exception e)
      {
        throw new Error("error reading GeneralInfo table");
      }

    // Verify that the userID is correct; if not - we're talking to the wrong table!
    // same for version.
    if (!generalInfoRow.userID.equals(walletID))
      throw new Error("Wallet database user ID incorrect: "+generalInfoRow.userID);

    if (!generalInfoRow.version.equals("1"))
      throw new Error("Wallet database version incorrect: "+generalInfoRow.version);
  }


  /**
   * Opens JECF.BrandingImages, or creates it empty on first use. Unlike GeneralInfo, no default
   * row is added.
   */
  private final void initBrandingImageTable(RoleKey key)
  {
    try
    {
      brandingImageTable = theDB.openTableOwnerPermit(new Ticket(key), "JECF.BrandingImages");
    }
    catch (Exception e)
    {
      if (!(e instanceof NoSuchItemException))
        throw new Error("Error opening Branding table");

      try
      {
        Transaction tx = Transaction.beginTransaction();
        brandingImageTable =
          theDB.makeTable(new Ticket(key),
                          "JECF.BrandingImages",
                          BrandingImageRow.GetTableDescriptor(),
                          tx, null, null, null, null, false);

        tx.commit();
      }
      catch (Exception ee)
      {
        throw new Error("Error setting up Branding table descriptor");
      }
    }
  }

  private final void initTransactionLogTable(RoleKey key)
  {
    try
    {
      txLogCursor = new TxLogCursor(theDB, new Ticket(key));
      TransactionLog.setWallet(new WalletUsrPrmtImpl(this),txLogCursor);
    }
    catch (Exception e)
    {
      throw new Error("Error opening Transaction log table");
    }
  }


  private final void initPreferenceCursorTable(RoleKey key)
  {
    try
    {
      preferenceCursor = new PreferenceCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initCassetteRegistryTable(RoleKey key)
  {
    try
    {
      cregistryCursor = new CassetteRegistryCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initActionBuilderRegistryTable(RoleKey key)
  {
    try
    {
      abregistryCursor = new ActionBuilderRegistryCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initInstrumentRegistryTable(RoleKey key)
  {
    try
    {
      instRegCursor = new InstrumentRegistryCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initProtocolRegistryTable(RoleKey key)
  {
    try
    {
      protRegCursor = new ProtocolRegistryCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initInstProtRelationTable(RoleKey key)
  {
    try
    {
      ipRelationCursor = new InstProtRelationCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initProtABRelationTable(RoleKey key)
  {
    try
    {
      protABRelationCursor = new ProtABRelationCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }


  private final void initInstrumentTable(RoleKey key)
  {
    try
    {
      instrumentCursor = new InstrumentCursor(theDB, new Ticket(key));
    }
    catch (Exception e)
    {
      throw new Error("Error opening or creating a table.");
    }
  }



  /**
   * Closes the database and clears the cached state. Exceptions from closeDB are swallowed, and
   * then the fields after it are not cleared. The registry-related cursors from instRegCursor
   * onward and casRegistry keep their references.
   */
  void close() throws Exception
  {
    try
      {
	theWallet.closeDB();

	loggedIn = false;
	walletID = null;
	pathname = null;
	theWallet = null;
	theDB = null;
	generalInfoTable = null;
	generalInfoRow = null;
	generalInfoRowID = null;
	brandingImageTable = null;
	txLogCursor = null;
	preferenceCursor = null;
	cregistryCursor = null;
	abregistryCursor = null;
	mmfactory = null;
      }
    catch (Exception e){}
  }


  /**
   * Replaces all four preferences at once. Version and user ID are always rewritten as "1" and the
   * wallet's own ID. The in-memory copy changes before the database write, so if the update fails
   * the getters return values that were never stored.
   */
  void setPrefs(String email, String emergencyPassphrase,
                String language, String defaultCurrency)
    throws Exception
  {
    GeneralInfoRow newgi;

    newgi = new GeneralInfoRow("1", walletID, email, language, defaultCurrency,
                               emergencyPassphrase);
    generalInfoRow = newgi;

    try
    {	//update wallet
      Transaction tx = Transaction.beginTransaction();
      generalInfoTable.updateRow(generalInfoRowID, newgi, tx, null);
      tx.commit();
    }
    catch (Exception ex)
      {
        throw new Error("Error updating GeneralInfo");
      }
  }


  void setAPreference(String name, Serializable value)
    throws IOException
  {
    preferenceCursor.set(name,value);
  }

  Serializable getAPreference(String name)
    throws IOException, NoSuchItemException
  {
    return preferenceCursor.get(name);
  }


  String getWalletFilename()
  {
    return pathname;
  }


  String getID()
  {
    return walletID;
  }


  String getMail()
  {
    return generalInfoRow.email;

  }

  String getEmergencyPassphrase()
  {
    return generalInfoRow.emergencyPassphrase;
  }


  String getWalletLanguage()
  {
    return generalInfoRow.language;
  }


  String getWalletCurrency()
  {
    return generalInfoRow.defaultCurrency;
  }


  /**
   * Lazily creates one MediaProducer per wallet and returns the same instance afterwards.
   */
  MultimediaFactory getMultimediaFactory()
  {
    if (mmfactory == null)
      mmfactory = new MediaProducer(this);

    return mmfactory;
  }


  //
  //  GenericImage Branding support
  //

  GenericImage findBrandImage(String name)
  {
    Row brandImageRow;

    brandImageRow = findBrandImageInt(name);

    if (brandImageRow != null)
      {
	try
	{
	  return BrandingImageRow.ExtractImageWrapper(brandImageRow);
	}
	catch (Exception e)
	  {
	    throw new Error("Error reading Branding row");
	  }
      }
    else
      return null;
  }


  /**
   * Returns the names of all branding rows in table order. Any row that cannot be read aborts the
   * whole listing with an Error.
   */
  String[] listBrandImages()
  {
    Enumeration e;
    Row bRow = null;
    Vector names = new Vector();
    String[] bNames;

    e = brandingImageTable.listOfRows();

    while (e.hasMoreElements())
    {
      try
      {
        bRow = (Row) e.nextElement();
        names.addElement(BrandingImageRow.ExtractName(bRow));
      }
      catch (Exception ex)
        {
          System.out.println("Error reading adminWindow: " + ex.toString());
          ex.printStackTrace();
          throw new Error("Error reading adminWindow: " + ex.toString());
        }
    }

    bNames = new String[names.size()];
    for (int j = 0; j < names.size(); j++) {
      bNames[j] = (String)names.elementAt(j);
    }
    return bNames;

  }


  /**
   * Linear scan by name that returns the first match, or null. A row that fails to read ends the
   * scan with null, so later rows are never checked.
   */
  Row findBrandImageInt(String name)
  {
    Enumeration e = brandingImageTable.listOfRows();

    while (e.hasMoreElements())
      {
	try
	  {
	    Row brandImageRow = (Row) e.nextElement();

	    if (BrandingImageRow.ExtractName(brandImageRow).equals(name))
	      return brandImageRow;
	  }
	catch (Exception ex)
	  {
	    return null;
	  }
      }

    return null;
  }

  void addBrand(String name, GenericImage image)
  {
    BrandingImageRow row = null;

    // Names are kept unique only by this check before insert. If a row earlier in the table cannot
    // be read, the lookup returns null and a duplicate can be added.
    if (findBrandImageInt(name) != null)
      throw new Error("Brand already in Wallet database");

    try
    {
      row = new BrandingImageRow(name, image);
    }
    catch (Exception e)
      {
        throw new Error("Error setting up Branding table");
      }

    try
    {
      Transaction tx = Transaction.beginTransaction();
      brandingImageTable.addRow(row, tx);
      tx.commit();
    }
    catch (Exception e)
      {
        throw new Error("Error adding Branding row");
      }
  }


  /**
   * Replaces the image of an existing brand in place, keeping its row ID. Throws an Error if the
   * name is absent rather than adding it.
   */
  void updateBrand(String name, GenericImage image)
  {
    BrandingImageRow row = null;
    Row imagerow = findBrandImageInt(name);

    if (imagerow != null)
    {
      try
      {
        row = new BrandingImageRow(name, image);
      }
      catch (Exception e)
      {
        throw new Error("Error setting up Branding table");
      }

      try
      {
        Transaction tx = Transaction.beginTransaction();
        brandingImageTable.updateRow(imagerow.getRowID(), row, tx, null);
        tx.commit();
      }
      catch (Exception e)
      {
        throw new Error("Error updating Branding row");
      }
    }
    else
      throw new Error("Brand not in Wallet database");
  }


  /**
   * Throws an Error if the name is absent.
   */
  void deleteBrand(String name)
  {
    Row imagerow = findBrandImageInt(name);

    if (imagerow != null)
    {
      try
      {
        Transaction tx = Transaction.beginTransaction();
        brandingImageTable.deleteRow(imagerow.getRowID(), tx, null);
        tx.commit();
      }
      catch (Exception e)
      {
        throw new Error("Error deleting Branding row");
      }
    }
    else
      throw new Error("Brand not in Wallet database");
  }


  // Role keys checked when handing out permits


  static private RoleKey WALLETUSER_ROLE = null;
  /**
   * None of these roles is ever assigned in this class, so stampTicket always receives null here.
   */
  static private RoleKey WALLETADMIN_ROLE = null;
  static private RoleKey CASSETTEUSER_ROLE = null;
  static private RoleKey CASSETTEADMIN_ROLE = null;


  //
  // Permit Management
  //

  public CassetteAdminPermit getCassetteAdminPermit(Ticket ticket)
  {
    try
      {
	ticket.stampTicket(CASSETTEADMIN_ROLE);
      }

    catch (TicketNotValidException ex)
      {throw new Error("Sorry, you do not have this role");}

    return new CasAdmPrmtImpl(casRegistry);
  }

  public CassetteUserPermit getCassetteUserPermit(Ticket ticket)
  {
    try
      {
        ticket.stampTicket(CASSETTEUSER_ROLE);
      }

    catch (TicketNotValidException ex)
      {throw new Error("Sorry, you do not have this role");}

    return new CasUsrPrmtImpl(casRegistry);
  }

  public WalletAdminPermit getWalletAdminPermit(Ticket ticket)
  {
    try
      {
	ticket.stampTicket(WALLETADMIN_ROLE);
      }

    catch (TicketNotValidException ex)
      {throw new Error("Sorry, you do not have this role");}

    return new WalletAdmPrmtImpl(this);
  }

  public WalletUserPermit getWalletUserPermit(Ticket ticket)
  {
    try
      {
	ticket.stampTicket(WALLETUSER_ROLE);
      }

    catch (TicketNotValidException ex)
      {throw new Error("Sorry, you do not have this role");}

    return new WalletUsrPrmtImpl(this);
  }


  /**
   * Groups the valid instrument/protocol pairs by instrument object. Each stored instrument row
   * for an allowed instrument ID is rebuilt through its InstrumentAdministration and gets that
   * pair's protocol added to its list. Instruments act as Hashtable keys, so grouping depends on
   * Instrument equality. A missing relation skips only that pair.
   */
  InstrumentProtocols[] getInstrumentProtocols(JCM jcm, ActionBuilder ab)
    throws IOException
  {
    Hashtable instProtTable = getValidInstrumentProtocolPairs(jcm, ab.getID());
    System.out.println(">>>>>>>>>Picker : "+instProtTable);
    Instrument i;
    RowIterator ri;
    // A single DataStore is reused; its blob is overwritten for every row before getInstrument
    // reads it.
    DataStore ds = new DataStore(null,null);
    Hashtable instProtHt = new Hashtable();

    for (Enumeration ee = instProtTable.elements(); ee.hasMoreElements();) {
      InstrumentProtocol ip;
      ip = (InstrumentProtocol) ee.nextElement();
      try {
        InstrumentAdministration ia;
        ia=casRegistry.getInstrumentAdministration(ip.instrumentID);
        Protocol protocol=casRegistry.getProtocol(ip.protocolID);
        for (ri = instrumentCursor.enumerateForInstrument(ip.instrumentID);
             ri.hasMoreElements();) {
          instrumentCursor.nextRow(ri);

          ds.setBlob(instrumentCursor.db_InstrumentData);

          i = ia.getInstrument(ds);

          Vector protocols = (Vector) instProtHt.get(i);
          if (protocols == null) {
            protocols = new Vector();
            instProtHt.put(i,protocols);
          }
          protocols.addElement(protocol);
        }
      } catch (NoSuchItemException exc) {
        System.out.println("Missed a relation: "+exc);
      }
    }

    // Hashtable key order is unspecified, so the order of the result array is not stable.
    InstrumentProtocols[] outList = new InstrumentProtocols[instProtHt.size()];
    Enumeration keys = instProtHt.keys();
    int n = 0;
    while (keys.hasMoreElements()) {
      Instrument instrument = (Instrument) keys.nextElement();
      outList[n] = new InstrumentProtocols();
      outList[n].instrument = instrument;
      Vector protocols = (Vector) instProtHt.get(instrument);
      outList[n].protocols = new Protocol[protocols.size()];
      protocols.copyInto(outList[n].protocols);
      n++;
    }
    System.out.println(">>>>>> Size of InstrumentProtocols: "+outList.length);
    return outList;
  }


  /**
   * This method finds all the valid payment options as user preferences and protocol requirements
   * dictate.  It finds all the valid payment options, returning a set of InstrumentProtocol objects.
   */

  Hashtable getValidInstrumentProtocolPairs(JCM jcm, RowID idRow)
    throws IOException
  {
    // Both lists are comma-separated names. If either is absent, no pairs are valid and an empty
    // table is returned.
    String instAllowed = jcm.getString("ValidInstruments");
    String protAllowed = jcm.getString("ValidProtocols");
    if ((instAllowed == null) || (protAllowed == null))
      return new Hashtable();

    /** The only thing we know right now is:
        1) which protocols the user can use with this transaction
        2) which instruments the user may use with this transaction
        3) the action builder class
        The first thing we derive:
        a) which protocols I can use with this transaction
        (there's no reason to care about protocols we can't use.
        b) the instrument/protocol pairs */

    Vector insts=parseOutStrings(instAllowed,',');
    Vector prots=parseOutStrings(protAllowed,',');


    // Get the protocols supported by this action class
    RowIterator ri;
    String rName;
    Hashtable protSupportHt = new Hashtable();

    System.out.println(">>>>> Instruments: "+insts);
    System.out.println(">>>>> Protocols: "+prots);

    try {
      for (ri=protABRelationCursor.enumerateForActionBuilder(idRow);
           ri.hasMoreElements();) {
        protABRelationCursor.nextRow(ri);
        System.out.println(">>>>> ActionBuilder support: "+
                           protABRelationCursor.db_RelationName);
        // Positions the protocol cursor on the related protocol so its name can be read. The
        // support table maps name to protocol ID.
        protRegCursor.setRowID(protABRelationCursor.db_ProtocolID);
        protSupportHt.put(protRegCursor.db_ProtocolName,
                          protABRelationCursor.db_ProtocolID);
      }
    } catch (NoSuchItemException nsie) {
      // A lookup failure here is only logged; the protocols gathered so far are still used, which
      // may be none.
      System.out.println("Major problem "+nsie.toString());
      nsie.printStackTrace(System.out);
    }

    // Check the user against the supported protocols
    Object pid;
    // The index advances only when an element is kept, since removal shifts the next element into
    // the same slot.
    for (int ii = 0; ii < prots.size();) {
      pid = protSupportHt.get(prots.elementAt(ii));
      if (pid == null) {
        prots.removeElementAt(ii);
      } else {
        ii++;
      }
    }

    protSupportHt.clear();

    // vectorProduct returns a list of strings representing
    // "<instrument>,<protocol>"
    Hashtable instProts = vectorProduct(insts,prots);
    Hashtable instProtTable = new Hashtable();

    // Now, I take this set of possibilities, and check if they are semantically correct
    // against my matrix of possible combinations.
    InstrumentProtocol ip;
    // Keys are "instrument,protocol" strings. A pair survives only if its relation row exists and
    // both directional flags are true.
    for (Enumeration ee = instProts.keys(); ee.hasMoreElements();) {
      rName = (String) ee.nextElement();
      try {
        ipRelationCursor.search(rName);
        if (ipRelationCursor.db_InstrumentAllowsProtocol &&
            ipRelationCursor.db_ProtocolSupportsInstrument) {
          ip = ipRelationCursor.getInstrumentProtocol();
          instProtTable.put(rName,ip);
        }
      } catch (NoSuchItemException nsie) {
        // combinations without a relation entry are skipped
      }
    }

    // At the end of this somebody WANTS to know:
    // -- The valid protocol(s) this action class supports
    // -- The valid instrument(s) this user can use with this action class
    // -- The valid combinations of instruments and protocols.

    // The problem with that is that our protocol list doesn't know
    // which instruments we can use with those protocols, so this
    // leaves out a bit of information.  In any case, END RESULT: an Instrument
    // and the protocols we can use with it.

    return instProtTable;
  }

  /**
   * Lists the Protocol objects linked to the given action builder. If the builder has no relations
   * the result is empty. Unresolvable protocol IDs are logged and skipped.
   */
  Vector getValidProtocols(RowID idROW)
    throws IOException
  {
    Vector pv = new Vector();
    RowIterator ri;
    try {
      ri=protABRelationCursor.enumerateForActionBuilder(idROW);
    } catch (NoSuchItemException nsie) {
      return pv;
    }
    for (; ri.hasMoreElements();) {
      protABRelationCursor.nextRow(ri);
      try {
        pv.addElement(casRegistry.getProtocol(protABRelationCursor.db_ProtocolID));
      } catch (NoSuchItemException nsie) {
        System.out.println("?"+nsie.toString());
        nsie.printStackTrace(System.out);
      }
    }
    return pv;
  }


  /* vectorProduct
   * parameters: two vectors of strings
   * return value: a hashtable keyed by "instrument,protocol" strings,
   *               each mapping to the two-element pair
   */
  public static Hashtable vectorProduct(Vector insts, Vector prots) {
    Hashtable outputHt = new Hashtable();
    String[] outputStr;

    // Get vector lengths for iteration limits
    int limit1 = insts.size();
    int limit2 = prots.size();

    for (int i = 0; i < limit1; i++) {
      for (int j = 0; j < limit2; j++) {
        outputStr = new String[2];
        outputStr[0] = (String) insts.elementAt(i);
        outputStr[1] = (String) prots.elementAt(j);
        outputHt.put(outputStr[0]+","+outputStr[1],outputStr);
      }
    }
    return outputHt;
  }

  /* parseOutStrings
   * parameters: a string and a delimiter char
   * output: a vector of string tokens
   *
   * Splits the string into tokens at each occurrence of the delimiter.
   */
  public static Vector parseOutStrings(String s, char delimiter) {
    boolean getout = false;
    int index = 0;
    int oldindex = 0;
    String tempstring;
    Vector v = new Vector();

    while (getout == false)
      {
        index = s.indexOf(delimiter, index);// find the next delimiter

        if (index < 0)// if that's the end of the string, then exit string
          {
            tempstring = s.substring(oldindex);
            getout = true;
          }
        else
          {
            tempstring = s.substring(oldindex, index);
            index++;// increase the index by one to skip over the delimiter
          }

        // At the end of the string index is -1, but the loop exits before oldindex is used again.
        oldindex = index;
        v.addElement(tempstring);// add the string to the vector
      }
    return v;
  }


  void addInstrument(String instrumentName,
                     RowID idROW,
                     DataStore ds)
    throws IOException
  {
    instrumentCursor.newInstrument(instrumentName,
                                   idROW,
                                   ds.getBlob());
  }

  void updateInstrument(String instrumentName,
                        RowID idROW,
                        DataStore ds)
    throws IOException
  {
    instrumentCursor.updateInstrument(instrumentName,
                                      idROW,
                                      ds.getBlob());
  }

  /**
   * Leaves the registry cursor positioned on the found row, and the return value relies on that.
   * Throws NoSuchItemException if the name is absent.
   */
  RowID getActionBuilderID(String name)
    throws NoSuchItemException, IOException
  {
    abregistryCursor.search(name);
    return abregistryCursor.getCurrentRowID();
  }
}
