package java.commerce.database;

import java.io.Serializable;

/**
 * Holds LongBase elements in ascending key order in Elements[0..inUse-1], so lookups can binary
 * search on LongBase.key. When uniqueKeys is false, elements with equal keys sit next to each
 * other.
 */
class LongBasedList implements Serializable{

    private static int  DEFAULT_INITIAL_CAPACITY = 100;
    private static int  DEFAULT_INCREMENT = 100;

    private int     capacity;
    private int     initialCapacity;
    private int     increment;
    protected int           inUse;
    protected boolean       uniqueKeys;
    protected boolean       foundIt;


    protected LongBase[]    Elements;



    LongBasedList(boolean uniqueKeys) {

        this(uniqueKeys, 0, 0);

    }   // LongBasedList()



    LongBasedList(boolean uniqueKeys, int initialCapacity) {

        this(uniqueKeys, initialCapacity, 0);

    }



    LongBasedList(boolean uniqueKeys, int initialCapacity, int increment) {

        this.uniqueKeys = uniqueKeys;

        // A zero or negative initial capacity falls back to the default of 100 slots.
        if (initialCapacity <= 0) {
            this.initialCapacity = DEFAULT_INITIAL_CAPACITY;
        }
        else {
            this.initialCapacity = initialCapacity;
        }

        capacity = this.initialCapacity;

        // A non-positive increment also means 100, so expand always adds at least one slot.
        if (increment <= 0) {
            this.increment = DEFAULT_INCREMENT;
        }
        else {
            this.increment = increment;
        }

        Elements = new LongBase[this.initialCapacity];
        inUse = 0;

    }




    /**
     * Returns null when no element has this key. With duplicate keys it returns whichever equal
     * element the search lands on.
     */
    LongBase get(long key) {

        int place;

        if ((place = binser(key)) < 0) {
            return null;
        }

        return Elements[place];

    }   // get()



 // put
 // Adds a LongBase to this LongBasedList. If element.key already exists in the LongBasedList,
 // then element replaces the existing occuring, but only if uniqueKeys is true. If uniqueKeys
 // is false, then element is inserted in its crowd.
 //

    final void put(LongBase element) {

        // binser sets foundIt as a side effect, and the test below reads it. No other search may
        // run between the two.
        int place = binser(element.key);

        if ( foundIt && uniqueKeys ) {  // then we are not AddingElementAt(), we are overwriting
            Elements[place] = element; // overwriting element that key already existed, allowed
            return;               // just overwriting
        }

        insertElementAt(element, place);   // either adding element whose key did not already exist,
                                            // or adding to "crowd" where duplicate keys allowed

    }               // put()




 // remove
 // Remove the LongBase keyed by "key" from this LongBasedList, if one exists, returning true.
 // Returns false if no LongBase is keyed by "key".
 //


    final boolean remove(long key) {

        int place = binser(key);

        if (!foundIt) {
            return false;   // no element with that key can be found
        }

        // inUse is decremented first so that inUse - place counts the elements after the removed
        // one. For example, inUse 5 and place 1 give 4 - 1 = 3 elements shifted left.
        inUse--;
        System.arraycopy(Elements, place + 1, Elements, place, (inUse - place));
        return true;

    }   // remove()





 // indexOf
 // Return the array Elements[] index of the LongBase keyed by "key" ... remember that this
 // index can move each time an element is inserted or deleted. Returns -1 when no index
 // can be found whose key is "key".  This function uses binary search.
 //


    final int indexOf(long key) {

        int place = binser(key);

        if (foundIt) {
            return place;
        }

        return -1;

    }





 // contains
 // Does a LongBase element currently exist in this LongBasedList keyed by "key"?
 //


    final boolean contains(long key) {

        binser(key);
        return foundIt;

    }




 // firstElement
 //


    final LongBase firstElement() throws NoSuchItemException {

        if (inUse < 1) {
            throw new NoSuchItemException();
        }

        return Elements[0];

    }




 // lastElement
 //


    final LongBase lastElement() throws NoSuchItemException {

        if (inUse < 1) {
            throw new NoSuchItemException();
        }

        return Elements[inUse - 1];

    }


    /**
     * An out-of-range index returns null here, while keyAt throws for the same index.
     */
    final synchronized LongBase elementAt(int index) {

        if (index < 0 || index >= inUse) {
            return null;
        }

        return Elements[index];

    }



 // keyAt


 final synchronized long keyAt(int index) throws NoSuchItemException{

    if (index < 0 || index >= inUse)
       throw new NoSuchItemException();

    return Elements[index].key;

 }



 // binser (binary search)
 // For a LongBasedList, this returns the index of the LongBase keyed by "key", if an element
 // keyed by "key" can be found; otherwise the index at which such an element would be inserted.
 //
 // The flag foundIt will be set to true if the element was found, else false.
 //



 protected int binser(long key) {

    // The search range low..high is inclusive over the used slots only. An empty list never enters
    // the loop.
    int         low = 0;
    int         high = inUse - 1;
    int         mid = 0;
    long        midKey = ~key;      // differs from key until an element has been compared

    while (high >= low && key != midKey) {
          // Integer division rounds down; for example, low 0 and high 5 give mid 2.
          mid = (high + low) / 2;   // divide by 2, should get mid element index
          midKey = Elements[mid].key;
          if (key > midKey) {
             low = mid+1;
          }
          else { // key < midKey
             high = mid-1;
          }
    }

    // This is an assignment, not a comparison. foundIt keeps the outcome for put, remove, indexOf
    // and contains.
    if ( foundIt = ( key == midKey ) ) {
      return mid;
    } else {
      // key < midKey i.e. mid must move to right of key

      if ((low - high) > 1) { // element to be inserted where element at mid is crowded?
        return mid; // insert just before element at mid, mid index may not exist
      }
      // When the loop ends without a match, low is one past high, and every element before low has
      // a smaller key.
      return low; // insert key clearly somewhere between high and low
    } // else foundIt

 } // binser



 private final void insertElementAt(LongBase element, int index) {

    // An index outside 0..inUse drops the element without any error.
    if (index < 0 || index > inUse)
        return;

    // Grow before shifting so the slot at inUse exists for the tail to move into.
    if (inUse >= capacity)
        expand();

    // Shifts the tail one place right to open slot index. System.arraycopy handles the overlapping
    // ranges.
    System.arraycopy(Elements, index, Elements, index + 1, inUse - index);
    Elements[index] = element;
    inUse++;

 }




 private final void expand() {

    // For example, capacity 100 and increment 100 give a 200-slot array.
    LongBase[] temp = new LongBase[capacity + increment];

    System.arraycopy(Elements, 0, temp, 0, capacity);
    Elements = temp;
    capacity += increment;

 }




    /**
     * Shrinks the array to exactly inUse slots. The next insert then grows it by a full increment.
     */
    final void trimToSize() {

        if (capacity <= inUse)      // then there is already no wasted space
            return;                 // just return

        LongBase[] temp = new LongBase[inUse];

        System.arraycopy(Elements, 0, temp, 0, inUse);
        Elements = temp;
        capacity = inUse;

    }


    final void ensureCapacity(int minCapacity) {

        if (capacity >= minCapacity)    // then we already have a capacity of at least minCapacity
            return;

        // Grows by at least one increment. For example, capacity 100, increment 100 and
        // minCapacity 150 give 200 slots.
        int max = Math.max(capacity + increment, minCapacity);
        LongBase[] temp = new LongBase[max];

        System.arraycopy(Elements, 0, temp, 0, inUse);
        Elements = temp;
        capacity = max;

    }



    protected void removeElementAt(int index) throws NoSuchItemException {

        if (index < 0 || index >= inUse) {
            throw new NoSuchItemException();
        }

        --inUse;
        for (int i = index; i < inUse; i++) {
            Elements[i] = Elements[i + 1];
        }
    }



    final int capacity() {

        return capacity;

    }



    final int size() {

        return inUse;

    }


    final boolean isEmpty() {

        if (inUse > 0) {
            return false;
        }

        return true;

    }



    /**
     * Nulls the used slots so the list no longer holds the elements. Capacity is unchanged.
     */
    final void removeAllElements() {

        for (int i = 0; i < inUse; i++) {
            Elements[i] = null;
        }

        inUse = 0;
    }


    /**
     * Returns the backing array itself, including the unused slots past inUse.
     */
    LongBase[] getElements()   {

        return Elements;
    }

    /**
     * The new list has the same capacity and its own array, but the LongBase objects in it are
     * shared with this list.
     */
    LongBasedList copy() {

        LongBasedList L = new LongBasedList(uniqueKeys, capacity, increment);
        L.inUse = inUse;
        L.initialCapacity = initialCapacity;
        L.foundIt = foundIt;
        System.arraycopy(Elements, 0, L.Elements, 0, capacity);

        return L;
    }



   /**
    * Prints every slot up to capacity, so unused slots appear as <null>.
    */
   void PrintKeys() {

   String s = new StringBuffer(" LongBasedList: inUse = ").append(inUse).append(
                                ", capacity = ").append(capacity).append("\n").toString();

      for (int i=0; i<capacity; i++) {

        s = new StringBuffer(s).append("     key[").append(i).append("]: ").toString();
        if (Elements[i] == null)
          s = new StringBuffer(s).append("<null>\n").toString();
        else
          s = new StringBuffer(s).append("\"").append(Elements[i].key).append("\", ").append("\n").toString();

      }

      System.out.println(s);

   }

}   // class LongBasedList
