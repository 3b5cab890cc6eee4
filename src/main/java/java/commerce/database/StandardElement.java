package java.commerce.database;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *
 *  This is the foundation type reflecting a &quot;brick&quot; concept, that it
 *  a block of any type of data with a key. This Element type is extended
 *  for needs in different areas of the system.
 */
class StandardElement extends LongBase {

   /**
    *  theThing may be instantiated in heap, whether a Row or Element.
    */
    Object              theThing;

   /**
    *  fileRef points to a disk address.
    */
    int                 fileRef;

    /**
     * Transaction numbers of the adding and deleting transactions. 0 is left when none is given.
     */
    int                 addTransNum;
    int                 delTransNum;


    StandardElement(long key) {

        super(key);
        theThing = null;
        fileRef = 0;
        addTransNum = 0;
        delTransNum = 0;
    }

    StandardElement(long key, Object thing, int ref, int add, int del) {

        super(key);
        theThing = thing;
        fileRef = ref;
        addTransNum = add;
        delTransNum = del;
    }


   /**
    *  Record the transaction that deletes this element.
    */
    void setDeletionTrans (Transaction txn) {
    
        delTransNum = txn.transNum;
    }


   /**
    *  Return Row addressed by this element. If it is held in heap it is
    *  returned directly, otherwise it is read from the current database file.
    */
    Row getRow(Table table) throws IOException {

        // Database.currentDB must be set before this is called.
        return getRow(table, Database.currentDB.dbFile);
    }

    Row getRow(Table table, RandomAccessFile file) throws IOException {

        // A Row held in heap wins over fileRef. theThing must be a Row here, or the cast throws.
        if (theThing != null) {
            return (Row)theThing;
        }
        return Row.fromBrick(Engine.getBrick(file, fileRef), table);
    }
}
