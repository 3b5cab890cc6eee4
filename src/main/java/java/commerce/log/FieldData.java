package java.commerce.log;

import java.awt.Rectangle;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * One grid column: its heading, the row field it shows, its width in percent of the grid width
 * and its hit rectangle from the last draw. Only heading and width are kept in the preferences.
 */
class FieldData implements Serializable {

    public String heading;
    public transient Field field;
    public int colWidth;
    public transient Rectangle dim;
    
    public FieldData (String name,Field f,int width) {
        heading=name;
        field=f;
        colWidth=width;
    }
    
    /**
     * Copies only the fields kept in the preferences; field and dim stay as this column has them.
     */
    public void copyFrom (FieldData fd) {
        heading=fd.heading;
        colWidth=fd.colWidth;
    }
}
