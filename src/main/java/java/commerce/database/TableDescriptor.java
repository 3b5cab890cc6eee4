package java.commerce.database;

import java.io.IOException;
import java.io.Serializable;

/**
 * TableDescriptor
 *
 * A TableDescriptor describes a template which the various rows of a table must follow
 * in order to use the data base.
 * For each column in a Row, there is an element in the TableDescriptor consisting of a
 * String naming the column, and a typecode.
 * <p>
 * A TableDescriptor is represented by an int count of elements followed by elements
 * */

public final class TableDescriptor
        extends StringIntList
        implements Serializable
{

    /**
     * NAME and TYPECODE index into each (name, type code) pair passed to the constructor.
     */
    private static int NAME = 0;
    private static int TYPECODE = 1;

    /**
     * Construct a tableDescriptor from an array of names and type codes
     * Initialize to an StringIntList with exclusive=true
     *
     * @param aos array of (String, Integer) pairs describing self
     * @exception InconsistentParametersException
     */

    public TableDescriptor(Object[][] aos) 
        throws InconsistentParametersException
    {
        super(true); //this is exclusive
        StringIntElement sIE;

        int len = aos.length;
        // One extra slot for the leading entry at position 0.
        ensureCapacity(len + 1);

        // Position 0 is an unnamed type-11 column that holds the RowID, so user columns start at
        // 1.
        sIE = new StringIntElement("", Row.ROW_ID_TYPE);
        put(sIE); // used to put at position zero, not a table name

        for (int i = 0; i < len; i++)
        {
            sIE = new StringIntElement((String) aos[i][NAME], ((Integer) (aos[i][TYPECODE])).intValue());
            // A repeated column name raises InconsistentParametersException.
            if (contains(sIE.key))
            {
                throw new InconsistentParametersException();
            }
            else
            {
                // Each user type code must be 1 through 11.
                checkTypeCode(sIE.val);
                put(sIE);
            }
        }
    }

    /**
     * Construct a tableDescriptor from a packed file format
     * This still uses the intialiazer from StringIntElement
     *
     * @param rAB RandomAccessBuffer from which to stream
     * @exception IOException
     */

    static TableDescriptor fromStream(RandomAccessBuffer rAB)
            throws IOException
    {
        TableDescriptor tD;
        int len;

        // The stored count includes the position-0 entry, so elements are read back exactly as
        // written, without re-adding it or rechecking codes.
        len = rAB.readInt();

        tD = new TableDescriptor(len);
        // Elements are filled directly, skipping the duplicate-name check of put.
        tD.inUse = 0;
        while (tD.inUse < len)
        {
            tD.Elements[tD.inUse] = new StringIntElement(rAB.readUTF(), rAB.readInt());
            tD.inUse++;
        }
        return tD;
    }

    TableDescriptor(int capacity)
    {
        super(true, capacity);
    }

    public String Describe()
    {
        return Describe("");
    }

    public String Describe(String pad)
    {
        String r = "";

        try
        {
            // A lookup failure stops the listing and returns what was built so far.
            for (int i = 0; i < size(); i++)
            {
                r += (pad + i + ": \"" + keyAt(i) + "\"; [" + Row.DescribeTypeCode(valueAt(i)) + "]\n");
            }
        }
        catch (NoSuchItemException s)
        {
        }
        return r;
    }

    String nameAt(int i)
            throws NoSuchItemException
    {
        return keyAt(i);
    }

    static void checkTypeCode(int typeCode)
            throws InconsistentParametersException
    {
        switch (typeCode)
        {
            case Row.BOOLEAN_TYPE:
            case Row.BYTE_TYPE:
            case Row.CHAR_TYPE:
            case Row.SHORT_TYPE:
            case Row.INTEGER_TYPE:
            case Row.LONG_TYPE:
            case Row.FLOAT_TYPE:
            case Row.DOUBLE_TYPE:
            case Row.STRING_TYPE:
            case Row.BLOB_TYPE:
            case Row.ROW_ID_TYPE:
                                        break;
                    default:
                          throw new InconsistentParametersException();
        }
    }

} // end of TableDescriptor
