/*
 * Shows a tree of named nodes as an indented, scrollable list, with a canvas in the centre that
 * draws the rows and a vertical scroller on the east edge. Nodes are kept twice: in NodeTable
 * keyed by id, and as linked TISHierarchyNode records. createNode and removeNode change both, then
 * relayout when the change can be seen. Layout walks the tree from headnode through open nodes
 * only. It gives each visible node x, y and depth and packs them into layoutArray, which the
 * canvas renders from the scroll position. Scroll events move that position, and open or close
 * actions from the canvas come back through openNode and closeNode.
 */
package java.commerce.gui.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.awt.LayoutManager;
import java.commerce.gui.TISControl;
import java.util.Enumeration;
import java.util.Hashtable;

public class TISHierarchy extends TISControl
{
                /**
                 * Vertical scroller whose SCROLL_ABSOLUTE events set hierarchy_pos; its values are
                 * reset after every recalculated layout and every custresize.
                 */
                TISScroller             vbar;
                /**
                 * Index into layoutArray of the first row drawn, taken from the scroller event's y
                 * and passed to Render.
                 */
                int                                     hierarchy_pos;
                int                                     offset_y;
                /**
                 * Width left for the canvas: the width given to custresize minus the scroller
                 * width.
                 */
                int                                     canvas_width;

        // Public Variables
        // --------------------
public          int                                     node_w                  = 10;
/**
 * Row geometry read by fillArray: each row sits node_h plus dist_y below the previous one, and
 * each depth level is node_w plus dist_x further right. The setters only store values, so a change
 * shows after the next layoutHierarchy(true).
 */
public          int                                     node_h                  = 10;
public          int                                     dist_x                  = 5;
public          int                                     dist_y                  = 5;
/**
 * Event codes; handleEvent compares OPEN_NODE and CLOSE_NODE with ev.key, and selectNode passes
 * NODE_SELECTED to the canvas.
 */
public static final int REQUEST_OPEN            = 1;
public static final int REQUEST_CLOSE           = 2;
public static final int NODE_SELECTED           = 3;
public static final int NODE_MOUSECOVERED       = 4;
public static final int OPEN_NODE                       = 5;
public static final int CLOSE_NODE                      = 6;
public static final int NODE_OPENED                     = 7;
public static final int NODE_CLOSED                     = 8;
public static final int NODE_DOUBLECLICKED      = 9;

                /**
                 * Count of nodes in the tree; it sizes layoutArray, so every visible node has a
                 * slot.
                 */
                int                                     num_nodes;
                /**
                 * Number of leading layoutArray entries filled by the last full layout, that is,
                 * the visible rows.
                 */
                int                                     displayable;
                /**
                 * Largest row width measured in fillArray: text width plus x position plus one
                 * indent step.
                 */
                int                                     widest;
                /**
                 * Largest id ever passed to createNode; removals do not lower it.
                 */
                int                                     highest_id;
                /**
                 * Visible nodes in top-to-bottom order; only the first displayable slots are
                 * filled.
                 */
                TISHierarchyNode[]      layoutArray;
                        TISHierarchyNode        headnode;
        /**
         * Maps an Integer id to its node; removeNode drops whole subtrees from it.
         */
        Hashtable                               NodeTable = new Hashtable();

                TISHierCanvas           HierCanvas;

                /**
                 * Size given to setSize, returned by minimumSize when not null.
                 */
                Dimension                               minsize;

                /**
                 * Image names given to setExpBoxImage1 and setExpBoxImage2, and the images loaded
                 * from them; the canvas gets neither until both have loaded.
                 */
                String                                  exp_img1_str;
                String                                  exp_img2_str;
                Image                                   exp_img1;
                Image                                   exp_img2;




/**
 * Builds the scroller and canvas, then fixes a BorderLayout with the canvas in the centre and the
 * scroller east. It calls super.setLayout because this class's own setLayout ignores its argument.
 */
public TISHierarchy()
{          
        vbar = new TISScroller(20, 32, this, TISScroller.REFERENCE_TOP);

        HierCanvas = new TISHierCanvas(this, null, 16, 16);

    super.setLayout(new BorderLayout(0,0));
    add("Center", HierCanvas);
    add("East", vbar);
}

/**
 * Ignores outside layout managers, so the centre/east arrangement from the constructor stays.
 */
public void setLayout(LayoutManager l){}

public int  getNumNodes(){return num_nodes;}

public void setExpandImages(Image img1, Image img2)
{
        HierCanvas.setExpandImages(img1, img2);
}

public void setColors(Color bg, Color text, Color hi, Color bghi, Color link)
{
        HierCanvas.setColors(bg, text, hi, bghi, link);
}

/**
 * Stores all four layout sizes without relaying out; call layoutHierarchy(true) to apply them.
 */
public void setNodeDimensions(int w, int h, int x, int y)
{
        node_w = w;
        node_h = h;
        dist_x = x;
        dist_y = y;
}

public int getMaximumId()
{
                return highest_id;
}

/**
 * Loads the image by name, but passes it to the canvas only once the other expand image is also
 * loaded, so the two setters may be called in either order.
 */
public void setExpBoxImage1(String in)
{
        exp_img1_str = in;
        exp_img1 = getCompleteImage(exp_img1_str);

        if( exp_img1 != null && exp_img2 != null )
                HierCanvas.setExpandImages(exp_img1, exp_img2);
}

public String getExpBoxImage1()
{
        return exp_img1_str;
}

public void setExpBoxImage2(String in)
{
        exp_img2_str = in;
        exp_img2 = getCompleteImage(exp_img2_str);

        if( exp_img1 != null && exp_img2 != null )
                HierCanvas.setExpandImages(exp_img1, exp_img2);
}

public String getExpBoxImage2()
{
        return exp_img2_str;
}

public void setNodeWidth(int in)
{
        node_w = in;
}

public int  getNodeWidth()
{
        return node_w;
}

public void setNodeHeight(int in)
{
        node_h = in;
}

public int  getNodeHeight()
{
        return node_h;
}

public void setNodeXDist(int in)
{
        dist_x = in;
}

public int  getNodeXDist()
{
        return dist_x;
}

public void setNodeYDist(int in)
{
        dist_y = in;
}

public int  getNodeYDist()
{
        return dist_y;
}

public void setMustAskOpen(boolean in)
{
        HierCanvas.setMustAskOpen(in);
}

public boolean  getMustAskOpen()
{
        return HierCanvas.getMustAskOpen();
}

public void setMustAskClose(boolean in)
{
        HierCanvas.setMustAskClose(in);
}

public boolean  getMustAskClose()
{
        return HierCanvas.getMustAskClose();
}

public void setPostOpenClose(boolean in)
{
        HierCanvas.setPostOpenClose(in);
}

public boolean  getPostOpenClose()
{
        return HierCanvas.getPostOpenClose();
}

public void setTextColor(Color in)
{
        HierCanvas.textcolor = in;
}

public Color  getTextColor()
{
        return HierCanvas.textcolor;
}

public void setHilightText(Color in)
{
        HierCanvas.hilighttext = in;
}

public Color  getHilightText()
{
        return HierCanvas.hilighttext;
}

public void setHilightColor(Color in)
{
        HierCanvas.hilightcolor = in;
}

public Color  getHilightColor()
{
        return HierCanvas.hilightcolor;
}

public void setLinkColor(Color in)
{
        HierCanvas.linkcolor = in;
}

public Color  getLinkColor()
{
        return HierCanvas.linkcolor;
}





/**
 * Adds a node whose four icons are looked up by name, and returns the node count; an id already in
 * the table leaves the tree unchanged. The first node, or any node with parentID 0, becomes the
 * selected head and replaces any earlier head. Other nodes need a parent already in the table, or
 * nothing is added. Layout runs for a new head, or when the parent and all its ancestors are open.
 */
public int createNode(int id, int parentID, String name, boolean open)
{
        Integer                         Id = new Integer(id);
        Integer                         Parent = new Integer(parentID);

        highest_id = Math.max(highest_id, id);

        TISHierarchyNode        parent = (TISHierarchyNode)NodeTable.get(Parent);
        /*

        NOTE:   This code allows us to optimize the layoutHierarchy()
                        call if the node being added is not apparent.  If the
                        new node does not have a parent that is open, the layout
                        routine does not necessarily have to be called!

        */

        int                                     doLayout = 0;

        // Example: a parent that is open under a closed grandparent sets doLayout to 1, then back
        // to 0 when the walk reaches the grandparent, so the new row is hidden and layout is
        // skipped.
        if( parent != null && parent.open )
        {
                doLayout = 1;

                TISHierarchyNode ancestor = parent;

                while( ancestor != null )
                {
                        if( !ancestor.open )
                                doLayout = 0;

                        ancestor = ancestor.parent;
                }
        }

        TISHierarchyNode        node = (TISHierarchyNode)NodeTable.get(Id);

        if(node == null)
        {
                if(parentID == 0 || headnode == null)
                {
                        Image[]         imgs = new Image[4];

                        ImageFactory.getImages(name, imgs);

                        // When no images are found under the name, the head falls back to the name
                        // plus .gif and calls ImageFactory.waitForImages before the node is built.
                        if( imgs[0] == null )
                        {
                                imgs[0] = ImageFactory.getImage(name + ".gif");

                                ImageFactory.waitForImages();
                        }

                        node = new TISHierarchyNode(null, id, name, imgs[0], imgs[1], imgs[2], imgs[3]);

                        if(headnode != null)
                                System.out.println("ERROR: Overridding HeadNode in Hierarchy Control!");

                                                node.selected = true;
                        headnode = node;

                        NodeTable.put(Id, node);

                        num_nodes++;

                        doLayout = 1;
                }
                else
                {
                        if(parent == null)
                        {
                                System.out.println("ERROR: Parent not available in attempt to add node (" + name + ") to Hierarchy Control!");
                        }
                        else
                        {
                                Image[] imgs = new Image[4];
                                
                                ImageFactory.getImages(name, imgs);

                                node = new TISHierarchyNode(parent, id, name, imgs[0], imgs[1], imgs[2], imgs[3]);

                                NodeTable.put(Id, node);

                            num_nodes++;
                        }
                }

                // Only a newly created node takes the open flag; an existing id keeps its own
                // state.
                if(node != null) node.open = open;
        }
        if( doLayout == 1 ) layoutHierarchy(true);

        return num_nodes;
}

/**
 * Works like the other createNode, but the caller supplies the icons and an existing id is not
 * ignored. Its name and icons are replaced through set, which re-sorts it among its siblings.
 * Whether layout runs still depends only on the visibility test on parentId.
 */
public int createNode(int id, int parentId, String name, boolean open, Image img1, Image img2, Image img3, Image img4)
{
        Integer                         Id = new Integer(id);
        Integer                         ParentId = new Integer(parentId);

        highest_id = Math.max(highest_id, id);

        TISHierarchyNode        parent = (TISHierarchyNode)NodeTable.get(ParentId);

        /*
        NOTE:   This code allows us to optimize the layoutHierarchy()
                        call if the node being added is not apparent.  If the
                        new node does not have a parent that is open, the layout
                        routine does not necessarily have to be called!
        */

        int                                     doLayout = 0;

        if( parent != null && parent.open )
        {
                doLayout = 1;

                TISHierarchyNode ancestor = parent;

                while( ancestor != null )
                {
                        if( !ancestor.open )
                                doLayout = 0;

                        ancestor = ancestor.parent;
                }
        }


        TISHierarchyNode                node = (TISHierarchyNode)NodeTable.get(Id);

        if(node == null)
        {
                if(parentId == 0 || headnode == null)
                {
                        node = new TISHierarchyNode(null, id, name, img1, img2, img3, img4);

                        if(headnode != null)
                                System.out.println("ERROR: Overridding HeadNode in Hierarchy Control!");

                                                node.selected = true;
                        headnode = node;

                        NodeTable.put(Id, node);

                        num_nodes++;

                        doLayout = 1;
                }
                else
                {
                        if(parent == null)
                        {
                                System.out.println("ERROR: Parent not available in attempt to add node (" + name + ") to Hierarchy Control!");
                        }
                        else
                        {
                                node = new TISHierarchyNode(parent, id, name, img1, img2, img3, img4);

                                NodeTable.put(Id, node);

                            num_nodes++;
                        }
                }

                if(node != null) node.open = open;
        }
        else
        {
                // A renamed node keeps its open state and place in the tree, apart from its order
                // among siblings.
                node.set(name, img1, img2, img3, img4);
        }

        if( doLayout == 1 ) layoutHierarchy(true);

        return num_nodes;
}

/**
 * Removes the node and its subtree. Returns the new node count, or -1 when the id is unknown.
 */
public int removeNode(int id)
{
        TISHierarchyNode node = (TISHierarchyNode)NodeTable.get(new Integer(id));

        if(node == null)
        {
                System.out.println("ERROR: Node not available in attempt to delete from Hierarchy container.");

                return -1;
        }

        // The node and every node below it leave the table, found while the parent links still
        // lead up to it.
        for(Enumeration keys = NodeTable.keys(); keys.hasMoreElements(); )
        {
                Object key = keys.nextElement();

                for(TISHierarchyNode up = (TISHierarchyNode)NodeTable.get(key); up != null; up = up.parent)
                        if(up == node) { NodeTable.remove(key); break; }
        }

        // Removing the head empties the view: the next layout starts from null and fills no rows.
        if(node == headnode) headnode = null;

               // Remove is handed the node itself as the start of its sibling scan, so it matches
               // at once, unlinks the node and detaches its children. The count then comes from
               // the table, which has already lost the whole subtree. Example: removing a node
               // with two children from a tree of five leaves num_nodes at 2.
               if(node.Remove(node, id)) { num_nodes = NodeTable.size(); layoutHierarchy(true); }

        return num_nodes;
}

/**
 * Calls removeNode for each node whose id is above excludeId. Each removal takes its subtree, so
 * nodes with lower ids under a removed node go too. Example: excludeId 0 removes every node with a
 * positive id.
 */
public void removeAll(int excludeId)
{
        Enumeration                     keys = NodeTable.keys();

        while( keys.hasMoreElements() )
        {
                Integer                 test = (Integer)keys.nextElement();

                if( test != null && test > excludeId )
                        removeNode(test);
        }
}

/**
 * Returns null for an unknown id.
 */
public TISHierarchyNode getNode(int searchID)
{
        return (TISHierarchyNode)NodeTable.get(new Integer(searchID));
}

/*
        selectNode()

        Package access to the canvas selectNode function.
*/

      boolean selectNode(int selID)
{
        return HierCanvas.selectNode(selID, NODE_SELECTED);
}

/*
        A semi-recursive call to fill the layoutArray and set the x,y
        coords for each node.
*/

                int fillArray(TISHierarchyNode node, TISHierarchyNode[] layoutArray, int filled, int lastx, int lasty, int depth)
{
        // filled is the count of rows filled so far, and the return value is the next free slot.
        if(node == null) return filled;

        // Pre-order walk: each sibling gets its row, then its open subtree, then the next sibling
        // goes below the subtree's last row.
        TISHierarchyNode sibling = node;

        widest = 0;

        while(sibling != null)
        {
                sibling.depth = depth;

                sibling.x = lastx; sibling.y = lasty;

                sibling.w = node_w; sibling.h = node_h;

                // Row width is the text width plus this row's x plus one indent step.
                int tmp_widest = HierCanvas.textSize(sibling.descriptor) + lastx + node_w + dist_x;

                if(tmp_widest > widest) widest = tmp_widest;

                layoutArray[filled] = sibling; filled++;

                // Closed nodes and leaves add no rows below them.
                if(sibling.child != null && sibling.open)
                        filled = fillArray(sibling.child, layoutArray, filled, lastx + node_w + dist_x, lasty + node_h + dist_y, depth + 1);

                // Puts the next sibling one row below the last row written, which after an open
                // subtree is that subtree's last row. Example with node_h 10 and dist_y 5: a node
                // at y 5 with two visible children at 20 and 35 places its next sibling at 50.
                lasty = layoutArray[filled-1].y + node_h + dist_y;

                sibling = sibling.next;
        }

        return filled;
}

/*

        layoutHierarchy(boolean) calls fillArray if the boolean parameter is 'true'.
        This boolean parameter will be used in calls to layoutHierarchy() when reposition
        of nodes is required due to either the addition of a new node or the openning or
        closing of a node.

*/

        public synchronized void layoutHierarchy(boolean recalc)
{
        // Without recalc, this only redraws from the current scroll position, which is what scroll
        // events use.
        if(recalc)
                        {
                layoutArray = null;

                // Sized to all nodes, the most that can be visible; the head is placed at (dist_x,
                // dist_y) at depth 0.
                layoutArray = new TISHierarchyNode[num_nodes];

                displayable = fillArray(headnode, layoutArray, 0, dist_x, dist_y, 0);

                // The scroller gets the current top row, the canvas line count from getNumLines,
                // and the index of the last visible row, which is -1 for an empty tree.
                vbar.setVValues(hierarchy_pos, HierCanvas.getNumLines(), displayable-1);
        }

        drawHierarchy(displayable);
}

                void drawHierarchy(int displayables)
{
        if(displayables == 0) return;

        HierCanvas.Render(layoutArray, hierarchy_pos, displayables);
}

public boolean handleEvent(Event ev)
{
        switch(ev.id)
        {
        // A scroller event with key 0 sets the top row from ev.y and redraws without relayout; an
        // unchanged position only calls flash on the canvas. Other scroll events fall through to
        // super.
        case Event.SCROLL_ABSOLUTE:

                if(ev.target == vbar)
                {
                        if(ev.key == 0)
                        {
                                if(hierarchy_pos != ev.y)
                                {
                                        hierarchy_pos = ev.y;

                                        layoutHierarchy(false);
                                }
                                else HierCanvas.flash();
           return true;
                        }
                }
                break;
               // Canvas actions carry the node id in ev.modifiers and OPEN_NODE or CLOSE_NODE in
               // ev.key; every ACTION_EVENT is consumed here, whatever its source.
               case Event.ACTION_EVENT:
                        if(ev.target == HierCanvas && ev.key == OPEN_NODE)
                                openNode(ev.modifiers);                                      //open
                        else
                                if(ev.target == HierCanvas && ev.key == CLOSE_NODE)
                                        closeNode(ev.modifiers);                            //close
                        return true;

        default:
    }

    return super.handleEvent(ev);
}

/**
 * Looks the node up by id and hands it to the canvas, which does the opening; an unknown id hands
 * it null.
 */
public void openNode(int nodeID)
{
        HierCanvas.openNode((TISHierarchyNode)NodeTable.get(new Integer(nodeID)), true);
}

public void closeNode(int nodeID)
{
        HierCanvas.closeNode((TISHierarchyNode)NodeTable.get(new Integer(nodeID)), true);
}

public void setBackground(Color col)
{
        HierCanvas.setBackground(col);
}

/**
 * Rows follow the font: node height becomes the font height and node width matches it, so each
 * node box is square. Layout is not redone here.
 */
public void setFont(Font fnt)
{
        HierCanvas.setFont(fnt);

        node_h = HierCanvas.getFontHeight();
        node_w = node_h;
}

/**
 * Recomputes the canvas width and refreshes the scroller values; without a canvas the scroller is
 * zeroed.
 */
public void custresize(int w, int h)
{
        canvas_width = w - vbar.size().width;

        if( HierCanvas != null )
                vbar.setVValues(hierarchy_pos, HierCanvas.getNumLines(), displayable-1);
        else
                vbar.setVValues(0, 0, 0);
};

/**
 * Only records the size that minimumSize reports; this method does not change the component's
 * bounds.
 */
public void setSize(Dimension mnsz)
{
        minsize = mnsz;
}

public Dimension minimumSize()
{
        if( minsize != null )
                return minsize;

        return super.minimumSize();
}

/**
 * Re-lays out and repaints the scroller alone.
 */
public void layoutScroller()
{
    vbar.layout();
        vbar.repaint();
}



}
