package java.commerce.database;

import java.io.Serializable;

/**
 *
 *  Items in a SortedVector in principle are maintained in ascending
 *  order according to their key. They can take the form of any
 *  object, indeed, but in the first instance, if they are Row objects,
 *  this mechanism is used to maintain lists of Columns, and lists of
 *  Rows. List of Tables may be maintained also using this facility,
 *  using the string key type.
 *
 *  The implementation internally uses a collection of Object arrays.
 *  In any case, they always begin with the key on which sorting is based.
 */
final class SortedVector implements Serializable {

    private static int DEFAULT_INITIAL_CAPACITY = 100;
    private static int DEFAULT_INCREMENT = 100;

    private int         inUse;
    private int         capacity;    // semantics as Vector's
    private int         initialCapacity;
    private int         increment;

    private int         keyType;          // Row type code of the keys
    private boolean     uniqueKeys; 
    private boolean     foundIt;

    /**
     * Each row is an Object array whose element 0 is the key. Only rows below inUse are live and
     * kept in ascending key order.
     */
    private Object [][]   Items;    // sorted collection of whatever


    /* method to dump a SortedVector for diagnostic purposes */
    public void DescribeSV() {

        System.out.println("    ++++++++Dumping a SortedVector:");

        System.out.println("    ++ keyType = " + Row.DescribeTypeCode(keyType)
                                    + ", uniqueKeys = " + uniqueKeys + ", inUse = " + inUse);

        for (int i = 0; i < inUse; i++) {
            // This assumes every live row has a non-null element 1.
            System.out.println("    ++ ["+i+"] " + Items[i][0].toString() + ", " + Items[i][1].toString());
        }
    }



    public SortedVector(int keyType, boolean uniqueKeys) throws InconsistentParametersException {

        this(keyType, uniqueKeys, 0, 0);
    }

    public SortedVector(int keyType, boolean uniqueKeys, int initialCapacity) throws InconsistentParametersException {

        this(keyType, uniqueKeys, initialCapacity, 0);
    }

    /**
     * keyType must be LONG, DOUBLE, STRING or ROW_ID, otherwise the constructor throws. A zero or
     * negative capacity or increment becomes 100.
     */
    public SortedVector(int keyType, boolean uniqueKeys, int initialCapacity, int increment) throws InconsistentParametersException {

        this.keyType = keyType;
        this.uniqueKeys = uniqueKeys;

        // only these key type codes can be searched
        if ((keyType != Row.LONG_TYPE) && (keyType != Row.DOUBLE_TYPE) && (keyType != Row.STRING_TYPE) && (keyType != Row.ROW_ID_TYPE)) {

            throw(new InconsistentParametersException());
        }

        //XXX are weird args respectfully ignored or caught by yell?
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

        Items = new Object[this.initialCapacity][];
        inUse = 0;
    }


   /**
    *  The keys inside just have to be somehow well defined, null is OK...
    */
    boolean hasUniqueKeys() {

        return uniqueKeys;
    }

    Object [][] getItems() { return Items; }
    
    /**
    *  Special copy constructor, used for a copy() operation.
    */
    private SortedVector(SortedVector parent) {

        // might do a deep copy, if Items could be large...
        inUse = parent.inUse;
        capacity = parent.capacity;
        initialCapacity = parent.initialCapacity;
        increment = parent.increment;

        keyType = parent.keyType;
        uniqueKeys = parent.uniqueKeys;
        foundIt = parent.foundIt;

        // this makes the Items array large enough:
        Items = new Object[capacity][];
        // Only row references are copied, so both vectors share the same row arrays. Each has its
        // own outer array, so inserts and removals in one do not shift the other.
        for (int i = 0; i < capacity; i++) {
            Items[i] = parent.Items[i];
        }
    }

    SortedVector copy () {

        return new SortedVector(this);
    }

    public Object[] get(Object k) {
        int place;

        // foundIt is set by this same binser call, so it must be read right after it.
        if ((place = binser(k)) < 0 || !foundIt) {
            return null;
        } else {
            return Items[place];
        }
    }

    /**
     * Only element 0 of s is used, as the key.
     */
    public Object[] get(Object[] s) {
        int place;

        if ((place = binser(s[0])) < 0 || !foundIt) {
            return null;
        } else {
            return Items[place];
        }
    }

    void PrintStringKeys () {
        String s = " SortedVector: keyType = \"Row.STRING_TYPE\", inUse = " + inUse + ", capacity = " + capacity + "\n";

        // This walks the whole capacity rather than inUse, and expects element 1 of each row to be
        // an Integer.
        for (int i = 0; i < capacity; i++) {
            s += "     key[" + i + "]: ";
            if (Items[i] == null) { s += "<null>\n"; continue; }
            s += ("\"" + (String)Items[i][0] + "\", " + ((Integer)Items[i][1]).toString() + "\n");
        }
        System.out.println(s);
    }

   /**
    *  Store an Object array in the SortedVector, using the first element
    *  of the array as a key. Replace any current occupant with the same key
    *  if keys are unique.
    */
    public final void put(Object [] item) {
        int place;

        // With unique keys a match is replaced in place. Otherwise the new row goes in at the
        // index binser landed on, which may be any of the equal keys.
        place = binser(item[0]);

        if (!foundIt) {
            insertItemAt(item, place);
            return;
        }
        if (uniqueKeys) {
            Items[place] = item;
        } else {
            insertItemAt(item, place);
        }
    }

   /**
    *  Note that this method requires only the key, not the whole item.
    */
    public final boolean remove(Object key) {

        int place = binser(key);

        if (!foundIt) {
            return false;
        }

        // Later rows shift down by one. With duplicate keys, whichever match binser hit is the one
        // removed.
        inUse--;
        System.arraycopy(Items, place + 1, Items, place, inUse - place);

        return true;
    }


   /**
    *  Note that this method requires only the key, not the whole item.
    */
    public final int indexOf(Object key) {

        int place = binser(key);

        if (!foundIt) {
            return -1;
        }
        return place;
    }

   /**
    *  Note that this method behaves differently depending on whether keys
    *  are unique in this SortedVector. If so, the index of the one (only)
    *  instance of the key is returned, otherwise the first (lowest) index
    *  of a key instance is returned.
    *
    *  Note that this method requires only the key, not the whole item.
    */
    public final int firstIndexOf(Object key) {

        int place = binser(key);

        if (!foundIt) {
            return -1;
        }
        // binser may land on any duplicate, so this walks left to the lowest one.
        return backToFirst(key, place);
    }

   /**
    *  Note that this method requires only the key, not the whole item.
    */
    public final boolean contains(Object key) {

        binser(key);
        return foundIt;
    }


   /**
    *  Return the data concerning the lowest valued key, as found near the
    *  beginning of the SortedVector, and stay in place.
    */
    public final Object [] firstItem() throws NoSuchItemException {

        if (inUse < 1) {
            throw(new NoSuchItemException());
        }
        return Items[0];
    }

   /**
    *  Return the data concerning the highest valued key, presumably found
    *  at the high end of the SortedVector, and stay in place.
    */
    public final Object [] lastItem() throws NoSuchItemException  {

        if (inUse < 1) {
            throw(new NoSuchItemException());
        }
        return Items[inUse - 1];
    }


   /**
    *  Return the data concerning the specified index.
    */
    public final synchronized Object [] itemAt(int index) {

        if (index >= 0 && index < inUse) {
            return Items[index];
        }
        return null;
    }

   /**
    *  Return the key at the specified index.
    */
    public final synchronized Object keyAt(int index) {

        if (index >= 0 && index < inUse) {
            return Items[index][0];
        }
        return null;
    }


   /**
    *  Binary search for insertion point or desired item.
    *
    *  <small>Here we will use <var>long</var> subtypes of the key
    *  in a repetitive comparison process.</small>
    */
    private int binser(Object key) {

        // key must be the Java type for keyType: Long, Double, String or RowID. Any other type
        // throws ClassCastException.
        long subKey=0;
        double subDKey=0.0;

        switch(keyType) {
          case Row.BYTE_TYPE:
          case Row.INTEGER_TYPE:
          case Row.LONG_TYPE:
            subKey = ((Long)key).longValue();
            break;
          case Row.FLOAT_TYPE:
          case Row.DOUBLE_TYPE:
            subDKey = ((Double)key).doubleValue();
            break;
          case Row.ROW_ID_TYPE:
            subKey = ((RowID)key).longID;
            break;
          default:
            break;
        }

        int bottom = 0;
        int top = inUse - 1;
        int guess = 0;

        // control structure for the do-ness of the while loop
        int cmp = 1;

        // cmp starts at 1, so on an empty vector (top = -1) the loop is skipped, foundIt is false
        // and 0 is returned.
        while ((cmp != 0) && (top >= bottom)) {

            guess = (bottom + top) / 2;
            Object k = Items[guess][0];

            switch(keyType) {
              case Row.LONG_TYPE:
                cmp = (subKey < ((Long)k).longValue() ? -1 : (subKey == ((Long)k).longValue() ? 0 : 1));
                break;
              case Row.DOUBLE_TYPE:
                cmp = (subDKey < ((Double)k).doubleValue() ? -1 : (subDKey == ((Double)k).doubleValue() ? 0 : 1));
                break;
              case Row.STRING_TYPE:
                // This is case-sensitive ordering by UTF-16 code units, so "Z" sorts before "a".
                cmp = ((String)key).compareTo((String)k);
                break;
              case Row.ROW_ID_TYPE:
                long ll = ((RowID)k).longID;
                cmp = (subKey < ll? -1 : (subKey == ll ? 0 : 1));
                break;
              default:
                break;
            }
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

        // After a miss, bottom is the index of the first key greater than the search key. For
        // example, keys 10, 20, 30 searched for 25 give 2.
        if ((bottom - top) > 1) {
            return (guess);
        } else {
            return (bottom); // return insertion point
        }
    }


   /**
    *  Insert this element, already in correct alignment,
    *  in this place in Items.
    */
    private final void insertItemAt(Object [] item, int where) {

        // Positions outside 0..inUse are ignored silently.
        if ((where < 0) || (where > inUse)) {
            return;
        }
        // When full, the array grows by increment, for example from 100 to 200.
        if (inUse == capacity) {
            Items = reItemize(capacity + increment);
        }
        System.arraycopy(Items, where, Items, (where + 1), inUse - where);
        Items[where] = item;
        inUse++;
        return;
    }

    /**
     * Only the first inUse rows are copied, and capacity is updated here as a side effect.
     */
    private final Object [][] reItemize(int cap) {

        Object [][] tmp;
        capacity = cap;
        tmp = new Object[capacity][];
        for (int i = 0; i < inUse; i++) {
            tmp[i] = Items[i];
        }
        return tmp;
    }


   /**
    *  Copy this collection's items into the given array. There's quite
    *  likely danger here, but we'll quit dreaming about finding much safety
    *  to close to the surface...
    */
    public final void copyInto(Object [] items) {

        // items must have at least size() slots.
        for (int i = 0; i < inUse; i++) {
            items[i] = Items[i];
        }
    }


   /**
    *  Standard Vector method --- isn't SortedVector just a lil' Vector with benefits?
    */
    public final void trimToSize() {

        if (capacity <= inUse) {
            return;
        }
        // With inUse 0 this leaves a zero-length array. The next insert then finds inUse ==
        // capacity and grows by increment.
        Items = reItemize(inUse);
    }


   /**
    *  Standard Vector method, well mostly.
    */
    public final void ensureCapacity(int minCap) {

        if (capacity < minCap) {
            Items = reItemize(minCap);
        }
        return;
    }


   /**
    *  Remove this element, independent of key. Removal means a shuffle down
    *  of the items above it; use at your own risk.
    */
    public void removeItemAt(int pos) throws NoSuchItemException {

        if ((pos < 0) || (pos >= inUse)) {
            throw(new NoSuchItemException());
        }
        inUse--;

        // A plain shift, so sort order is kept.
        for (int i = pos; i < inUse; i++) {
            Items[i] = Items[i+1];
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
    public final void removeAllItems() {

        // Only live slots are cleared, and capacity is kept.
        for (int i = 0; i < inUse; i++) {
            Items[i] = null;
        }
        inUse = 0;
    }


   /**
    *  In the case where the SortedVector is deployed with unique keys,
    *  there is only one item with ANY given key. But where that's not
    *  the case, it's useful to be able to get to the first (lowest indexed)
    *  instance of a particular key.
    */
    private int backToFirst(Object key, int place) {

        // This stops at index 0, or at the first row whose key differs under keyType's rules.
        while ((place > 0) && (RowIterator.equalKey(key, Items[place - 1][0], keyType))) {
            place--;
        }
        return place;
    }
}
