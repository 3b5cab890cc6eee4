package java.commerce.cassette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.commerce.gui.widget.TISHierarchy;

//------------------------------------------------------------------------
// CasInstGUIImpl
//------------------------------------------------------------------------
// installation GUI implementation.
//------------------------------------------------------------------------

/** an implementation of the installation GUI
*/

public class CasInstGUIImpl extends Frame implements CassetteInstallGUI {
	
		TISHierarchy Folders;
		/**
		 * Last handle given out. The root uses 1, so addNode returns 3, 4, 5 and so on and never
		 * reuses a handle.
		 */
		int idx = 2;
    	
		public CasInstGUIImpl(String name) {
		super(name);
		// The native peer must exist before insets() is read below, so the hierarchy sits inside
		// the frame border.
		addNotify();

		
		setLayout(new BorderLayout());
		Component title = new Label("Installing Cassettes:",Label.CENTER);
		title.setFont(new Font("Helvetica", Font.BOLD, 20));
    
		Folders = new TISHierarchy();
		Folders.reshape(insets().left, insets().top,320,320);
		Folders.setFont(new Font("Helvetica", Font.PLAIN, 14));
		Folders.setForeground(Color.white);
		Folders.setBackground(new Color(0x999999));
		add(Folders, "Center");
		Folders.setNodeYDist(0);
		Folders.setLinkColor(Color.cyan);
		add(title, "North");


		resize(400,480);
		show();
	
		Folders.setExpBoxImage1("expunex.gif");
		Folders.setExpBoxImage2("expexp.gif");

		// Root node with handle 1, the value getRoot returns.
		Folders.createNode(1,0,"Installing Cassettes",true,null,null,null,null);		
	}

	/* return root handle for the GUI
	*/
	
	public int getRoot() {
		return(1);
	}

	/* add a node under a parent
	@param parent the parent node's handle
	@param item the label of the new node
	@return the new node's handle
	*/
	
	public int addNode(int parent,String item) {
		// The parent must be a handle already returned by getRoot or addNode.
		Folders.createNode(++idx, parent, item, true,null,null,null,null);
		return idx;
	}
	
	/** does nothing here
	*/
	
	public void checkNode(int node) {
	}
	
	/** set status of installation
	@param status installation action
	*/
	
	public void setStatus(String status) {
	}
	
	/** set stage of progress of installation
	@param p a percentage number
	*/
	
	public void setProgress(int p) {
	}
	
}
