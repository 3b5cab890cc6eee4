/*
 * Holds one database's header state: its file handle, role keys, two fixed-size user areas, number
 * counters and the in-memory table list with its name directory. Static currentDB and currentName
 * track the database made current by the file-creating constructor or by open, and the static
 * next*Num methods draw from currentDB. Table access resolves a name through tableDirectory to a
 * table number, then through tableList to the Table. Permit methods stamp the ticket with the
 * table's roles in a fixed order. Header and user-area changes are written through
 * Engine.headerToFile.
 */
package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;

final class Database implements Serializable {

    /**
     * Set by the file-creating constructor and by open; the static next*Num methods dereference
     * it, so they fail with NullPointerException while it is null.
     */
    static Database currentDB = null;
    static String currentName = "";

    String      copyright = DB.COPYRIGHT;
    String      version = DB.VERSION;
    String      dbName;

    /**
     * Each area is a buffer of DB.USER_AREA_SIZE bytes holding one string as encoded by
     * RandomAccessBuffer.writeUTF.
     */
    byte[]      userArea1 = new byte[DB.USER_AREA_SIZE];
    byte[]      userArea2 = new byte[DB.USER_AREA_SIZE];

    RandomAccessFile	  dbFile;

    TransactionBlock openTrans = new TransactionBlock();

    RoleKey	MaintainerRole;
    RoleKey	OwnerRole;
    RoleKey	UserRole;

    /**
     * tableList is keyed by table number and holds StandardElement entries; tableDirectory maps
     * each name to that number, and both are updated together by makeTable and
     * commitTableDeletions.
     */
    LongBasedList  tableList = new LongBasedList(true);
// The tabNum is the backpointer to tableList
    StringIntList  tableDirectory = new StringIntList(true);

    /**
     * Each counter is incremented before it is returned, so a stored value of 0 issues 1 first.
     */
    int         topTransNum;
    int         topRowNum;
    int         topTableNum;
    int         topLockNum;

  //
  // Builds a new database in the named file and makes it the current one.
  //
  Database(String fileName,
		RoleKey mr,
		RoleKey or,
		RoleKey ur) throws IOException
  {
    currentName = fileName;
    dbName = fileName;
    // Mode "rw" creates the file if it is absent, which is why a length of 0 below marks a new
    // database.
    dbFile = new RandomAccessFile(dbName, "rw");

    MaintainerRole = mr;
    OwnerRole = or;
    UserRole = ur;

    try {
	// User areas are filled before the header is written, so the written header includes them.
	// Either caught exception skips the header write. Only a new (empty) file gets a header here;
	// an existing one keeps its own, with its open transactions, for startUpDatabase to read.
	initUserString("userArea1", "Test one, two, ...");
	initUserString("userArea2", new Date().toString());
	if (dbFile.length() == 0) Engine.headerToFile(this, dbFile, Transaction.noTrans, false);
    } catch (NoSuchItemException e) {
    } catch (InconsistentParametersException e) {
    }

    currentDB = this;
  }

  /**
   * Opens its own handle to the same file and writes the header under trans; it does not change
   * currentDB, and its table list, directory and counters start from their field initializers
   * rather than being copied from db.
   */
  Database(Database db, String name, Transaction trans) throws IOException {
    dbName = db.dbName;
    dbFile = new RandomAccessFile(dbName, "rw");

    MaintainerRole = db.MaintainerRole;
    OwnerRole = db.OwnerRole;
    UserRole = db.UserRole;

    try {
	Engine.headerToFile(this, dbFile, trans, false);
    } catch (NoSuchItemException e) {
    }
  }

  /**
   * Loads an existing file read-only for inspection; openTrans and the role keys are null
   * afterwards, so describeHeader omits the transaction part.
   */
  Database(String name)
      throws NoSuchItemException, IOException 
  {
    File f = new File(name);

    // canRead is also false when the file does not exist.
    if (!f.canRead())
      throw new NoSuchItemException();

    RandomAccessFile raf =  new RandomAccessFile(name, "r");

    // Read the first brick, then rebuild the header from the file.
    Engine.getBrick(raf, 0);
    Engine.reconstructHeader(this, raf);

    openTrans = null;

    MaintainerRole = null;
    OwnerRole = null;
    UserRole = null;
  }

  /**
   * Delegates to Engine.startUpDatabase and makes the result current; tix is not consulted here.
   */
  static Database open(Ticket tix, String name, boolean startup) 
    throws DatabaseFailureException,
	   NoSuchItemException,
	   TicketNotValidException,
	   IOException
  {
    currentName = name;
    currentDB = Engine.startUpDatabase(name, startup);
    return currentDB;
  }
  
void Describe() {
    System.out.println(" ===> Database: \"" + dbName + "\"");
    for (int i = 0; i < tableList.size(); ++i) {
	((Table) ((StandardElement) tableList.elementAt(i)).theThing).Describe();
    }
    System.out.println(" <=== Database");
  }

  /**
   * If either user string cannot be decoded, the IOException is dropped and only the basic header
   * is returned.
   */
  String describeHeader(boolean showUser) {
    String s = describeHeader();

    if (showUser) {
	try {
	    RandomAccessBuffer area1 = new RandomAccessBuffer(userArea1, 0, DB.USER_AREA_SIZE);
	    RandomAccessBuffer area2 = new RandomAccessBuffer(userArea2, 0, DB.USER_AREA_SIZE);
	    String ss = new StringBuffer("\n").
		append(" userArea1: \"").append(area1.readUTF()).append("\n ").
		append(area2.readUTF()).toString();
	    s = new StringBuffer(s).append(ss).toString();
	} catch (IOException ioex) { };
    }

    return(s);
  }

  String describeHeader() {
    String s = new StringBuffer("  ").
	 append(openTrans == null ? "" : openTrans.Describe()).append("\n  ").
	 append("copyright: \"").append(copyright).append("\"\n  ").
	 append("version: \"").append(version).append("\"\n  ").
	 append("dbName: \"").append(dbName).append("\"").toString();

    return(s);
  }

static String getName() {
    return(currentName);
  }

static Database getCurrentDB() {
    return(currentDB);
  }

  Enumeration getTables() {
    return(tableDirectory.keys());
  }

  RandomAccessBuffer getUserArea1() throws IOException {
      return(new RandomAccessBuffer(userArea1, 0, DB.USER_AREA_SIZE));
  }

  String getUserString1() throws IOException {
      RandomAccessBuffer in = new RandomAccessBuffer(userArea1, 0, DB.USER_AREA_SIZE);
      return(in.readUTF());
  }

  RandomAccessBuffer getUserArea2() throws IOException {
      return(new RandomAccessBuffer(userArea2, 0, DB.USER_AREA_SIZE));
  }

  String getUserString2() throws IOException {
      RandomAccessBuffer in = new RandomAccessBuffer(userArea2, 0, DB.USER_AREA_SIZE);
      return(in.readUTF());
  }

  private void initUserString(String which, String s) 
      throws IOException, InconsistentParametersException {
      // The size check applies to the encoded bytes from out.size(), not to the string length.
      RandomAccessBuffer out = new RandomAccessBuffer(1);
      out.writeUTF(s);
      if (out.size() > DB.USER_AREA_SIZE)
	  throw new InconsistentParametersException();
      else {
	  // Uses reference comparison, so only the exact literals passed by the constructor match.
	  if (which == "userArea1") {
	      // Only out.size() bytes are copied; the rest of the area keeps its earlier contents.
	      System.arraycopy(out.shadowBuf, 0, userArea1, 0, out.size());	      
	  } else {
	      if (which == "userArea2") {
		  System.arraycopy(out.shadowBuf, 0, userArea2, 0, out.size());	      
	      } else {
		  throw new InconsistentParametersException();
	      }
	  }
      }
  }

  /**
   * Replaces user area 1 and rewrites the whole header under trans; a NoSuchItemException from the
   * write is dropped, and the in-memory change stays.
   */
  void setUserString1(String s, Transaction trans) 
      throws IOException, InconsistentParametersException {
      RandomAccessBuffer out = new RandomAccessBuffer(1);
      out.writeUTF(s);
      if (out.size() > DB.USER_AREA_SIZE)
	  throw new InconsistentParametersException();
      else {
	  System.arraycopy(out.shadowBuf, 0, userArea1, 0, out.size());
	  try {
	      Engine.headerToFile(this, dbFile, trans, false);
	  } catch (NoSuchItemException e) {
	  }
      }
  }

  /**
   * Takes an already-encoded buffer, copied raw without decoding; otherwise like setUserString1.
   */
  void setUserArea1(RandomAccessBuffer out, Transaction trans) 
      throws IOException, InconsistentParametersException {
      if (out.size() > DB.USER_AREA_SIZE)
	  throw new InconsistentParametersException();
      else {
	  System.arraycopy(out.shadowBuf, 0, userArea1, 0, out.size());	      
	  try {
	      Engine.headerToFile(this, dbFile, trans, false);
	  } catch (NoSuchItemException e) {
	  }
      }
  }

  /**
   * Area 2 counterpart of setUserString1.
   */
  void setUserString2(String s, Transaction trans) 
      throws IOException, InconsistentParametersException {
      RandomAccessBuffer out = new RandomAccessBuffer(1);
      out.writeUTF(s);
      if (out.size() > DB.USER_AREA_SIZE)
	  throw new InconsistentParametersException();
      else {
	  System.arraycopy(out.shadowBuf, 0, userArea2, 0, out.size());
	  try {
	      Engine.headerToFile(this, dbFile, trans, false);
	  } catch (NoSuchItemException e) {
	  }
      }
  }

  /**
   * Area 2 counterpart of setUserArea1.
   */
  void setUserArea2(RandomAccessBuffer out, Transaction trans) 
      throws IOException, InconsistentParametersException {
      if (out.size() > DB.USER_AREA_SIZE)
	  throw new InconsistentParametersException();
      else {
	  System.arraycopy(out.shadowBuf, 0, userArea2, 0, out.size());	      
	  try {
	      Engine.headerToFile(this, dbFile, trans, false);
	  } catch (NoSuchItemException e) {
	  }
      }
  }

Table getTable(int tabNum) throws NoSuchItemException {
    return ((Table) ((StandardElement) tableList.get(tabNum)).theThing);
  }

String tableNameFromNumber(int tabNum) throws NoSuchItemException {
    return (((Table) ((StandardElement) tableList.get(tabNum)).theThing).getName());
  }

int tableNumberFromName(String name) throws NoSuchItemException {
    return (tableDirectory.find(name));
  }

/**
 * These read and write currentDB's counters, not this instance's.
 */
static int nextTransNum()   { return (++(currentDB.topTransNum  )); }
static int nextRowNum()     { return (++(currentDB.topRowNum    )); }
static int nextTableNum()   { return (++(currentDB.topTableNum  )); }
static int nextLockNum()    { return (++(currentDB.topLockNum   )); }

/**
 * Both lock calls return null, which the permit interfaces define as lock not obtained; unlock
 * does nothing.
 */
LockObj readLock() throws LockingException { return (null); };
LockObj writeLock() throws LockingException { return (null); };
static void unlock(LockObj lx) { }

Table fetchTable(String tableName) 
    throws NoSuchItemException, DatabaseFailureException {
    int             tableNumber;
    StandardElement table;
  
    /// This will throw NoSuchItemException if there is no such Table
    tableNumber = tableDirectory.find(tableName);  
    table = (StandardElement) tableList.get(tableNumber);
    
    // A registered table whose theThing is null exists but is not loaded in memory.
    if (table.theThing == null) {
	//
	// This indicates that the Table is not in memory.
	//
	throw new DatabaseFailureException();
    }
    return ((Table) table.theThing);
}

/**
 * Tries Reader, User, Owner, then Maintainer; only the last failure propagates, so a ticket that
 * can be stamped with any of the four succeeds.
 */
TableReaderPermit openTableReaderPermit(Ticket tix, String tableName)
    throws NoSuchItemException, DatabaseFailureException, TicketNotValidException {
    Table           t = fetchTable(tableName);

    try {
	tix.stampTicket(t.ReaderRole);
    } catch (TicketNotValidException e1) {
	try {
	    tix.stampTicket(t.UserRole);
	} catch (TicketNotValidException e2) {
	    try {
		tix.stampTicket(t.OwnerRole);
	    } catch (TicketNotValidException e3) {
		tix.stampTicket(t.MaintainerRole);
	    }
	}
    }
    return (new TableReaderPermitImpl(t));
  }

/**
 * Same fallback chain starting from User.
 */
TableUserPermit openTableUserPermit(Ticket tix, String tableName)
  throws NoSuchItemException, DatabaseFailureException, TicketNotValidException {
    Table           t = fetchTable(tableName);

    try {
	tix.stampTicket(t.UserRole);
    } catch (TicketNotValidException e1) {
	try {
	    tix.stampTicket(t.OwnerRole);
	} catch (TicketNotValidException e2) {
	    tix.stampTicket(t.MaintainerRole);
	}
    }
    return (new TableUserPermitImpl(t));
  }

/**
 * Owner, then Maintainer.
 */
TableOwnerPermit openTableOwnerPermit(Ticket tix, String tableName)
    throws NoSuchItemException, DatabaseFailureException, TicketNotValidException {
    Table           t = fetchTable(tableName);
   
    try {
	tix.stampTicket(t.OwnerRole);
    } catch (TicketNotValidException e1) {
      tix.stampTicket(t.MaintainerRole);
    }

    return (new TableOwnerPermitImpl(t));
  }

TableMaintainerPermit openTableMaintainerPermit(Ticket tix, String tableName)
    throws NoSuchItemException, DatabaseFailureException, TicketNotValidException {
    Table           t = fetchTable(tableName);

    tix.stampTicket(t.MaintainerRole);

    return (new TableMaintainerPermitImpl(t));
  }

TableOwnerPermit makeTable(Ticket tix, String tableName, TableDescriptor tTemp,
			   Transaction trans, RoleKey mx, RoleKey ox, RoleKey ux, RoleKey rx, boolean secure)
    throws IOException, InvalidTransactionException, TicketNotValidException, DuplicateItemException {

  // Stamping with the owner key and checking trans come first, so a bad ticket or transaction
  // changes nothing.
  tix.stampTicket(ox);
  openTrans.check(trans);

  if (tableDirectory.contains(tableName)) 
    throw new DuplicateItemException(" Table \"" + tableName +"\" Already exists.");

  // Tables are born in memory
  Table t = new Table(tix, tableName, tTemp, trans, 
		      mx, ox, ux, rx, secure);
  // The returned fileRef is kept in the list entry so that deleteTable and undeleteTable can mark
  // the same file record.
  int fileRef = Engine.tableDefToFile(dbFile, t.tabNum, tableName, tTemp, trans,
				      mx, ox, ux, rx, secure);

  // Assign table object to the table list,
  tableList.put(new StandardElement(t.tabNum, t, fileRef, trans.transNum, 0));

  // Create the table name directory entry
  tableDirectory.put(new StringIntElement(tableName, t.tabNum));
  
  // By this point the table is fully registered; a failed lookup here is only printed.
  try {
	Chat.chat(this.describeTable(tableName));
  } catch (NoSuchItemException nsi) {
    System.out.println("Can't find the just-created Table");
  }
    
  return(new TableOwnerPermitImpl(t));
}

/**
 * Example: "Table number: 3, name: "items" (in memory), fileRef: …", followed by the row type when
 * the table is loaded.
 */
public String describeTable(String tableName)
    throws NoSuchItemException {
    int tabNum = tableDirectory.find(tableName);
    StandardElement ep = (StandardElement) tableList.get(tabNum);

    String s = new StringBuffer("Table number: ").append(tabNum).
	      append(", name: \"").append(tableName).append("\" ").
	      append(ep.theThing == null ? "(not in memory), " : "(in memory), ").
              append("fileRef: ").append(ep.fileRef).append(", addTrans: ").
	      append(ep.addTransNum).append(", delTrans: ").
	      append(ep.delTransNum).append("\n").toString();

    if (ep.theThing != null) {
      s = new StringBuffer(s).append(((Table) ep.theThing).rowType.Describe("       ")).toString();
    }
    return(s);
  }

public String describeAllTables(String prefix)
    throws NoSuchItemException {
    String s = new StringBuffer(prefix).append("\n").toString();
    String name;

    // Tables are described in directory order.
    for (int i = 0; i < tableDirectory.size(); ++i) {
	name = ((StringIntElement)(tableDirectory.elementAt(i))).key;
	s = new StringBuffer(s).append(describeTable(name)).toString();
    }
    return(s);
  }

  /**
   * Marks the named Table as deleted by the given transaction and
   * marks its record in the file as deleted.
   */
void deleteTable(String name, Transaction trans)
    throws NoSuchItemException, IOException, 
    DatabaseFailureException,
    InvalidTransactionException, LockingException {

    // Checked first, so an invalid transaction leaves both the memory and the file untouched.
    openTrans.check(trans);
    int tabNum = tableDirectory.find(name);
    StandardElement sp = (StandardElement) tableList.get(tabNum);

    // A null entry means the directory holds a name that the list lacks.
    if (sp == null) {
	// The table list is inconsistent with the directory.
	throw new DatabaseFailureException();  
    } else {
	// The entry in memory is marked first, then the file record is marked with the transaction
	// number.
	sp.setDeletionTrans(trans);
	Engine.deleteRecord(dbFile, sp.fileRef, trans.transNum);
    }
  }


/** The inverse of deleteTable. Clears the deletion mark of the named Table. */
void undeleteTable(String name, Transaction trans)
    throws  NoSuchItemException, IOException, 
    DatabaseFailureException, 
    InvalidTransactionException, LockingException {

  openTrans.check(trans);
  int tabNum = tableDirectory.find(name);
  StandardElement sp = (StandardElement) tableList.get(tabNum);
  if (sp == null) {
      // The table list is inconsistent with the directory.
      throw new DatabaseFailureException();  
  } else {
      // Setting noTrans clears the deletion mark.
      sp.setDeletionTrans(Transaction.noTrans);
      Engine.undeleteRecord(dbFile, sp.fileRef);
  }
}


/** Removes the named Table from the directory and the table list. */
void commitTableDeletions(String name) throws NoSuchItemException {
    // Only the two in-memory structures change; the file record is not touched here.
    int tabNum = tableDirectory.find(name);

    // tabNum was read before the name is removed, so the list entry can still be found.
    tableDirectory.remove(name);
    tableList.remove(tabNum);
  }

void backup(String otherDBName) 
    throws DatabaseFailureException,
    InvalidTransactionException, NoSuchItemException, DuplicateItemException, IOException { 
    // Stores currentDB, which may differ from this instance.
    Engine.storeDatabase(currentDB, otherDBName);
  }

}
