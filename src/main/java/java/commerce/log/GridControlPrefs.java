/*
 * Serializable holder for a GridControl's column data and the number of text lines per row.
 */
package java.commerce.log;

import java.io.Serializable;
import java.util.Vector;

class GridControlPrefs implements Serializable {

    public Vector fields;
    public int numTextRows;
    
    public GridControlPrefs (Vector innerFields,int rows) {
        fields=innerFields;
        numTextRows=rows;
    }
}
