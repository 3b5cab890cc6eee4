/*
 * Holds one node of the hierarchy tree: links to its parent, first child and previous and next
 * siblings, plus its text, four icons and the position fillArray assigns. Siblings are kept sorted
 * by simple_name, which is the descriptor with everything up to its last ']' removed. The
 * constructor inserts each node in order, and set moves a renamed node to its new place. Remove
 * unlinks a node from its sibling list, and RemoveBranch strips every link from the nodes below
 * it, after which they cannot be reached from the tree.
 */
package java.commerce.gui.widget;

import java.awt.Image;

public class TISHierarchyNode
{
/**
 * next and last form a doubly linked list ordered by simple_name; last is null for a first child
 * and next is null for the final sibling.
 */
public                  TISHierarchyNode next;                  // Siblings
public          TISHierarchyNode last;                          // Siblings
public          TISHierarchyNode child;                         // First child
public          TISHierarchyNode parent;                        // The Parent

                        /**
                         * Icons for the four combinations of selected and open, stored as given by
                         * the constructor or set.
                         */
                        Image                   Unselected;
                        Image                   Selected;
                        Image                   OpenUnselected;
                        Image                   OpenSelected;

public                  int                             identifier;
public          String                  descriptor;
public                  String                  simple_name;
/**
 * fillArray lays out the children only of open nodes.
 */
public          boolean                 open;
public          boolean                 selected;
                        /**
                         * Row position and size, written by fillArray on each full layout.
                         */
                        int                             x;
                        int                             ix;
                        int                             y;
                        int                             iy;
                        int                             w;
                        int                             iw;
                        int                             h;
                        int                             ih;
                        int                             text_w;
                        /**
                         * Indent level from fillArray: 0 for the head and its siblings, one more
                         * per level down.
                         */
                        int                             depth;

                        int[]                   exptrap = new int[4];   // Expand Trap

                        /**
                         * Caller-owned object, only stored and returned by the user-data
                         * accessors.
                         */
                        Object                  user_data;

        /*
                Simple constructor.  Inserts the node among the parent's
                children in sorted order of simple_name.
        */

 public  TISHierarchyNode(TISHierarchyNode parentNode, int id, String descrip)
        {
                identifier = id;
                descriptor = descrip;

                simple_name = removeImages(descriptor);

                open = false;
                selected = false;

                if(parentNode != null)
                {
                        // A first child needs no sibling links, so next and last stay null.
                        if(parentNode.child == null)
                                parentNode.child = this;
                        else
                        {
                                TISHierarchyNode        cmp_node = parentNode.child;
                                TISHierarchyNode        prev_node = null;

                                // compareTo is case-sensitive and stops at an equal name, so a
                                // duplicate goes before its twin. Example: with children b and d
                                // and a new c, the loop passes b and stops at d, giving b, c, d
                                // with c.last b and c.next d.
                                while(cmp_node != null && simple_name.compareTo(cmp_node.simple_name) > 0)
                                {
                                        prev_node = cmp_node;

                                        cmp_node = cmp_node.next;
                                }

                                if(prev_node == null)
                                        parentNode.child = this;
                                else
                                        prev_node.next = this;

                                if(cmp_node != null)
                                        cmp_node.last = this;

                                next = cmp_node;
                                last = prev_node;
                        }
                }
                else
                {
                        next = null;
                        last = null;
                }

                parent = parentNode;
                child = null;
        }

        /*
                Overloaded simple constructor.  It allows an icon or icons to be
                associated with the node.
        */

         TISHierarchyNode(TISHierarchyNode parentNode, int id, String descrip, Image uns_icn, Image sel_icn, Image uns_opn_icn, Image sel_opn_icn)
        {
                // Runs the sorted insert above, then stores the icons.
                this(parentNode, id, descrip);

                Unselected = uns_icn;
                Selected = sel_icn;

                OpenUnselected = uns_opn_icn;
                OpenSelected = sel_opn_icn;
        }

/**
 * Replaces the name and icons, then moves the node to keep its siblings sorted. As in the
 * constructor, simple_name drops any ']' prefix.
 */
public  synchronized void set(String descrip, Image uns_icn, Image sel_icn, Image uns_opn_icn, Image sel_opn_icn)
{
                TISHierarchyNode        move_to = null;
                TISHierarchyNode        prev = null;

                descriptor = descrip;

                simple_name = removeImages(descriptor);

                Unselected = uns_icn;
                Selected = sel_icn;

                OpenUnselected = uns_opn_icn;
                OpenSelected = sel_opn_icn;

                prev = last;
                move_to = next;
               
                // If off backwards, move it up
               
                if(prev != null && prev.simple_name.compareTo(simple_name) > 0)
                {
                        // Example: siblings A, C, E with E renamed B; the walk passes C and stops
                        // at A, unlinks the node from after C and links it between A and C. last
                        // cannot be null at the unlink, since the test needed prev, which started
                        // as last.
                        while(prev != null && prev.simple_name.compareTo(simple_name) > 0)
                        {
                                move_to = prev;
                                prev = prev.last;
                        }
                        last.next= next;

                        if(next != null)
                                next.last = last;

                        if(prev != null)
                        {
                                next = prev.next;
                                last = prev;

                                if(prev.next != null)
                                        prev.next.last = this;

                                prev.next = this;
                        }
                        else
                        {
                                // At the front: the node becomes the parent's first child, ahead
                                // of move_to.
                                next = move_to;
                            last = null;

                                move_to.parent.child = this;
                                move_to.last = this;
                        }
                }
                else
                // Off forward, move it back...
                 if(move_to != null && move_to.simple_name.compareTo(simple_name) < 0)
                        {
                                // Example: siblings B, D, F with B renamed E; the walk passes D
                                // and stops at F, D becomes the first child, and the node goes
                                // between D and F. next cannot be null at the unlink, since
                                // move_to started as next and the test needed it.
                                while(move_to != null && move_to.simple_name.compareTo(simple_name) < 0)
                                {
                                        prev = move_to;
                                        move_to = move_to.next;
                                }

                                next.last = last;

                                if(last != null)
                                        last.next = next;
                               
                                if(move_to != null)
                                {
                                        if(last == null)
                                                parent.child = next;

                                        next = move_to;
                                        // move_to.last still names the old neighbour, because the
                                        // unlink above never touched move_to.
                                        last = move_to.last;

                                        if(move_to.last != null)
                                                move_to.last.next = this;

                                        move_to.last = this;
                                }
                                else
                                {
                                        // Ran off the end: the node becomes the last sibling,
                                        // after prev.
                                        if(last == null)
                                                parent.child = next;

                                        last = prev;
                                        next = null;

                                        prev.next = this;
                                }
                        }
        }

        /*
                Removes the node with the given id from the sibling list
                starting at tis_node.  The children are expunged.
        */

                        boolean Remove(TISHierarchyNode tis_node, int id)
        {
                TISHierarchyNode tmp_node = tis_node;

                boolean          found = false;

                // Scans forward from tis_node through next only, so siblings before tis_node are
                // not searched.
                while(tmp_node != null && !found)
                {
                        if(tmp_node.identifier == id)
                                found = true;

                        else tmp_node = tmp_node.next;
                }
                // The found node is spliced out, and the parent's child pointer moves on if it was
                // the first child. The node keeps its own parent link.
                if(found)
                {
                        if(tmp_node.last != null)
                                tmp_node.last.next = tmp_node.next;

                        else if(tmp_node.parent != null)
                                tmp_node.parent.child = tmp_node.next;
                        
                        if(tmp_node.next != null)
                                tmp_node.next.last = tmp_node.last;

                        // Children lose all their links through RemoveBranch; nothing else here
                        // tracks them.
                        if(tmp_node.child != null)
                                RemoveBranch(tmp_node.child);

                        tmp_node.next = null;
                        tmp_node.last = null;
                        tmp_node.descriptor = null;
                       
                        tmp_node = null;
                }

                return found;
        }
                        /**
                         * Same as the id version, but it matches descriptor exactly with
                         * compareTo, so the full text, including any ']' prefix, must match.
                         */
                        boolean Remove(TISHierarchyNode tis_node, String key)
        {
                TISHierarchyNode tmp_node = tis_node;

                boolean          found = false;

                while(tmp_node != null && !found)
                {
                        if(tmp_node.descriptor.compareTo(key) == 0)
                                found = true;

                        else tmp_node = tmp_node.next;
                }
                if(found)
                {
                        if(tmp_node.last != null)
                                tmp_node.last.next = tmp_node.next;

                        else if(tmp_node.parent != null)
                                tmp_node.parent.child = tmp_node.next;
                        
                        if(tmp_node.next != null)
                                tmp_node.next.last = tmp_node.last;

                        if(tmp_node.child != null)
                                RemoveBranch(tmp_node.child);

                        tmp_node.next = null;
                        tmp_node.last = null;
                        tmp_node.descriptor = null;
                       
                        tmp_node = null;
                }

                return found;
        }

                /**
                 * Detaches a sibling list and, recursively, everything below it, leaving the
                 * parent's child pointer and each node's parent, last and next links null. Each
                 * step clears the previous node's next link through last before last itself is
                 * cleared, while the node's own next survives until the walk has used it.
                 */
                void RemoveBranch(TISHierarchyNode tis_node)
        {
                TISHierarchyNode                cmp_node = tis_node;

                if(cmp_node == null) return;


                if(cmp_node.parent != null)
                        cmp_node.parent.child = null;

                while(cmp_node != null)
                {
                        if(cmp_node.last != null)
                                cmp_node.last.next = null;
                       
                        cmp_node.parent = null;
                        cmp_node.last = null;

                        if(cmp_node.child != null)
                                RemoveBranch(cmp_node.child);

                        cmp_node = cmp_node.next;
                }
        }

public String removeImages(String in_string)
{
        // Leaves only the text after the last ']'
        
                int                     pos;
        
                // Example: x]Name gives Name, and a string with no ']' comes back unchanged.
                pos = in_string.lastIndexOf(']');
        
                if( pos < 0 )
                        return in_string;
                
                return in_string.substring(pos + 1);
}

public void setUserData(Object obj)
{
        user_data = obj;
}

public Object getUserData()
{
        return user_data;
}

}
