package java.commerce.database;

import java.io.DataOutput;
import java.io.IOException;

/**
 *
 *  A StringBasedList whose elements are StringIntElement objects,
 *  pairing each string key with an integer value.
 */
class StringIntList extends StringBasedList {


   /**
    *  Create a StringIntList with default capacity.
    */
    StringIntList(boolean unique) {

        super(unique);
    }
    
   /**
    *  Create a StringIntList with known capacity.
    */
    StringIntList(boolean unique, int initialCapacity) {

        super(unique, initialCapacity);
    }

   /**
    *  Create and store a Element.
    */
    void add(String key, int val) throws DuplicateItemException {

        // Duplicates are rejected only in a unique list. Otherwise put inserts another element
        // with the same key.
        if (uniqueKeys) {
            if (contains(key)) {
                throw(new DuplicateItemException());
            }
        }
        put(new StringIntElement(key, val));
    }


   /**
    *  Remove a Element.
    */
    void drop(String key) throws NoSuchItemException {

        if (!contains(key)) {
            throw(new NoSuchItemException());
        }
        // contains and remove each run their own search.
        remove(key);
    }


   /**
    *  Return the integer component of the element concerning the specified index.
    */
    int valueAt(int index) throws NoSuchItemException {

        if (index < 0 || index >= inUse) {
            throw(new NoSuchItemException());
        } 
        return ((StringIntElement)Elements[index]).val;
    }

   /**
    *  Return the integer component of the element concerning the specified index, else return notaminor number.
    */
    int valAt(int index) {

        if (index < 0 || index >= inUse) {
    	    // A stored Integer.MIN_VALUE cannot be told apart from "none" here.
    	    return Integer.MIN_VALUE;	// notaminor -- semantics for "none"
        } 
        return ((StringIntElement)Elements[index]).val;
    }



   /**
    *  Scan for requested key and return accompanying integer.
    */
    int find(String key) throws NoSuchItemException {

        StringIntElement item = (StringIntElement)get(key);

        if (item == null) {
            throw(new NoSuchItemException());
        }

        return item.val;
    }


   /**
    *  XXX: This is not (yet, anyway) a general purpose equals(), simply
    *  the targeted comparison: the keys and values, in order, are the
    *  only info compared.
    */
    public boolean equals(Object o) {

        if ((this == o)) {
            return true;
        }
        if (o == null) {
            return false;
        }

        StringIntList other;
        try {
            // A non-StringIntList throws ClassCastException, which is caught and gives false.
            other = ((StringIntList)o);
        } catch (Error sorry) { return false; }
          catch (Exception ohWell) { return false; }

        if (Elements == other.Elements) {
            return true;      // if same collection...
        }

        int count;
        if ((count = this.size()) != other.size()) {
            return false;    // sizes differ...
        }

        StringIntElement thisElt;
        StringIntElement otherElt;
        // The comparison depends on order and covers only key and value. uniqueKeys and capacity
        // are ignored.
        for (int i = 0; i < count; i++) {
            thisElt = (StringIntElement)Elements[i];
            otherElt = (StringIntElement)other.Elements[i];

            if (!(thisElt.key.equals(otherElt.key))) {
                return false;
            }
            if (!(thisElt.val == otherElt.val)) {
                return false;
            }
        }
        return true;
    }


   /**
    *  Write the element count, then each key and value.
    */
    void toStream(DataOutput os) throws IOException {

        // Format: an int count, then for each element writeUTF(key) (2-byte length plus modified
        // UTF-8) and a 4-byte int. For example, one element ("ab", 7) takes 4 + 4 + 4 = 12 bytes.
        // A key over 65535 encoded bytes makes writeUTF throw.
        os.writeInt(inUse);
        for (int i = 0; i < inUse; i++) {
            StringIntElement elt = (StringIntElement)Elements[i];
            os.writeUTF(elt.key);
            os.writeInt(elt.val);
        }
    }
}
