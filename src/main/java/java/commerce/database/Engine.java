package java.commerce.database;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/* The engine that knits all of the pieces together... */
final class Engine
{
  static TransactionBlock rollbackBlock = null;
  static boolean quiet;
  static int brickNum;

/* Open a Database and reconstruct it in memory. */
  static Database startUpDatabase(String fileName, boolean backUp)
    throws NoSuchItemException, DatabaseFailureException, IOException
  {
    // Rebuilds the in-memory Database by scanning the file brick by brick: the header brick at
    // address 0 first, then every following brick in file order, so a table definition must appear
    // before any index or row that names its table number.
    Database Warehouse = null;
    int address, transNum, delTransNum;
    boolean activeTrans;
    short recordType;
    RandomAccessBuffer dbBrick;
    RandomAccessFile backupFile = null;

    // brickNum is a static counter used only for log messages; it is reset here so numbering
    // starts at 0 for the header on every open.
    brickNum = 0;

// check to see if there is such a file
    File aFile = new File(fileName);
    if (!aFile.exists())
    {
      throw new NoSuchItemException("Can't find file \"" + fileName + "\"");
    }

    System.out.println( "==> Opening Database file \"" + fileName + "\"");

    // Any existing backup file is deleted first, so the backup holds the header and only bricks that
    // survive this startup pass.
    Warehouse = new Database(fileName, null, null, null);

// make backup file
    if (backUp)
    {
      String backupName = fileName + ".backup";
      File b = new File(backupName);
      if (b.exists()) if (!b.delete()) 
        throw new DatabaseFailureException("Can't delete backup file.");
      backupFile = new RandomAccessFile(backupName, "rw");
      System.out.println("Opening backup file \"" + backupName + "\"");
    }

// Get the DataBase header-brick and reconstruct from it.
    
    getBrick(Warehouse.dbFile, 0);
    // reconstructHeader leaves the file pointer at the end of the header brick, which is where the
    // loop below starts reading.
    reconstructHeader(Warehouse, Warehouse.dbFile);
    if (backUp) headerToFile(Warehouse, backupFile, Transaction.noTrans, false);

    Chat.chat("Brick #0: DATABASE_HEADER_TYPE\n" + 
              Warehouse.describeHeader(true) + "\n");

// Get all Records and reconstruct those too.  Reconstructing a Row also means
//   reconstructing it's TableDefinition record and each of its
//   IndexDefinition records.
    while ((address = (int) Warehouse.dbFile.getFilePointer()) <
           Warehouse.dbFile.length())
    {
        // The loop condition reads the file pointer, which rollbacks and row reads move, so each
        // pass ends by setting it just past this brick.
        brickNum++;
        // find out what we want to do
        if ((dbBrick = getBrick(Warehouse.dbFile, address)) == null)
          break;
        // The adding and the deleting transaction numbers both raise topTransNum so new transactions
        // are numbered above anything already on disk.
        transNum = dbBrick.intAt(DB.ADD_TRANS);
        delTransNum = dbBrick.intAt(DatabaseConstants.brickDeleteAddress);
        if (transNum > Warehouse.topTransNum)
        {
          Chat.chat("Brick #" + brickNum + ": topTransNum was " +
                    Warehouse.topTransNum + ", is now " + transNum);
          Warehouse.topTransNum = transNum;
        }
        if (delTransNum > Warehouse.topTransNum)
        {
          Chat.chat("Brick #" + brickNum + ": topTransNum was " +
                    Warehouse.topTransNum + ", is now " + delTransNum);
          Warehouse.topTransNum = delTransNum;
        }
        activeTrans = true;

        // The counters are raised for every brick, even ignored or rolled-back ones, so numbers
        // already used in the file are never handed out again.
        recordType = dbBrick.shortAt(DB.TYPE);
        switch (recordType)
        {
          case DatabaseConstants.TABLE_DEFINITION_TYPE:
	    short containerNum = dbBrick.shortAt(DB.CONTAINER);
            if (containerNum > Warehouse.topTableNum)
            {
              Chat.chat("Brick #" + brickNum + ": topTableNum was " +
                        Warehouse.topTableNum + ", is now " + containerNum);
              Warehouse.topTableNum = containerNum;
            }
            break;
          case DatabaseConstants.INDEX_DEFINITION_TYPE:
          case DatabaseConstants.ROW_TYPE:
	    int itemNum = dbBrick.intAt(DB.ITEM);
            if (itemNum > Warehouse.topRowNum)
            {
              Chat.chat("Brick #" + brickNum + ": topRowNum was " +
                        Warehouse.topRowNum + ", is now " + itemNum);
              Warehouse.topRowNum = itemNum;
            }
            break;
          default:
	    break;
        }

        // A record added and deleted by the same transaction never existed to anyone else, so it
        // is skipped without being loaded or copied to the backup.
        if (transNum == delTransNum)
        {
// deleted in same transaction
          activeTrans = false;
          Chat.chat(
		"Brick #" + brickNum + ": Ignoring this record " +
                "for Transaction " + transNum + " because addTrans == " +  
                "delTrans ");
        } 
        else if (Warehouse.openTrans.isOpen(transNum))
        {
          // A record whose adding transaction was still open when the file was last written is
          // marked deleted and its transaction dropped from the open list.
          Chat.chat(
		"Brick #" + brickNum + ": Rolling back record " +
                "from Transaction " + transNum);
	  // roll back record
          activeTrans = false;
          // The brick is marked deleted in place, so it stays rolled back on later opens;
          // undeleteRecord below appends a changed copy, which the scan will meet later and judge.
          deleteBrick(Warehouse.dbFile, address, new Transaction(transNum));
          rollBack(Warehouse, transNum);
        }
        else if (Warehouse.openTrans.isOpen(delTransNum))
        {
          // A record whose deleting transaction was still open is restored: the delete is undone
          // and that transaction dropped from the open list.
          Chat.chat(
		"Brick #" + brickNum + ": Undeleting record " +
                "from Transaction " + transNum);
          // undelete record
          activeTrans = false;
          undeleteRecord(Warehouse.dbFile, address);
          rollBack(Warehouse, delTransNum);
        }        
        else if (delTransNum != 0)
          activeTrans = false;    // deleted by a committed transaction

        // Only live records are copied to the backup and rebuilt; an unknown record type is
        // treated as a corrupt file.
        if (activeTrans)
        {
          // store brick
          if (backUp) storeBrick(dbBrick, backupFile);
          if (dbBrick.shortAt(DB.KEY_SIZE) != 0) Scramble.decryptBrick(dbBrick);
          // handle brick according to type
          switch (recordType)
          {
            case DatabaseConstants.TABLE_DEFINITION_TYPE:
              reconstructTable(Warehouse, dbBrick, address);
              Chat.chat("Brick #" + brickNum + ": TABLE_DEFINITION_TYPE");
              break;
            case DatabaseConstants.INDEX_DEFINITION_TYPE:
              reconstructFieldIndex(Warehouse, dbBrick, address);
              Chat.chat("Brick #" + brickNum + ": INDEX_DEFINITION_TYPE");
              break;
            case DatabaseConstants.ROW_TYPE:
              reconstructRow(Warehouse, dbBrick, address);
              Chat.chat("Brick #" + brickNum + ": ROW_TYPE");
              break;
            default:
              throw new DatabaseFailureException(
		"Unknown Record Type");
          }
        }
        Warehouse.dbFile.seek(address + dbBrick.intAt(DatabaseConstants.brickSizeAddress));
    }  
    // rollbackBlock is non-null only if some record was rolled back or undeleted; then the
    // open-transaction list is cleared and the header rewritten with no transaction.
    if (rollbackBlock != null)
    {
      Warehouse.openTrans.clear();
      headerToFile(Warehouse, Warehouse.dbFile, Transaction.noTrans, false);
    }

    System.out.println("==> Database \"" + fileName + "\" is open.");
    return Warehouse;
  }
  
/* Put a FieldIndex definition in place. */
  static synchronized
  void reconstructFieldIndex(Database Warehouse, 
                      RandomAccessBuffer dbBuffer, int fileAddr)
    throws IOException, DatabaseFailureException 
  {
    // Payload layout: table number at offset 32, then the field name as UTF, then the unique flag;
    // the reads must follow that order.
    int tableNum;
    String fieldName;
    boolean unique;
    Table aTable;
    StandardElement elt;
    Transaction startTrans;

    tableNum = dbBuffer.intAt(DB.PAYLOAD);
    fieldName = dbBuffer.readUTF();
    unique = dbBuffer.readBoolean();
    // look up table
    elt = (StandardElement) Warehouse.tableList.get(tableNum);
    if (elt == null) 
      throw new DatabaseFailureException("Index for non-existant Table");
    aTable = (Table) elt.theThing;
    // create an index
    startTrans = new Transaction(elt.addTransNum);
    startTrans.invisible();
    try
    { 
      aTable.internalSortBy(fieldName, unique, startTrans);
    }
    catch (InvalidTransactionException e) {}
    catch (InconsistentParametersException e)
      { throw new DatabaseFailureException("Invalid Index Definition"); }
    catch (NoSuchItemException e)
      { throw new DatabaseFailureException("Invalid Index Definition"); } 
    finally
      { startTrans.visible(); }   
  }

/* Reconstruct a record. */
  static synchronized
  void reconstructRow(Database warehouse, 
			     RandomAccessBuffer dbBuffer,
			     int fileAddr)
    throws IOException, DatabaseFailureException
  {
    // The row is decoded only when the table has indexes to feed or keeps rows in memory;
    // otherwise only the file address and transaction numbers are kept.
    int tableNum;
    int rowNum;
    Table aTable;
    Row aRow = null;
    StandardElement elt;
    boolean rowFlag;

    // get row's table number
    tableNum = dbBuffer.intAt(DB.PAYLOAD);
    // get row's number
    rowNum = dbBuffer.readInt();
    //  look up table
    elt = (StandardElement) warehouse.tableList.get(tableNum);
    if (elt == null) 
      throw new DatabaseFailureException("Row for non-existant Table");
    aTable = (Table) elt.theThing;
    // get row
    rowFlag = aTable.fieldIndexList.size() > 0;
    if (rowFlag || aTable.keep)
      aRow = Row.fromBrick(dbBuffer, aTable);
    // make a table entry
    StandardElement newElt = new StandardElement(
	    RowID.toLongID(tableNum, rowNum),
	    aTable.keep ? aRow : null,
	    fileAddr,
	    dbBuffer.intAt(DB.ADD_TRANS),
	    dbBuffer.intAt(DatabaseConstants.brickDeleteAddress));
    aTable.Rows.put(newElt);
    // update indices
    if (rowFlag)
      aTable.addToSortLists(aRow.Values);
  }

/* Reconstruct a Table definition. */
  static synchronized
  void reconstructTable(Database warehouse,
				 RandomAccessBuffer dbBuffer,
				 int fileAddr)
  throws IOException, DatabaseFailureException 
  {
    // A table number or name already seen makes the file invalid, since both the number list and
    // the name directory need unique keys.
    int tableNum;
    String tableName;
    int addTransNum;        
    int delTransNum;

    Table newTable;

    // check for duplicate number
    tableNum = dbBuffer.intAt(DB.PAYLOAD);
    if (((StandardElement) warehouse.tableList.get(tableNum)) != null) 
      throw new DatabaseFailureException("Duplicate Table Number");

    // get table name
    tableName = dbBuffer.readUTF();
    Chat.chat("Brick #" + brickNum + ": Reconstructing table #" + 
	tableNum + ": \"" + tableName + "\"");
    // check for duplicate name
    if (((StringIntElement) warehouse.tableDirectory.get(tableName))
          != null) 
          throw new DatabaseFailureException("Duplicate Table Name");

    // get row table
    TableDescriptor rowType = TableDescriptor.fromStream(dbBuffer);
    // scrap keys
    RoleKey.fromStream(dbBuffer);
    RoleKey.fromStream(dbBuffer);
    RoleKey.fromStream(dbBuffer);
    RoleKey.fromStream(dbBuffer);
    // make it and set stuff
    newTable = new Table(warehouse);
    newTable.rowType = rowType;
    newTable.name = tableName;
    newTable.tabNum = tableNum;
    addTransNum = dbBuffer.intAt(DB.ADD_TRANS);
    newTable.addTrans =
      new Transaction(addTransNum);
    delTransNum = dbBuffer.intAt(DatabaseConstants.brickDeleteAddress);
    newTable.delTrans =
      new Transaction(delTransNum);
    StandardElement newElt = new StandardElement(tableNum,
               newTable, fileAddr, addTransNum, delTransNum);
    warehouse.tableList.put(newElt);
    // add to directory
    StringIntElement newDirElt = new StringIntElement(
                         tableName, tableNum);
    warehouse.tableDirectory.put(newDirElt);
  }

  // engine methods

  /* Reconstruct the Database header from a database file. */
  static final void reconstructHeader(Database warehouse, 
	RandomAccessFile dbFile) throws IOException
  {
    // test for header and validity
    dbFile.seek(DB.PAYLOAD);

// get open transactions from file

    warehouse.openTrans = TransactionBlock.fromStream(dbFile);
    warehouse.copyright = dbFile.readUTF();
    warehouse.version = dbFile.readUTF();
    warehouse.dbName = dbFile.readUTF();
    dbFile.read(warehouse.userArea1);
    dbFile.read(warehouse.userArea2);
    warehouse.MaintainerRole = RoleKey.fromStream(dbFile);
    warehouse.OwnerRole = RoleKey.fromStream(dbFile);
    warehouse.UserRole = RoleKey.fromStream(dbFile);

    // Only a header with exactly these two strings is accepted.
    if (!(warehouse.copyright.equals(DB.COPYRIGHT))
        || !(warehouse.version.equals(DB.VERSION)))
    {
// !!! Make a better exception later
      throw new DatabaseFailureException("Bad Database Header");
    }
    // move past the header brick
    dbFile.seek(intAt(dbFile,
			DatabaseConstants.brickSizeAddress));
  }

/* Lock system, store all Tables to a file. This all happens while frozen. */
  static synchronized
  void storeDatabase(Database warehouse, String fileName)
    throws DatabaseFailureException, NoSuchItemException,
	   DuplicateItemException, InvalidTransactionException, 
           IOException
  {
    // Writes a fresh compacted file while the database is frozen: header, then for each table its
    // definition, its index definitions and its undeleted rows, in that order so startup can
    // rebuild them.
    int x;
    String tableName;
    int tableNum;
    StandardElement tableElt;
    Transaction trans;
    Table aTable;
    LockObj locker = null;
    RandomAccessFile dbFile = new RandomAccessFile(fileName, "rw");
    dbFile.setLength(0);    // an existing file is replaced, not written over

// throw exception if warehouse is null
    if (warehouse == null) throw new NoSuchItemException();

// freeze database
    locker = warehouse.openTrans.freeze();
    // thaw runs in finally, so the database is never left frozen even when a write fails.
    try 
    {
// store database header in file
      headerToFile(warehouse, dbFile, Transaction.noTrans, false);
      StringIntElement dirElt;
// for each table in the list we save the definition followed by all indexs
//		followed by all current rows.
      for(x = 0; x < warehouse.tableDirectory.size(); x++) 
      {
// get table def to archive and store in file
        dirElt = (StringIntElement) warehouse.tableDirectory.elementAt(x);
        tableName = dirElt.key;
        tableNum = dirElt.val;
        tableElt = (StandardElement) warehouse.tableList.get(tableNum);
        if (tableElt == null) 
          throw new DatabaseFailureException();
        aTable = (Table) tableElt.theThing;
// store the table definition
        tableDefToFile(dbFile, tableNum, tableName, aTable.rowType,
		aTable.addTrans, aTable.MaintainerRole, 
		aTable.OwnerRole, aTable.UserRole,
                aTable.ReaderRole, aTable.scramble);
        // now save each index definition
        for(int y = 0; y < aTable.fieldIndexList.size(); y++)
        {
// create file form for the index
          StandardElement indexElt =
            (StandardElement) aTable.fieldIndexList.elementAt(y);
          SortedVector theIndex = 
            (SortedVector) indexElt.theThing;
          trans = new Transaction(indexElt.addTransNum);
          indexDefToFile(dbFile, tableNum,
            aTable.fieldNameFromNumber((int) indexElt.key),
            theIndex.hasUniqueKeys(), trans, aTable.scramble);
        }
        // store each current record
        for(int y = 0; y < aTable.Rows.size(); y++)
        {
          StandardElement elt =
            (StandardElement) aTable.Rows.elementAt(y);
          // if record not deleted, store it.
          if (elt.delTransNum == 0)
          {
              rowToFile(dbFile, elt.getRow(aTable),
			  new Transaction(elt.addTransNum),
			  aTable.scramble);
          }
        }
      }
    }
    catch (IOException e) 
    { 
      throw (IOException) e.fillInStackTrace(); 
    }
    catch (NoSuchItemException e) 
    { 
      throw (NoSuchItemException) e.fillInStackTrace(); 
    } 
    finally
    {
      warehouse.openTrans.thaw(locker);
    }
  }
 
/* Write a Record file form of a record. */
  static final
  int rowToFile(RandomAccessFile dbFile,
			 Row record,
			 Transaction addTrans,
			 boolean encrypt)
    throws IOException
  {
    RandomAccessBuffer dbBuffer =
      makeBrick(record.toBrick(), encrypt);

    // Values[0] is the row's RowID; its long form packs table and row number, and the table number
    // is stored as a short at offset 20.
    long key = ((RowID) record.Values[Row.ID]).getLongID();
    dbBuffer.intTo(DB.ADD_TRANS, addTrans.transNum);
    dbBuffer.shortTo(DB.TYPE,
			DatabaseConstants.ROW_TYPE);
    dbBuffer.shortTo(DB.CONTAINER,
			(short) RowID.tableNumber(key));
    dbBuffer.intTo(DB.ITEM, RowID.rowNumber(key));
//!!! delete this later    
    Chat.chat("rowToFile: Container: " +
                RowID.tableNumber(key) +
                ", Item: " + RowID.rowNumber(key));
    return storeBrick(dbBuffer, dbFile);                    
  }

/* Write to file a Table definition. */
  static final
  int tableDefToFile(RandomAccessFile dbFile,
		int tabNum,
		String name,
		TableDescriptor rowType,
                          Transaction addTrans,
                          RoleKey MaintainerRole,
                          RoleKey OwnerRole, 
                          RoleKey UserRole, 
                          RoleKey ReaderRole,
                          boolean encrypt) 
    throws IOException
  {
    // The initial capacity of 1 grows as fields are written; field order here must match what
    // reconstructTable reads back.
    RandomAccessBuffer dataBuf =
      new RandomAccessBuffer(1);
    dataBuf.writeInt(tabNum);
    dataBuf.writeUTF(name);
    rowType.toStream(dataBuf);
    RoleKey.toStream(dataBuf, MaintainerRole);
    RoleKey.toStream(dataBuf, OwnerRole);
    RoleKey.toStream(dataBuf, UserRole);
    RoleKey.toStream(dataBuf, ReaderRole);

    RandomAccessBuffer dbBuffer =
      makeBrick(dataBuf, encrypt);
    dbBuffer.intTo(DB.ADD_TRANS, addTrans.transNum);
    dbBuffer.shortTo(DB.TYPE, DatabaseConstants.TABLE_DEFINITION_TYPE);
    dbBuffer.shortTo(DB.CONTAINER,
                           (short) tabNum);
    return storeBrick(dbBuffer, dbFile);
  }

/* Write to file a FieldIndex definition. BRICK */
  static final synchronized
  int indexDefToFile(RandomAccessFile dbFile,
				int table,
				String fieldName,
				boolean unique,
				Transaction addTrans,
				boolean encrypt) 
    throws IOException
  {
    RandomAccessBuffer dataBuf = new RandomAccessBuffer(1); 
    dataBuf.writeInt(table);
    dataBuf.writeUTF(fieldName);
    dataBuf.writeBoolean(unique);
    
    RandomAccessBuffer dbBuffer = makeBrick(dataBuf, encrypt);
    dbBuffer.intTo(DB.ADD_TRANS, addTrans.transNum);
    dbBuffer.shortTo(DB.TYPE,
      DatabaseConstants.INDEX_DEFINITION_TYPE);
    dbBuffer.shortTo(DB.CONTAINER, (short) table);

    return storeBrick(dbBuffer, dbFile);
  }

/* Write to file the Header. */
  static final
  void headerToFile(Database warehouse, 
		RandomAccessFile dbFile,
		Transaction addTrans,
		boolean encrypt) 
    throws IOException, NoSuchItemException 
  {
    // The header is always unscrambled because startup reads it directly from the file before any
    // key is known.
    if (warehouse == null) throw new NoSuchItemException();

    RandomAccessBuffer dataBuf =
      new RandomAccessBuffer(1);
    warehouse.openTrans.toBrick(dataBuf);
    dataBuf.writeUTF(warehouse.copyright);
    dataBuf.writeUTF(warehouse.version);
    dataBuf.writeUTF(warehouse.dbName);
    dataBuf.write(warehouse.userArea1);
    dataBuf.write(warehouse.userArea2);
    RoleKey.toStream(dataBuf, warehouse.MaintainerRole);
    RoleKey.toStream(dataBuf, warehouse.OwnerRole);
    RoleKey.toStream(dataBuf, warehouse.UserRole);

    RandomAccessBuffer dbBuffer =
      makeBrick(dataBuf, false);
    dbBuffer.intTo(DB.ADD_TRANS, addTrans.transNum);
    dbBuffer.shortTo(DB.TYPE, DatabaseConstants.DATABASE_HEADER_TYPE);
    storeHeader(dbBuffer, dbFile);
    // do a file header integrity test
    if (dbBuffer.size() != intAt(dbFile,
                                 DatabaseConstants.brickSizeAddress))
    {
      String error = "Actual Brick Size: " + dbBuffer.size() + 
		     "; stored size: " +
		intAt(dbFile, DatabaseConstants.brickSizeAddress);
      throw new DatabaseFailureException(error);
    }
  }

  // low level stuff

/* Store a brick at the given address. BRICK FMT */
  static synchronized
  int storeBrickToAddress(
			RandomAccessBuffer dbBuffer,
			RandomAccessFile dbFile,
			long fileAddr) 
    throws IOException
  {

// insert zeros in hash 
    dbBuffer.intTo(DatabaseConstants.brickHashAddress, 0);

//!!! temporary hash generator...      
    int cksum = hash(dbBuffer.shadowBuf, 0, dbBuffer.size());
    
    dbBuffer.intTo(DatabaseConstants.brickHashAddress, cksum);
    // write to database file
    dbFile.seek(fileAddr);
    dbFile.write(dbBuffer.shadowBuf,
	               0,
	               dbBuffer.size());
    if (fileAddr == 0)
//!!!delete this later
        Chat.chat("store HEADER");
    else
      Chat.chat("storeBrick: address = " + fileAddr + ", size = " + 
          dbBuffer.size() + ", hash = " + cksum); 

    return (int) fileAddr;
  }


/* store a record brick to file. BRICK*/
  static
  int storeBrick(RandomAccessBuffer dbBuffer,
			RandomAccessFile dbFile)
    throws IOException
  {
    // Ordinary bricks are always appended at end of file; only the header is written at a fixed
    // address.
    return storeBrickToAddress(dbBuffer, dbFile, dbFile.length());
  }

/* store the header to file. BRICK */
  static 
  void storeHeader(RandomAccessBuffer dbBuffer, RandomAccessFile dbFile)
    throws IOException
  { 
    storeBrickToAddress(dbBuffer, dbFile, 0);
  }
  
  // Brick methods

/*  BRICK FORMAT  */
/* Format a brick for outputting. Do not encrypt unless content is good! */
  static
  RandomAccessBuffer makeBrick(
  RandomAccessBuffer dataBuf,
  boolean encrypt) 
    throws DatabaseFailureException, IOException
  {
    int dataSize = dataBuf.size();
    // Brick size is border plus payload, e.g. a 40-byte border and 100-byte payload gives 140;
    // scrambled payloads may be larger than the plain data.
    int brickSize =
      DatabaseConstants.brickBorderSize +
      (encrypt ? Scramble.scrambledSize(dataSize) : dataSize);
    // create a new buffer to hold it
    RandomAccessBuffer dbBuffer = new RandomAccessBuffer(brickSize);
    // set up brick header
    dbBuffer.shortTo(DatabaseConstants.headlightAddress,
	DatabaseConstants.headlightValue);
    // The delete field and the key size start at 0, so a new brick is never seen as deleted.
    dbBuffer.intTo(DatabaseConstants.brickSizeAddress, 
	brickSize);
    dbBuffer.intTo(DatabaseConstants.brickDeleteAddress, 0);
    dbBuffer.shortTo(DB.KEY_SIZE, 
	(short) 0);
    // set payload size
    if (encrypt)
// address in scrambled part is immaterial since it is already in
//   the buffer and we know where it is
      // scramble
      Scramble.encryptBrick(dbBuffer, dataBuf.shadowBuf, 0, dataSize);
    else
    {
      dbBuffer.intTo(DatabaseConstants.brickPayloadSizeAddress,
		dataSize);
      // add data
      dbBuffer.write(
		dataBuf.shadowBuf,
		0,
		dataSize);
    }
    return dbBuffer;
  }

/* OBTAIN a brick as a record from file. */
  static final
  RandomAccessBuffer getBrick(
  RandomAccessFile dbFile, int address)
    throws IOException, DatabaseFailureException
  {
    int dataSize;
    Chat.chat("Getting Brick at file location " +
		address);

    // Reads only the fixed border first, since the payload size is not known until the border is
    // parsed.
    RandomAccessBuffer dbBuffer = new RandomAccessBuffer(dbFile,
      address, DatabaseConstants.brickBorderSize);

    int headVal = dbBuffer.shortAt(
      DatabaseConstants.headlightAddress);
    int brickSize = dbBuffer.intAt(
      DatabaseConstants.brickSizeAddress);
      int cksum = dbBuffer.intAt(
        DatabaseConstants.brickHashAddress);
      int addTrans = dbBuffer.intAt(DB.ADD_TRANS);
      int delTrans = dbBuffer.intAt(
        DatabaseConstants.brickDeleteAddress);
      int recordType = dbBuffer.shortAt(DB.TYPE);
      int owner = dbBuffer.shortAt(DB.CONTAINER);
      int key = dbBuffer.intAt(DB.ITEM);
      int keySize = dbBuffer.shortAt(DB.KEY_SIZE);
      dataSize = dbBuffer.intAt(
        DatabaseConstants.brickPayloadSizeAddress);

// make sure we are where we think
  if (dbBuffer.shortAt(DatabaseConstants.headlightAddress)
        != DatabaseConstants.headlightValue)
        throw new DatabaseFailureException("Brick at file address " +
                  address + " is corrupt -- it's headlight value is " +
                  Integer.toString(dbBuffer.shortAt(
                  DatabaseConstants.headlightAddress), 16) + ".");

// check for data integrity   
    if (brickSize - 
          DatabaseConstants.brickBorderSize !=
        dataSize) 
        throw new DatabaseFailureException("Brick at file address " +
                  address + " is corrupt -- it's payload size is wrong.");

// now put in data payload

      // layer a buffer over data
	dbBuffer.fileToShadow(
		address + DatabaseConstants.brickBorderSize, 
		DatabaseConstants.brickBorderSize, dataSize);

      // After the payload, the next two bytes must be EOF or another brick's headlight; the
      // pointer is restored so the caller's scan resumes at that next brick.
      long oldLoc, eofTest;
      // check for eof/next-brick after this brick
      if ((oldLoc = dbFile.getFilePointer()) < dbFile.length())
      {
        // this should wind up being the next brick's headlight...
        eofTest = dbFile.readShort();
        // return to original starting point
        dbFile.seek(oldLoc);
        if (eofTest != DatabaseConstants.headlightValue)
           throw new DatabaseFailureException("Brick at file address " + address +
                     " is corrupt -- it is not followed by EOF or " +
                     "another Brick.");
      }

// test for corruption
      int oldHash = cksum;        
      // A hash mismatch is only logged, not thrown, so a damaged payload still loads.
      dbBuffer.intTo(DatabaseConstants.brickHashAddress, 0);

//!!! temporary hash generator...
      int newHash = hash(dbBuffer.shadowBuf, 0, brickSize);
    if (oldHash != newHash)
    {
      Chat.chatter("!!! oldHash: " + oldHash + ", newHash = " +
              newHash);
    }
    
    return dbBuffer;
  }
  
/* DELETE a record -- will eventually handle encryption issues. */
  static
  void deleteBrick(RandomAccessFile dbFile, int recAddress,
                    Transaction trans)
    throws IOException
  {

// !!! remember to add cutoff marker to delete in order to avoid splitting bricks
    intTo(dbFile, recAddress + DatabaseConstants.brickDeleteAddress, 
	  trans.transNum);
    Chat.chat("deleteBrick -- delTrans: " + trans + ", brick address: " + 
                recAddress + ", write address: " + 
                (recAddress + DatabaseConstants.brickDeleteAddress));
  }

/* Dummy checksum generator. */
  static int hash(byte[] Buffer, int offset, int size) {
    int result = 0;
    // XORs big-endian 4-byte words, padding a short tail with zeros; bytes are sign-extended, so
    // b4 = -1 sets all 32 bits before the XOR.
    int stop = offset + size;
    int i;
    byte b1, b2, b3, b4;
    i = offset;

    while (i < stop) {
      b1 = (i      < stop) ? Buffer[i]   : 0;
      b2 = (i + 1  < stop) ? Buffer[i+1] : 0;
      b3 = (i + 2  < stop) ? Buffer[i+2] : 0;
      b4 = (i + 3  < stop) ? Buffer[i+3] : 0;
      result = result ^ ((b1 << 24) + (b2 << 16) + (b3 << 8) + b4);
      i = i + 4;
    }  
    return result;
  }

/* Flag a brick's header to be deleted under roll back. */
  static
  void deleteRecord(RandomAccessFile dbFile, 
			int recAddress, int delTransNum)
    throws IOException
  {
    // The changed copy is appended rather than overwritten, leaving the original brick unchanged
    // at recAddress.
    RandomAccessBuffer dbBuffer = getBrick(dbFile, recAddress);

    // set the header's Delete flag to delTransNum
    dbBuffer.intTo(DatabaseConstants.brickDeleteAddress, delTransNum);
    // write new deleted brick to file
    storeBrick(dbBuffer, dbFile);
    Chat.chat("Deleted block at file location " +
		recAddress);
  }

/* Make undeleted record view as not deleted. */
  static
  void undeleteRecord(RandomAccessFile dbFile,
				int recAddress)
    throws IOException
  {
    RandomAccessBuffer dbBuffer = getBrick(dbFile, recAddress);
    dbBuffer.intTo(DatabaseConstants.brickDeleteAddress, 0);
    storeBrick(dbBuffer, dbFile);
    Chat.chat("Undeleted block at file location " +
		recAddress);
  }

/* Roll back startup transactions. */
  static
  void rollBack( 
			Database warehouse, int transNum)
  {
    // The block copies openTrans on first use and persists across calls in this static; each
    // rolled-back number is zeroed from its 64 slots.
    if (rollbackBlock == null)
    {					
				// build it for the first time
      rollbackBlock = new TransactionBlock(warehouse.openTrans);
    }
    // now clean the transaction block
    for(int block_index = 0; block_index < DB.MAX_OPEN_TRANSACTIONS;
      block_index++)
    {
// find transaction that's failed
      if (rollbackBlock.transList[block_index] == transNum)
      {
// zero it out
        rollbackBlock.transList[block_index] = 0;
      }
    }  
  }

/* Get an quant. at a location.  Only use up to 2gigs. */
  static int intAt(RandomAccessFile aFile, int address) 
    throws IOException 
  {
    // move to location
    aFile.seek(address); 
    return aFile.readInt();
  }
  
/* Put an int at a location. */
  static void intTo(RandomAccessFile aFile, int address, int theInt) 
    throws IOException
  {  
    // move to location
    aFile.seek(address);
    aFile.writeInt(theInt);
  }
}
