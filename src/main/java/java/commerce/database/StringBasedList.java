package java.commerce.database;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  This is the base type for many common list-like things needed
 *  in this system. They all have a string as a key, and are kept
 *  sorted by it.
 */
class StringBasedList implements Serializable {

    private static int  DEFAULT_INITIAL_CAPACITY = 100;
    private static int  DEFAULT_INCREMENT = 100;          // semantics as Vector's
    private int         capacity;         // capacity can exceed the actual number inUse
    private int         initialCapacity;
    private int         increment;
    protected int       inUse;            // inUse is always <= capacity

    protected boolean   uniqueKeys;

   /**
    *  Whether the last search found its key.
    */
    protected boolean   foundIt;          // from last search, hideous side effect

   /**
    *  Well-ordered collection of StringBase objects.
    */
    protected StringBase[]   Elements;



    /**
    *  Create a StringBasedList with default capacity.
    */
    StringBasedList(boolean unique) {

        this(unique, 0, 0);
    }

   /**
    *  Create a StringBasedList with known capacity.
    */
    StringBasedList(boolean unique, int initialCapacity) {

        this(unique, initialCapacity, 0);
    }

   /**
    *  Create a StringBasedList with known capacity and size of increment.
    */
    StringBasedList(boolean unique, int initialCapacity, int increment) {

        // A zero or negative capacity or increment becomes 100.
        uniqueKeys = unique;

        if (initialCapacity <= 0) {
            this.initialCapacity = DEFAULT_INITIAL_CAPACITY;
        } else {
            this.initialCapacity = initialCapacity;
        }
        capacity = this.initialCapacity;

        if (increment <= 0) {
            this.increment = DEFAULT_INCREMENT;
        } else {
            this.increment = increment;
        }

        Elements = new StringBase[this.initialCapacity];
        inUse = 0;
    }


   /**
    *  Return the identified StringBase object, or null if the key is not
    *  found in the List.
    */
    StringBase get(String key) {

        // foundIt comes from this binser call, so the two must stay together.
        int place = binser(key);

        if (foundIt) {
            return Elements[place];
        }
        return null;
    }

   /**
    *  Store an StringBase, using the string key as its login.
    */
    void put(StringBase elt) {

        int place = binser(elt.key);

        // A match is replaced only when keys are unique. Otherwise a duplicate is inserted at the
        // hit index.
        if (foundIt && uniqueKeys) {
            Elements[place] = elt;
        } else {
            insertElementAt(elt, place);
            return;
        }
    }

   /**
    *  Note that this method requires only the string key, not the element.
    */
    protected boolean remove(String key) {

        int place = binser(key);

        if (!foundIt) {
            return false;
        }

        // Later elements shift down by one, so sort order is kept.
        inUse--;
        System.arraycopy(Elements, place + 1, Elements, place, inUse - place);

        return true;
    }

   /**
    *  Note that this method requires only the string key, not the element.
    */
    public final int indexOf(String key) {

        int place = binser(key);

        if (!foundIt) {
            return -1;
        }

        return place;
    }

   /**
    *  Note that this method requires only the string key, not the element.
    */
    public final boolean contains(String key) {

        binser(key);
        return foundIt;
    }


   /**
    *  What is the element with the lowest key value?
    */
    protected StringBase firstElement() throws NoSuchItemException {

        if (inUse < 1) {
            throw(new NoSuchItemException());
        }
        return Elements[0];
    }


   /**
    *  What is the element with the highest key value?
    */
    protected StringBase lastElement() throws NoSuchItemException {

        if (inUse < 1) {
            throw(new NoSuchItemException());
        }
        return Elements[inUse - 1];
    }


   /**
    *  Return the element concerning the specified index.
    */
    public final synchronized StringBase elementAt(int index) {

        if (index >= 0 && index < inUse) {
            return Elements[index];
        }
        return null;
    }

   /**
    *  Return the key at the specified index.
    */
    public final synchronized String keyAt(int index) {

        if (index >= 0 && index < inUse) {
            return Elements[index].key;
        }
        return null;
    }


   /**
    *  Binary search for insertion point or desired item.
    *
    *  <small>We will use the String.compareTo() method to determine
    *  the relative position.</small>
    */
    private int binser(String key) {

        // key must not be null. compareTo orders by UTF-16 code units, case-sensitively.
        int bottom = 0;
        int top = inUse - 1;
        int guess = 0;

        // control structure for the do-ness of the while loop
        int cmp = 1;

        // cmp starts at 1, so an empty list skips the loop and returns 0 with foundIt false.
        while ((cmp != 0) && (top >= bottom)) {

            guess = (bottom + top) / 2;
            cmp = key.compareTo(Elements[guess].key);

            if (cmp > 0) {
                bottom = guess + 1;
            } else {
                top = guess - 1;
            }
        }

        // foundIt is a field, and every lookup method depends on this side effect of the most
        // recent search.
        if ((foundIt = (cmp == 0))) {
            return guess;    // return found item position
        }

        // After a miss, bottom is the insertion point: keys "a", "c" searched for "b" give 1.
        if ((bottom - top) > 1) {
            return (guess);
        } else {
            return (bottom); // return insertion point
        }
    }


   /**
    *  Insert this element, already in correct alignment, in this place in Elements.
    */
    protected final void insertElementAt(StringBase elt, int where) {

        // Positions outside 0..inUse are ignored silently.
        if ((where < 0) || (where > inUse)) {
            return;
        }

        // When full, the array grows by increment, for example from 100 to 200.
        if (inUse == capacity) {
            Elements = reItemize(capacity + increment);
        }

        System.arraycopy(Elements, where, Elements, (where + 1), inUse - where);
        Elements[where] = elt;
        inUse++;
    }


    private final StringBase[] reItemize(int cap) {

        StringBase [] tmp;

        capacity = cap;
        tmp = new StringBase[capacity];
        for (int i = 0; i < inUse; i++) {
            tmp[i] = Elements[i];
        }
        return tmp;
    }


   /**
    *  Standard Vector method --- isn't StringBasedList just a lil' Vector with benefits?
    */
    public final void trimToSize() {

        if (capacity <= inUse) {
            return;
        }
        // With inUse 0 this leaves a zero-length array, and the next insert grows it by increment.
        Elements = reItemize(inUse);
    }


   /**
    *  Standard Vector method, well mostly.
    */
    public final void ensureCapacity(int minCap) {

        if (capacity < minCap) {
            Elements = reItemize(minCap);
        }
    }


   /**
    *  Remove this element, independent of key. This would likely be a bad
    *  idea... The caller may endanger the Collection's monotonic sort order.
    */
    protected final void removeElementAt(int pos) throws NoSuchItemException {

        if ((pos < 0) || (pos >= inUse)) {
            throw(new NoSuchItemException());
        }

        // This is a plain shift, and the sort order is kept.
        inUse--;
        for (int i = pos; i < inUse; i++) {
            Elements[i] = Elements[i+1];
        }
    }


   /**
    *  Standard Vector method, except maybe semantics...
    */
    public final int capacity() {

        return capacity;
    }


   /**
    *  Standard Vector method. That means the actual number of elements
    *  rather than the capacity of the array.
    */
    public final int size() {

        return inUse;
    }


   /**
    *  Standard Vector method.
    */
    public final boolean isEmpty() {

        if (inUse > 0) {
            return false;
        }
        return true;
    }


   /**
    *  Drop all (keys and) references to (hopefully mortal) items.
    */
    public final void removeAllElements() {

        for (int i = 0; i < inUse; i++) {
            Elements[i] = null;
        }
        inUse = 0;
    }


   /**
    *
    *  XXX <b>Caveat emptor, really.</b>
    */
    public final StringBase [] getElements() {

        // The live backing array is returned. Slots at or past size() may be null, and writes
        // through it change this list.
        return Elements;
    }


   /**
    *
    *  Create and return a copy sharing the same elements.
    */
    private StringBasedList copy() {

        // The replicant gets the same capacity, so copying capacity slots fits. A capacity of 0
        // becomes 100, which is still large enough.
        StringBasedList replicant = new StringBasedList(uniqueKeys, capacity, increment);
        replicant.inUse = inUse;
        replicant.initialCapacity = initialCapacity;
        replicant.foundIt = foundIt;
        // The elements themselves are shared with the replicant.
        System.arraycopy(Elements, 0, replicant.Elements, 0, capacity);

        return replicant;
    }



   /*
    * Diagnostic method.
    */
    public void PrintKeys () {
        
        String s = " StringBasedList: inUse = " + inUse + 
			    ", capacity = " + capacity + "\n";

        for (int i = 0; i < capacity; i++) {
            s += "     key[" + i + "]: ";
            if (Elements[i] == null) { s += "<null>\n"; continue; }
            s += ("\"" + Elements[i].key + "\", " + "\n"); 
        }
        System.out.println(s);
    }
    
    /**
     * Return an enumeration of the keys associated with
     * this list.
     */
     
    Enumeration keys() {
        
        // This is a snapshot, so later changes to the list do not affect the enumeration.
        Vector v = new Vector(inUse);
        
        for(int i=0; i < inUse; i++) {
            v.addElement(Elements[i].key);
        }
        return v.elements();
    }
}
