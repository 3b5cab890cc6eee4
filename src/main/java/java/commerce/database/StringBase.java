package java.commerce.database;

/**
 *  Items in a class extending StringBase have a key which is a
 *  String object, maintained in a StringBasedList for quick retreival.
 *  The extension is usually more sophisticated, though pedantically
 *  it's not necessary.
 */
class StringBase {

    protected String key;


   /**
    *  Create an empty StringBase, with an empty key rather than null.
    */
    protected StringBase() {

        // StringBasedList calls compareTo on keys, so an empty key keeps default-built elements
        // searchable.
        key = "";
    }

    
   /**
    *  Create a StringBase with the given key.
    */
    protected StringBase(String key) {

        this.key = key;
    }


   /**
    *  Set element key (may be case sensitive). One day that'll be an issue...
    */
    protected void setKey(String key) { 

        // Changing the key of an element already in a StringBasedList does not re-sort it, so
        // binary search may then miss it.
        this.key = key; 
    }


   /**
    *  Return element key.
    */
    protected String getKey() { 

        return this.key; 
    }
}
