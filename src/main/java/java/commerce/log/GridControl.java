/*
 * Shows objects of one class as a scrollable table on an AWT panel: each public field whose name
 * starts with the prefix becomes a column, and each object passed to addRow becomes a row. Column
 * widths are kept as percentages of the canvas width, and every row is numTextRows text lines
 * high. Render draws the heading and the visible rows and stores each column's and each row's
 * screen rectangle in dim. clicked, mouseMoved and the resize methods hit-test against those
 * rectangles, so a render has to come before them. getPrefs and setPrefs save and restore the
 * column data and the line count per row.
 */
package java.commerce.log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

public class GridControl
    extends Panel
    implements AdjustmentListener {
    
    /**
     * Drawing surface for the grid; its font_h and font_a metrics set every cell height and every
     * text baseline.
     */
    private GridCanvas gridCanvas;
    private Scrollbar scrollbar;
    /**
     * Read-only box above the grid that holds the text of the selected cell, and is cleared when a
     * whole row, a whole column or nothing is selected.
     */
    private TextField editbox;
    
    /**
     * Pairs an added object with the id that addRow returned; dim is the row's rectangle from the
     * last drawFrame and stays null until the row has been drawn.
     */
    class GridRow {
        public Integer id;
        public Object row;
        public Rectangle dim;
        public GridRow (Integer Id,Object r) { id=Id; row=r; }
    }
    
    /**
     * Maps a field name, with the prefix removed, to its index in fields; filled once in setScheme
     * and read by setHeading.
     */
    private Hashtable fieldLookup=new Hashtable();
    private Vector fields=new Vector();
    private String fprefix;
    private Class fclass;
    /**
     * GridRow entries in insertion order; an entry's index is its data row number, which column 0
     * shows as index+1.
     */
    private Vector rows=new Vector();
    /**
     * Next id for addRow; it only grows, so an id is never reused after a removal.
     */
    private int current_id;
    /**
     * Index of the row that removeCurrentRow removes; -1 means there is no current row.
     */
    protected int current_row=-1;

    private Color gridcolor=Color.lightGray;
    private Color headercolor=Color.gray;
    private Color gridTextcolor=Color.black;
    private Color headerTextcolor=Color.white;
    /**
     * pad_h is added to both the heading height and the cell height, and half of it sits above the
     * text.
     */
    private int border_w=1,border_h=1,pad_h=6;
    /**
     * Width of column 0, the row-number column, in percent of the canvas width.
     */
    private int col0_w;
    /**
     * Number of text lines in each data row; a row-edge drag changes it, and the result is kept
     * between 1 and a third of the canvas height.
     */
    private int numTextRows=1;
    
    /**
     * Hit areas of the row-number column and the heading row, rebuilt by drawHeading; a click in
     * col0_dim selects a whole row and a click in row0_dim selects a whole column.
     */
    private Rectangle col0_dim;
    private Rectangle row0_dim;
    /**
     * selected_row is a data row index and selected_col a field index; -1 in one of them means the
     * whole row or column is selected, and -1 in both means no selection.
     */
    private int selected_row=-1,selected_col=-1;
    /**
     * Data row shown on the first screen row, taken from the scrollbar value.
     */
    private int top_row;
    
    private Cursor currentCursor=new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Half-width in pixels of the zone beside a cell edge where a resize can start, and of the XOR
     * bar drawn while dragging.
     */
    private int resizer_hw=3;
    /**
     * x is the field whose right edge is being dragged and y is the data row whose bottom edge is
     * being dragged, -1 for none; mouseMoved sets both.
     */
    private Point resizeCell=new Point();
    /**
     * Pixel offset of the dragged bar from its edge; XORResizeBar draws at this offset, so it must
     * not change between a draw and the matching erase.
     */
    private int deltaResize;
    private boolean resizing=false;
    private boolean resizingVertical;
    
    /**
     * The columns come from the class of o and are fixed here; o is not added as a row, and addRow
     * later accepts only objects of exactly this class.
     */
    public GridControl (Object o,String prefix) {
        fprefix=prefix;
        fclass=o.getClass();
        // Has to run before anything else reads fields or col0_w.
        setScheme();
        setLayout(new BorderLayout());
        gridCanvas=new GridCanvas(this);
        
        // Starts with maximum 0; refreshScrollbar sets the range from the row count.
        scrollbar=new Scrollbar(Scrollbar.VERTICAL,0,1,0,0);
        editbox=new TextField();
        editbox.setEditable(false);
        editbox.setBackground(Color.lightGray);
        scrollbar.setBackground(Color.lightGray);
        scrollbar.addAdjustmentListener(this);
        
        add(editbox,"North");
        add(gridCanvas,"Center");
        add(scrollbar,"East");
    }

    /**
     * Paints directly without clearing the panel first.
     */
    public void update (Graphics g) {
        paint(g);
    }
    
    /**
     * Sets the scrollbar maximum to the row count and the page step to the visible rows. It
     * returns with no change when no row fits on the canvas, unless the grid has no rows and the
     * value is 0.
     */
    private void refreshScrollbar () {
        int lines=scrollbar.getValue(),displines=numDisplayableRows();
        int maxr = rows.size();
        if ((displines <= 0) && ((lines > 0) || (maxr > 0))) return;
        // Pulls the value back to the new maximum so it never points past the last row.
        if (lines > maxr) scrollbar.setValue(maxr);
        scrollbar.setMaximum(maxr);
        scrollbar.setBlockIncrement(displines);
    }
    
    /**
     * Each adjustment type is handled the same way: the new value becomes top_row, and the grid
     * redraws only when it has changed.
     */
    public void adjustmentValueChanged (AdjustmentEvent ae) {
        if (ae.getAdjustable()==scrollbar) {
            if (ae.getAdjustmentType()==AdjustmentEvent.UNIT_INCREMENT) {
                int line=ae.getValue();
                if (line!=top_row) {
                    top_row=line;
                    gridCanvas.Render();
                }
            } else if (ae.getAdjustmentType()==AdjustmentEvent.UNIT_DECREMENT) {
                int line=ae.getValue();
                if (line!=top_row) {
                    top_row=line;
                    gridCanvas.Render();
                }
            } else if (ae.getAdjustmentType()==AdjustmentEvent.BLOCK_INCREMENT) {
                int line=ae.getValue();
                if (line!=top_row) {
                    top_row=line;
                    gridCanvas.Render();
                }
            } else if (ae.getAdjustmentType()==AdjustmentEvent.BLOCK_DECREMENT) {
                int line=ae.getValue();
                if (line!=top_row) {
                    top_row=line;
                    gridCanvas.Render();
                }
            } else if (ae.getAdjustmentType()==AdjustmentEvent.TRACK) {
                int line=ae.getValue();
                if (line!=top_row) {
                    top_row=line;
                    gridCanvas.Render();
                }
            }
        }
    }
    
    /**
     * Takes each public field of fclass whose name starts with fprefix, or every public field when
     * fprefix is null, and strips the prefix to make the heading. It then splits 96 percent evenly
     * across them: 5 fields get 19 each. Column order follows the array that getFields returns.
     */
    public Vector getFieldData() {
        Vector ret=new Vector();
        Field[] fl=fclass.getFields();
        int numfields=0,p_len=(fprefix==null)?0:fprefix.length();
        
        for (int loop=0;loop<fl.length;loop++) {
            String name=fl[loop].getName();
            if ((fprefix==null)||(name.startsWith(fprefix))) {
                numfields++;
                name=name.substring(p_len);
                ret.addElement(new FieldData(name,fl[loop],5));
            }
        }
        
        // An empty result returns here, before the division by the field count.
        if (numfields==0) return ret;
        for (int loop=0;loop<numfields;loop++) {
            ((FieldData)ret.elementAt(loop)).colWidth=96/numfields;
        }
        return ret;
    }
    
    /**
     * The prefs object holds this same fields vector, so later width changes show up in it.
     */
    public Serializable getPrefs () {
        return new GridControlPrefs(fields,numTextRows);
    }
    
    /**
     * Copies each saved FieldData into the column at the same position. A different column count
     * throws before anything is changed, and an argument that is not a GridControlPrefs fails the
     * cast.
     */
    public void setPrefs (Serializable prefs) throws java.lang.Exception {
        GridControlPrefs tablePrefs=(GridControlPrefs)prefs;
        Vector svec=tablePrefs.fields;
        
        if (svec.size()!=fields.size()) {
            throw new Exception("Preferences don't match for transaction log.  (Incompatible database file)");
        }
        for (int loop=0,lim=svec.size();loop<lim;loop++) {
            FieldData fd=(FieldData)svec.elementAt(loop);
            ((FieldData)fields.elementAt(loop)).copyFrom(fd);
        }
        numTextRows=tablePrefs.numTextRows;
        gridCanvas.Render();
    }
    
    /**
     * Equal only when the column count, the line count per row, and each column's heading and
     * width match position by position.
     */
    public boolean prefsEqual (Serializable prefs) {
        GridControlPrefs tablePrefs=(GridControlPrefs)prefs;
        Vector svec=tablePrefs.fields;
        int size;
        if ((size=svec.size())!=fields.size()) return false;
        if (tablePrefs.numTextRows!=numTextRows) return false;
        for (int loop=0;loop<size;loop++) {
            FieldData sfd=(FieldData)svec.elementAt(loop);
            FieldData fd=(FieldData)fields.elementAt(loop);
            if ((sfd.heading!=fd.heading)||
                    (sfd.colWidth!=fd.colWidth)) return false;
        }
        return true;
    }
    
    /**
     * Builds the columns and the name-to-index lookup from the row class, then sizes column 0.
     */
    private void setScheme () {
        fields=getFieldData();
        int numFields=fields.size();
        for (int loop=0;loop<numFields;loop++) {
            Integer pos=new Integer(loop);
            String name=((FieldData)fields.elementAt(loop)).heading;
            fieldLookup.put(name,pos);
        }
        // Column 0 gets the part of the 100 percent that the even split in getFieldData cannot
        // hand out, plus 4. With 7 fields each gets 96/7=13, and 96%7=5 gives col0_w=9, so
        // 9+7*13=100. With no fields it gets all 100.
        col0_w=(numFields==0)?100:4+96%numFields;
    }
    
    /**
     * Draws the heading and then each screen row. Column edges add up as floats, and each cell
     * runs from the previous rpos to the truncated x_right. With w=250, x_bar is 2.5: column 0 at
     * 9 percent ends at 22.5, so rpos is 22, and a 13 percent column then ends at 55 with width
     * 33. Screen rows below the last data row draw only a blank column-0 cell.
     */
    void drawFrame (Graphics g,int w) throws java.lang.IllegalAccessException {
        int numRows=numDisplayableRows();
        int f_h=getCellHeight();
        float x_right;
        float x_left;
        // column widths are given in percent of the canvas width
        float x_bar=(float)w/100f;
        float x_pos=0;
        int lpos,rpos;
        int ascent=gridCanvas.font_a;
        
        drawHeading(g,w);
        for (int loop=0;loop<numRows;loop++) {
            boolean sunken;
            String col0Text;
            
            x_pos=0;
            lpos=0;
            // x_right carries the float x position so column edges add up without rounding drift.
            // Only rpos is truncated to whole pixels.
            rpos=lpos+(int)((x_right=(x_left=x_pos)+col0_w*x_bar)-x_left);
            int line_w=rpos-lpos;
            int start_x=lpos;
            lpos=rpos;
            // Screen rows start just below the heading, one cell height apart.
            int start_y=(loop*f_h)+getHeadingHeight();
            int line=screenRowToDataRow(loop);
            boolean selLine=(line==selected_row);
            
            // Screen rows with no data row get no number.
            col0Text=(line<0)?null:Integer.toString(line+1);
            g.setColor(headercolor);
            // The row-number cell is drawn sunken only on the selected row.
            drawCell(g,headerTextcolor,col0Text,numTextRows,start_x,start_y,
                    line_w-border_w,f_h-border_h,ascent,
                    (!selLine)||(line==-1));
            
            GridRow row=null;
            if ((line>=0)&&(line<rows.size())) {
                g.setColor(gridcolor);
                row=(GridRow)rows.elementAt(line);
            } else {
                g.setColor(headercolor);
            }
            
            for (int col=0;col<fields.size();col++) {
                int column=screenColToFieldCol(col);
                FieldData fd=(FieldData)fields.elementAt(column);
                x_pos=x_right;
                lpos=rpos;
                rpos=(int)(x_right=x_pos+fd.colWidth*x_bar);
                line_w=rpos-lpos;
                start_x=lpos;
                lpos=rpos;
                
                boolean selCol=(column==selected_col);
                // A cell is sunken when it lies in the selected row and that row's column is
                // selected or the whole row is selected, or when it lies in a selected column
                // while no row is selected.
                sunken=(((selLine)&&((selCol)||(selected_col<0))))||
                        ((selCol)&&(selected_row<0));
                if (row!=null) {
                    drawCell(g,gridTextcolor,cellText(fd,row),
                            numTextRows,start_x,start_y,line_w-border_w,
                            f_h-border_h,ascent,!sunken);
                }
            }
            // The row rectangle starts at x 0, so it covers column 0 as well; the mouse hit tests
            // depend on that.
            if (row!=null) row.dim=new Rectangle(0,start_y,start_x+line_w,f_h);
        }
    }
    
    /**
     * Besides drawing the heading, rebuilds col0_dim, row0_dim and each column's dim, which
     * reaches from the top through every displayable row; clicked and mouseMoved test against
     * these rectangles.
     */
    void drawHeading (Graphics g,int w) throws IllegalAccessException {
        int f_h=getHeadingHeight();
        
        float x_bar=(float)w/100f;
        float x_pos=0;
        int lpos,rpos=0;
        int ascent=gridCanvas.font_a;
        
        float x_right;
        float x_left;
        
        // The height covers the heading plus all displayable rows.
        col0_dim=new Rectangle(0,0,(int)(col0_w*x_bar),
                numDisplayableRows()*getCellHeight()+f_h);
        row0_dim=new Rectangle(0,0,w,f_h);
        
        x_pos=0;
        lpos=rpos;
        rpos=lpos+(int)((x_right=(x_left=x_pos)+col0_w*x_bar)-x_left);
        int line_w=rpos-lpos;
        int start_x=lpos;
        lpos=rpos;
        int start_y=0;
        
        g.setColor(headercolor);
        // The top-left corner cell is blank and always drawn raised.
        drawCell(g,headerTextcolor,null,1,start_x,start_y,line_w-border_w,
                f_h-border_h,ascent,true);
        g.setColor(headercolor);
        for (int loop=0;loop<fields.size();loop++) {
            int col=screenColToFieldCol(loop);
            FieldData fd=(FieldData)fields.elementAt(col);
            x_pos=x_right;
            lpos=rpos;
            rpos=(int)(x_right=x_pos+fd.colWidth*x_bar);
            line_w=rpos-lpos;
            start_x=lpos;
            lpos=rpos;
            
            boolean selCol=(col==selected_col);
            // Headings use a single line, and the selected column's heading is drawn sunken.
            drawCell(g,headerTextcolor,fd.heading,1,start_x,start_y,
                    line_w-border_w,f_h-border_h,ascent,!selCol);
            
            fd.dim=new Rectangle(start_x,0,line_w,numDisplayableRows()
            *getCellHeight()+f_h);
        }
    }
    
    int numDisplayableCols () {
        return fields.size();
    }
    
    /**
     * Rows that fit below the heading, plus one for a partly visible last row: a height of 200
     * with a heading and a cell of 18 gives 182/18+1 = 11.
     */
    int numDisplayableRows () {
        int h=gridCanvas.getSize().height;
        return ((h-getHeadingHeight())/getCellHeight())+1;
    }
    
    /**
     * The cell height grows with the line count: font_h 12, pad 6 and 2 lines give 30.
     */
    int getCellHeight() {
        return gridCanvas.font_h*numTextRows+pad_h;
    }
    
    int getHeadingHeight() {
        return gridCanvas.font_h+pad_h;
    }
    
    /**
     * Screen columns map one to one onto fields; only rows scroll.
     */
    int screenColToFieldCol (int col) {
        return col;
    }
    
    /**
     * Offsets by top_row and returns -1 below the last data row: with top_row 5, screen row 2 is
     * data row 7 if there are more than 7 rows.
     */
    int screenRowToDataRow (int row) {
        if (row<0) return row;
        return (row+top_row>=rows.size())?-1:(row+top_row);
    }
    
    int fieldColToScreenCol (int col) {
        return col;
    }
    
    /**
     * The result is negative or past the visible rows when the row has scrolled out of view.
     */
    int dataRowToScreenRow (int row) {
        if (row<0) {
            return row;
        }
        return row-top_row;
    }
    
    /**
     * Redraws only the cells of the current selection, raised or sunken, at the rectangles from
     * the last draw. clicked calls it raised for the old selection and sunken for the new one, so
     * no full redraw is needed.
     */
    void drawSelection (Graphics g,boolean raise) throws IllegalAccessException {
        GridRow row=null;
        FieldData fd=null;
        int ascent=gridCanvas.font_a;
        int numRows,cols;
        
        if (selected_row>=0) {
            row= ((GridRow)rows.elementAt(selected_row));
            // The first column's dim.x is where column 0 ends, which gives the width of the
            // row-number cell.
            FieldData rowFd=((FieldData)fields.elementAt(screenColToFieldCol(0)));
            Rectangle dim=rowFd.dim;
            g.setColor(headercolor);
            drawCell(g,headerTextcolor,Integer.toString(selected_row+1),
                    numTextRows,0,row.dim.y,dim.x-border_w,row.dim.height-border_h,ascent,raise);
        }
        if (selected_col>=0) {
            fd=((FieldData)fields.elementAt(selected_col));
            // The heading height is taken as the y of the first visible row, which starts right
            // below the heading.
            Rectangle dim=((GridRow)rows.elementAt(screenRowToDataRow(0))).dim;
            g.setColor(headercolor);
            drawCell(g,headerTextcolor,fd.heading,1,fd.dim.x,0,
                    fd.dim.width-border_w,dim.y-border_h,ascent,raise);
        }
        if ((selected_row>=0)&&(selected_col>=0)) {
            g.setColor(gridcolor);
            drawCell(g,gridTextcolor,cellText(fd,row),numTextRows,fd.dim.x,row.dim.y,
                    fd.dim.width-border_w,row.dim.height-border_h,ascent,raise);
        } else if (selected_row>=0) {
            cols=numDisplayableCols();
            g.setColor(gridcolor);
            for (int loop=0;loop<cols;loop++) {
                int col=screenColToFieldCol(loop);
                if (col>=0) {
                    fd=((FieldData)fields.elementAt(col));
                    drawCell(g,gridTextcolor,cellText(fd,row),numTextRows,fd.dim.x,row.dim.y,
                            fd.dim.width-border_w,row.dim.height-border_h,ascent,raise);
                }
            }
        } else if (selected_col>=0) {
            numRows=numDisplayableRows();
            g.setColor(gridcolor);
            for (int loop=0;loop<numRows;loop++) {
                int row2=screenRowToDataRow(loop);
                if (row2>=0) {
                    row= ((GridRow)rows.elementAt(row2));
                    drawCell(g,gridTextcolor,cellText(fd,row),numTextRows,fd.dim.x,row.dim.y,
                            fd.dim.width-border_w,row.dim.height-border_h,ascent,raise);
                }
            }
        }
    }
    
    /**
     * The text of a cell; a null field gives null, which draws an empty cell.
     */
    String cellText (FieldData fd,GridRow row) throws IllegalAccessException {
        // Reads the public field from the row object by reflection; an IllegalAccessException goes
        // to the caller.
        Object value=fd.field.get(row.row);
        return (value==null)?null:value.toString();
    }
    
    /**
     * Fills a 3D box, then wraps the text. Each line takes as many characters as cutText reports
     * will fit in the width minus 8, leaving a 4-pixel margin on each side. Text left over after
     * numLines lines is not drawn, and the previous colour is restored afterwards.
     */
    void drawCell (Graphics g,Color color,String text,int numLines,
            int l_pos,int start_y,int len,int f_h,int ascent,boolean raised) {
        g.fill3DRect(l_pos,start_y,len,f_h,raised);
        if (text!=null) {
            Color oldColor=g.getColor();
            String line=text;
            int font_h=gridCanvas.font_h;
            
            g.setColor(color);
            // wrap the text over at most numLines lines of the cell
            for (int multiLine=0;(multiLine<numLines)&&(line!=null);multiLine++) {
                String rest;
                int fit=gridCanvas.cutText(line,len-8);
                if (fit<line.length()) {
                    rest=line.substring(fit);
                    line=line.substring(0,fit);
                } else rest=null;
                // The baseline is 2 pixels plus half the padding plus the ascent, and each further
                // line sits one font_h lower.
                g.drawString(line,l_pos+4,start_y+2+pad_h/2+ascent+font_h*multiLine);
                line=rest;
            }
            g.setColor(oldColor);
        }
    }
    
    /**
     * Finds the column by fd.dim and the data row by row.dim: a click in column 0 selects a whole
     * row, and a click in the heading selects a whole column. It then redraws the old selection
     * raised and the new one sunken, updates editbox and flashes the canvas. It does nothing while
     * the grid has no columns or no rows.
     */
    void clicked (Graphics g,int x,int y) {
        GridRow row;
        FieldData fd;
        boolean found=false;
        int new_col=-1,new_row=-1,numRows;
        
        if ((fields.size()==0)||(rows.size()==0)) {
            return;
        }
        
        if (col0_dim.contains(x,y)) new_col=-1;
        else {
            for (int loop=0;(!found)&&(loop<fields.size());loop++) {
                fd=(FieldData)fields.elementAt(loop);
                if (fd.dim.contains(x,y)) {
                    found=true;
                    new_col=loop;
                }
            }
        }
        
        found=false;
        if (row0_dim.contains(x,y)) new_row=-1;
        else {
            numRows=numDisplayableRows();
            // The loop stops at the first row whose rectangle holds the point; if none does,
            // new_row is reset to -1 below.
            for (int loop=0;(!found)&&(loop<numRows)&&(new_row<this.rows.size());
                 loop++) {
                new_row=screenRowToDataRow(loop);
                if (new_row>=0) {
                    if ((row=(GridRow)this.rows.elementAt(new_row))!=null) {
                        if (row.dim.contains(x,y)) found=true;
                    }
                }
            }
            new_row=(found)?new_row:-1;
        }
        
        try {
            drawSelection(g,true);
            selected_row=new_row;
            selected_col=new_col;
            drawSelection(g,false);
        } catch (Exception e) {
            dbg(e);
        }
        
        // The box shows text only when a single cell is selected.
        if ((selected_row<0)||(selected_col<0)) {
            editbox.setText("");
        } else {
            try {
                fd=(FieldData)fields.elementAt(selected_col);
                row=(GridRow)this.rows.elementAt(selected_row);
                editbox.setText(cellText(fd,row));
            } catch (Exception e) {
                dbg(e);
            }
        }
        gridCanvas.flash();
    }
    
    /**
     * Within resizer_hw pixels of a column's right edge it picks that column, and near the left
     * edge it picks the previous one, so the first column's left edge gives -1. Rows are picked
     * the same way by their bottom and top edges. The result goes into resizeCell, and the cursor
     * is replaced only when its type has to change.
     */
    void mouseMoved(int x,int y) {
        if ((fields.size()==0)||(rows.size()==0)) return;
        
        int cellColResize=-1;
        int cellRowResize=-1;
        Rectangle rect;
        int index,screen,numRows,numCols;
        boolean setCursor=false;
        FieldData fd;
        GridRow gr;
        
        numRows=numDisplayableRows();
        numCols=numDisplayableCols();
        for (screen=0;
             (cellColResize<0)&&((index=screenColToFieldCol(screen))>=0)&&(screen<numCols);
             screen++) {
            fd=(FieldData)fields.elementAt(index);
            rect=fd.dim;
            if (rect.contains(x,y)) {
                if (x>rect.x+rect.width-resizer_hw)
                    cellColResize=index;
                else if (x<rect.x+resizer_hw)
                    cellColResize=index-1;
            }
        }
        
        for (screen=0;
             (cellRowResize<0)&&(screen<numRows)&&((index=screenRowToDataRow(screen))>=0);
             screen++) {
            gr=(GridRow)this.rows.elementAt(index);
            if ((gr==null)||((rect=gr.dim)==null)) continue;
            if (rect.contains(x,y)) {
                if (y>rect.y+rect.height-resizer_hw)
                    cellRowResize=index;
                else if (y<rect.y+resizer_hw)
                    cellRowResize=index-1;
            }
        }
        
        resizeCell.x=cellColResize;
        resizeCell.y=cellRowResize;
        // Nothing is near an edge and the cursor is already the default, so nothing changes.
        if ((cellColResize<0)&&(cellRowResize<0)&&
                (currentCursor.getType()==Cursor.DEFAULT_CURSOR))return;
        if ((cellColResize<0)&&(cellRowResize<0)) {
            currentCursor=new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor=true;
        } else if ((cellColResize>=0)&&
                (currentCursor.getType()!=Cursor.W_RESIZE_CURSOR)) {
            currentCursor=new Cursor(Cursor.W_RESIZE_CURSOR);
            setCursor=true;
        } else if ((cellRowResize>=0)&&
                (currentCursor.getType()!=Cursor.N_RESIZE_CURSOR)) {
            currentCursor=new Cursor(Cursor.N_RESIZE_CURSOR);
            setCursor=true;
        }
        if (setCursor) gridCanvas.setCursor(currentCursor);
    }
    
    /**
     * A drag starts only when mouseMoved has left a resize cursor; the first XOR bar is drawn on
     * the edge itself, with deltaResize 0.
     */
    void mouseDown (Graphics g,int x,int y) {
        if (currentCursor.getType()==Cursor.W_RESIZE_CURSOR) {
            resizing=true;
            deltaResize=0;
            resizingVertical=false;
            XORResizeBar(g);
            return;
        }
        if (currentCursor.getType()==Cursor.N_RESIZE_CURSOR) {
            resizing=true;
            deltaResize=0;
            resizingVertical=true;
            XORResizeBar(g);
            return;
        }
    }
    
    /**
     * Erases the bar with a second XOR and restores the default cursor, then applies the drag. A
     * column keeps at least 15 pixels, and its percentage scales by new width over old: width 50
     * at 20 percent dragged 30 pixels right gives 20*80/50 = 32. Other columns are unchanged, so
     * the total can move away from 100.
     */
    void mouseUp (Graphics g,int x,int y) {
        if (currentCursor.getType()==Cursor.W_RESIZE_CURSOR) {
            
            FieldData fd;
            XORResizeBar(g);
            resizing=false;
            currentCursor=new Cursor(Cursor.DEFAULT_CURSOR);
            gridCanvas.setCursor(currentCursor);
            fd=(FieldData)fields.elementAt(resizeCell.x);
            deltaResize=x-(fd.dim.x+fd.dim.width);
            if (fd.dim.width+deltaResize<15) deltaResize=15-fd.dim.width;
            float ratio=(float)fd.dim.width;
            fd.colWidth=(int)(fd.colWidth*(ratio+deltaResize)/ratio);
            deltaResize=0;
            gridCanvas.Render();
        } else if (currentCursor.getType()==Cursor.N_RESIZE_CURSOR) {
            int f_h=gridCanvas.font_h;
            XORResizeBar(g);
            resizing=false;
            currentCursor=new Cursor(Cursor.DEFAULT_CURSOR);
            gridCanvas.setCursor(currentCursor);
            GridRow gr=(GridRow)rows.elementAt(resizeCell.y);
            deltaResize=y-(gr.dim.y+gr.dim.height);
            // Rounds toward zero to whole font heights: a 29-pixel drag with f_h 12 becomes 24,
            // which adds 2 lines.
            deltaResize=(int)((float)deltaResize/(float)f_h)*f_h;
            numTextRows+=deltaResize/f_h;
            if (numTextRows<1) numTextRows=1;
            // Caps the rows at a third of the canvas height: a height of 300 with f_h 12 allows
            // 100/12 = 8 lines.
            if (numTextRows*f_h>gridCanvas.getSize().height/3)
                numTextRows=gridCanvas.getSize().height/3/f_h;
            deltaResize=0;
            gridCanvas.Render();
        }
    }
    
    /**
     * Erases the bar at the old offset, computes the new offset with the same limits that mouseUp
     * applies, and draws the bar again. The two XOR calls must bracket the change to deltaResize,
     * or the old bar stays on screen.
     */
    void mouseDragged (Graphics g,int x,int y) {
        FieldData fd;
        GridRow gr;
        
        if (currentCursor.getType()==Cursor.W_RESIZE_CURSOR) {
            fd=(FieldData)fields.elementAt(resizeCell.x);
            XORResizeBar(g);
            deltaResize=x-(fd.dim.x+fd.dim.width);
            if (fd.dim.width+deltaResize<15) deltaResize=15-fd.dim.width;
            XORResizeBar(g);
        } else if (currentCursor.getType()==Cursor.N_RESIZE_CURSOR) {
            int f_h=gridCanvas.font_h;
            gr=(GridRow)rows.elementAt(resizeCell.y);
            XORResizeBar(g);
            deltaResize=(y-(gr.dim.y+gr.dim.height));
            deltaResize=(int)((float)deltaResize/(float)f_h)*f_h;
            
            // Keeps the previewed line count at 1 or more and within a third of the canvas height,
            // matching mouseUp.
            if ((int)(numTextRows+((float)deltaResize/(float)f_h))<1)
                deltaResize=(1-numTextRows)*f_h;
            if ((int)(numTextRows+((float)deltaResize/(float)f_h))*f_h>
                    gridCanvas.getSize().height/3)
                deltaResize=(gridCanvas.getSize().height/3/f_h-numTextRows)*f_h;
            
            XORResizeBar(g);
        }
    }
    
    /**
     * XOR with white makes a second identical fill restore the pixels, which is how the bar is
     * erased. The bar is 2*resizer_hw thick, centred on the edge and moved by deltaResize; a row
     * bar spans the row's width and a column bar spans the column's height.
     */
    void XORResizeBar (Graphics g) {
        FieldData fd;
        GridRow gr;
        Rectangle dim;
        
        if (resizingVertical) {
            gr=(GridRow)rows.elementAt(resizeCell.y);
            dim=gr.dim;
            g.setXORMode(Color.white);
            g.fillRect(0,dim.y+dim.height-resizer_hw+deltaResize,
                    dim.width,resizer_hw*2);
            g.setPaintMode();
            return;
        }
        fd=(FieldData)fields.elementAt(resizeCell.x);
        dim=fd.dim;
        g.setXORMode(Color.white);
        g.fillRect(dim.x+dim.width-resizer_hw+deltaResize,0,
                resizer_hw*2,dim.height);
        g.setPaintMode();
    }
    
    /**
     * Refreshes the scrollbar and then redraws everything; reflection errors are printed through
     * dbg instead of being thrown.
     */
    void Render (Graphics g) {
        numDisplayableRows();
        refreshScrollbar();
        try {
            drawFrame(g,gridCanvas.getSize().width);
        } catch (Exception e) {
            dbg(e);
        }
    }
    
    /**
     * Prints the exception to standard output and its stack trace to standard error.
     */
    public void dbg (Exception e) {
        System.out.println("Exception: "+e.toString());
        e.printStackTrace();
    }
    
    /**
     * name is the field name without the prefix; a name that is not a column throws an Error.
     */
    public void setHeading (String name,String heading) throws java.lang.Error {
        Integer pos=(Integer)fieldLookup.get(name);
        if (pos==null) {
            throw new Error("Field "+name+" is not defined in class "+
                    fclass.toString());
        }
        FieldData fd=(FieldData)fields.elementAt(pos.intValue());
        fd.heading=heading;
        gridCanvas.Render();
    }
    
    /**
     * Only an object of exactly the grid's class is accepted, so a subclass is rejected. The
     * returned id is not the row's index and keeps growing after removals.
     */
    public int addRow (Object o) throws java.lang.Error {
        Class c=o.getClass();
        if (c!=fclass) {
            throw new Error("Attempt to add row of type "+c.toString()+
                    " to grid control based upon type "+fclass.toString());
        }
        GridRow gr=new GridRow(new Integer(current_id),o);
        rows.addElement(gr);
        current_id++;
        refreshScrollbar();
        gridCanvas.Render();
        return gr.id.intValue();
    }
    
    /**
     * row is a position in rows, not an id from addRow; the return value is the number of rows
     * left.
     */
    private int removeRow (int row) throws java.lang.Error {
        if ((row<0)||(row>=rows.size())) {
            throw new Error("Invalid vectorRow in call to removeRow()");
        }
        rows.removeElementAt(row);
        // The selection follows its row: a removed row is no longer selected, a later one moves up.
        if (selected_row==row) selected_row=-1;
        else if (selected_row>row) selected_row--;
        refreshScrollbar();
        gridCanvas.Render();
        return rows.size();
    }
    
    /**
     * When the removed row was the last one, current_row steps back, and it becomes -1 once the
     * grid is empty.
     */
    public int removeCurrentRow () throws java.lang.Error {
        if ((current_row<0)||(current_row>=rows.size())) {
            throw new Error("No current row to remove");
        }
        removeRow(current_row);
        if (current_row>=rows.size()) current_row--;
        refreshScrollbar();
        gridCanvas.Render();
        return rows.size();
    }
}
