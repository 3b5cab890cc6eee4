package java.commerce.gui;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.commerce.base.InstrumentProtocols;
import java.commerce.base.MultimediaFactory;
import java.commerce.gui.gfx.txt.TextDraw;
import java.commerce.gui.image.ImageTools;
import java.io.IOException;
import java.net.URL;

/**
 * This class provides main operation area of the wallet.
 * It displays the locus with IDs under which user is shown and
 * the three slots in which user can dispose his certificates.
 *
 * After the certificates and the IDs has been posted, the 
 * selected protocol can be read from the WalletPanel through
 * <code>getProtocol()</code>.
 */
public
class WalletPanel extends Panel implements Runnable {

	private static final int SLEEP_TIME = 500;

	final public int width = 382;
	final public int height= 225;

	/**
	 * Loops below hard-code slots 0 to 2 and IDs 0 to 0, and three CardMenus are built by hand, so
	 * changing numSlots or numIDs means changing those too.
	 */
	public final static int 	numSlots = 3;
	final int numIDs =  1;

	Insets origin = new Insets(0,0,0, 0); //origin of the panel coodrinates

	//reaction can be on any of this rectangles
	final Rectangle slotsArea[] = {
	new Rectangle(origin.left+209, origin.top+20 , 160,35),  //the first slot area
	new Rectangle(origin.left+209, origin.top+74 , 160,35),
	new Rectangle(origin.left+209, origin.top+126,160,35) };
	final Rectangle middleRect = new Rectangle(origin.left+111, origin.top+61,160,100);
	final Rectangle idRect = new Rectangle(origin.left+16, origin.top+19,  157,114);     //the ID 	area
	/**
	 * The three icons sit 48 px apart: stop at x 27, log at 75, gears at 123.
	 */
	final Rectangle stopRect = new Rectangle(origin.left+27, origin.top+152,  40, 40);   //cancel icon
	final Rectangle logRect  = new Rectangle(origin.left+27+48, origin.top+152,  40,40);
	final Rectangle gearsRect= new Rectangle(origin.left+27+48+48, origin.top+152,  40,40);

	Thread dialogThread;

	URL context;
	private Image offscreen;
	private Image walletImage; //the whole right wallet image
	/**
	 * Otherwise holds the slot index 0 to 2 whose card menu is open.
	 */
	int dropCards = -1;    // -1 mean the cards are not showed

	int currentID; //the selected current ID tab
	Card  inMiddle;	  // == middle slot if it is not null
	int    highlighted; //highlighted card number in drop-down menu

	protected CardMenu[] cardsMenu=new CardMenu[numSlots];
	Rectangle allCardsArea,allSlotsArea;
	ID[] ids = new ID[numIDs];

	MediaTracker tracker;
	int trackerIndex = 0;

	private WalletWindow parent;
	private boolean ebDismissed;
	private InfoDialog eb;
	private String 	nameOfNotYetImplementedMethod;

	private Choice protChoice;
	private Label protLabel;

	private MultimediaFactory mmfactory; //for fetching images

	public WalletPanel(WalletWindow _parent) throws IOException {
		parent = _parent;
		setLayout(null);

		// Repaint area covering the slots and their opened card menus.
		allSlotsArea = new Rectangle(207,7,175,275); //The service rectangles
		tracker = new MediaTracker(this);

		try{ 
			mmfactory = parent.getMultimediaFactory();
			walletImage = mmfactory.getImage("jecf","Wallet");
			walletImage= ImageTools.makeTransparent(walletImage,GUIConstants.transparentRGB);
			tracker.addImage(walletImage,trackerIndex++);
		}catch (Exception e){
			e.printStackTrace();
		}

		protLabel = new Label("Protocol:", Label.RIGHT);
		protChoice = new Choice();
		add(protChoice);
		add(protLabel);
		// Stays disabled until addProtocols fills it.
		protChoice.disable();
		protLabel.setSize(60, 20);
		protLabel.setLocation(215, 181);
		protChoice.setSize(100, 25);
		protChoice.setLocation(281, 178);

		// Cards are built with mmfactory, so this must follow its assignment above.
		loadInstruments();

		ids[0] = new ID("home",new Rectangle(idRect.x, idRect.y, ID.TAB_WIDTH,ID.TAB_HEIGHT), parent.getMultimediaFactory());  	
		tracker.addImage(ids[0].image,trackerIndex++);

		resize(origin.right+origin.left + width,origin.bottom+origin.top+height);
		show();
		resize(origin.right+origin.left + width,origin.bottom+origin.top+height);
	}

	/**
	 * Load instruments (cards), it is called 
	 * at initialization time or after delete operation
	 */
	public void loadInstruments() {
		cardsMenu[0]=new CardMenu();
		cardsMenu[1]=new CardMenu();
		cardsMenu[2]=new CardMenu();
		int currCol = 0;
		int currRow = 0;
		InstrumentProtocols[] instruments = parent.getInstruments();
		for(int i=0; i < instruments.length; i++)
		{
			if(currRow == 0)
			{
				cardsMenu[currCol].addElement(new Card(instruments[i], slotsArea[currCol], mmfactory));
			}else
			{
				cardsMenu[currCol].addElement(new Card(instruments[i], new Rectangle(slotsArea[currCol].x,
				slotsArea[currCol].y + (Card.TOPHEIGHT*currRow), Card.CARDWIDTH, Card.TOPHEIGHT), mmfactory));
			}
			// Row r holds 3 - r cards, so six instruments give slots 0, 1 and 2 three, two and one
			// cards, and each further instrument goes on down slot 0; each further row in a slot
			// sits 35 px lower, e.g. slot 0 at y 20, 55, 90, 125.
			if(++currCol >= 3-currRow)
			{
				currCol = 0;
				currRow++;
			}
		}

		for (int i=0;i<=2;i++) 
			for (int j=0;j<=cardsMenu[i].size()-1;j++) {
				// Each card takes three consecutive tracker ids. trackerIndex is never reset, so a
				// reload keeps counting up from the last id.
				tracker.addImage(cardsMenu[i].cardAt(j).image,trackerIndex);
				tracker.addImage(cardsMenu[i].cardAt(j).topImage,trackerIndex+1);
				tracker.addImage(cardsMenu[i].cardAt(j).grayImage,trackerIndex+2);
				trackerIndex += 3;
			}

		// Enlarge the last card in each slot if they contain more than a single card
		for (int i=0; i<=2; i++)
			if (cardsMenu[i].size()>0 && cardsMenu[i].firstCard() != cardsMenu[i].lastCard()) 
				cardsMenu[i].lastCard().rect.resize(Card.CARDWIDTH,Card.CARDHEIGHT);
	}

	public Dimension preferredSize() {
		return new Dimension(width,height);
	}

	public Dimension minimumSize() {
		return new Dimension(width,height);
	}  

	public void draw(Graphics g) {

		g.drawString("Loading Images. Please Wait.", 100, 200);
		try {
			// Blocks painting until every tracked image has loaded; an interrupt is ignored and
			// drawing goes ahead.
			tracker.waitForAll();
		} catch (Exception ie) {}
		g.setColor(Color.lightGray);
		g.fillRect(origin.left, origin.top, width, height);

		g.drawImage(walletImage,origin.left, origin.top,this);

		g.setColor(Color.black);
		g.drawImage(ids[currentID].image,idRect.x,idRect.y,this); 

		try{
			TextDraw.drawString(g,g.getFontMetrics(),parent.getUserID(),
			new Rectangle(idRect.x, idRect.y+idRect.height/2,idRect.width,idRect.height/2),1,0,TextDraw.CENTERED);
		}catch (Exception e){
 			e.printStackTrace();
		}
		

		//Draw the top cards of each slot (can be none if slot is empty)
		for (int i=0;i<=numSlots-1;i++)
			if (cardsMenu[i].size()>0)
				g.drawImage(cardsMenu[i].firstCard().topImage,
					cardsMenu[i].firstCard().rect.x,
					cardsMenu[i].firstCard().rect.y, this);

		//Draw the slot cards when user pulls the slot with a card selecting menu
		if (dropCards>=0) {
			// The Choice and Label are native AWT components that paint over this panel's drawing,
			// so they are hidden while a long card menu is open.
			if ((dropCards==1 && cardsMenu[dropCards].size()>2) || 
				dropCards==2 && cardsMenu[dropCards].size()>1 ||
				dropCards == 3)
			{
				protChoice.setVisible(false);
				protLabel.setVisible(false);
			}
			for (int c=0;c<=cardsMenu[dropCards].size()-1;c++) {
				Card card = cardsMenu[dropCards].cardAt(c);
				if (c==highlighted) g.drawImage(card.image,card.rect.x, card.rect.y, this);
				else
				g.drawImage(card.grayImage,card.rect.x, card.rect.y, this);
			}
		}else
		{
			protChoice.setVisible(true);
			protLabel.setVisible(true);
			protChoice.setEnabled(!parent.frozen);
		}

		//Draw the selected card (in the slot with protocols menu)
		if (inMiddle!=null) 
			g.drawImage(inMiddle.image,middleRect.x,middleRect.y,this);
	}

	public void reDraw(Rectangle rect) {
		Graphics g = getGraphics();
		g.clipRect(rect.x,rect.y,rect.width,rect.height);
		repaint();
	}

	public void paint(Graphics g) {
		// The buffer is created once at width by height and reused for every paint.
		if (offscreen == null) offscreen = this.createImage(width,height);
		draw(offscreen.getGraphics());
		g.drawImage(offscreen,0,0,this);
	}

	public boolean mouseDown(Event evt, int x, int y) {

		// The log icon is checked first and works even when the parent is frozen; ID tabs respond
		// only when not frozen; stop, gears and slots respond either way.
		if(logRect.inside(x,y))
		{
			parent.postEvent(new Event(evt.target, WalletWindow.SHOW_LOG, null));
			return true;
		}

		if(!parent.frozen)
		{
			for(int i = 0; i <= 0; i++)
			{
				if(ids[i].tabRect.inside(x,y))
				{
					currentID = i;
					reDraw(idRect);
					return true;
				}
			}	
		}
		if(stopRect.inside(x,y))
		{
			cancel();
			return true;
		}

		if(gearsRect.inside(x,y))
		{
			parent.showAdmin();
			return true;
		}

		for(int i=0;i<=2;i++){ //here we check what card menu user want to pull out
			if(cardsMenu[i].size()>0)
			if(cardsMenu[i].firstCard().rect.inside(x,y))
			{    
				dropCards = i;
				reDraw(allSlotsArea);
				return true;
			}
		}
		return super.mouseDown(evt, x, y);
	}

	public boolean mouseMove(Event evt, int x, int y) {
		boolean insid = false;
		if(logRect.inside(x, y))
			insid = true;
		else if(stopRect.inside(x, y))
			insid = true;
		else if(gearsRect.inside(x, y))
			insid = true;
		else
			for(int i = 0; i <= 2; i++)
				if(slotsArea[i].inside(x, y))
					insid = true;

		if(!insid)
			for(int i = 0; i <= 0; i++)
				if(ids[i].tabRect.inside(x, y))
					insid = true;

		// One event id is posted when the pointer is over any clickable area, another otherwise.
		if(insid)
		{
			parent.postEvent(new Event(evt.target, WalletWindow.ON_HOT_AREA, null));
			return true;
		} else
		{
			parent.postEvent(new Event(evt.target, WalletWindow.ON_COLD_AREA, null));
			return super.mouseMove(evt, x, y);
		}
	}
	public boolean mouseDrag(Event evt, int x, int y) {
		int ncard = -1;
		if (dropCards>=0) {
			// A single card is enlarged here to full card height, as loadInstruments enlarges only
			// slots with several cards.
			if (cardsMenu[dropCards].size()==1)
			cardsMenu[dropCards].firstCard().rect.resize(Card.CARDWIDTH,Card.CARDHEIGHT);

			for (int c=0;c<=cardsMenu[dropCards].size()-1;c++) 
				if (cardsMenu[dropCards].cardAt(c).rect.inside(x,y))
					ncard=c;

			// Dragging off every card closes the menu.
			if (ncard<0)
				dropCards=-1;
			else {
				highlighted=ncard;
			}
			reDraw(allSlotsArea);
			return true;
		}
		// With no menu open, top cards go back to the 35 px slot height.
		for(int i=0;i<3;i++)
			if(cardsMenu[i].size()>0)
        		cardsMenu[i].firstCard().rect.resize(Card.CARDWIDTH,Card.TOPHEIGHT);		
		return super.mouseDrag(evt, x, y);
	}

	
	private void moveCard(Card card) {
		// Ignored while the parent is frozen; the move runs on its own thread, so mouseUp returns
		// at once.
		if(!parent.frozen)
		{
			MoveCardThread mct = new MoveCardThread(parent, this, card);
			mct.start();
		}
	}

	public boolean mouseUp(Event evt, int x, int y) {
		Card card = null;
		if (dropCards>=0) {
			// The loop does not stop at a match, so where cards overlap the later card wins.
			for (int c=0;c<=cardsMenu[dropCards].size()-1;c++) 
				if (cardsMenu[dropCards].cardAt(c).rect.inside(x,y))
					card=cardsMenu[dropCards].cardAt(c);
			dropCards=-1;
			reDraw(allSlotsArea);
		}

		if(card != null)
		{
			moveCard(card);
			return true;
		} else
		{
			// False leaves the event unconsumed for other handlers.
			return false;
		}
	}

	public void run()
	{ showNotYetImplemented(nameOfNotYetImplementedMethod); }

	private void cancel() {
		nameOfNotYetImplementedMethod = "Cancel Transaction";
		// Only the first click starts a thread; while dialogThread stays set, later clicks do
		// nothing.
		if(dialogThread == null)
		{
			dialogThread = new Thread(this);
			dialogThread.start();
		}
	}
	public void showNotYetImplemented(String meth)
	{
		Frame msgFrame = new Frame("");
		// addNotify creates the frame's native peer without showing it, so it can own the dialog.
		msgFrame.addNotify();
		InfoDialog id = new InfoDialog(msgFrame,"Error",meth + " is not yet implemented");
		id.display();
	}

	/**
	 * Skipping the default clear avoids flicker, since paint covers the whole area from the
	 * buffer.
	 */
	public void update(Graphics g) {
		paint(g);
	}	

	public void addProtocols(InstrumentProtocols iprots)
	{
		protChoice.removeAll();
		for(int i = 0; i <= iprots.protocols.length-1; i++)
			protChoice.add(iprots.protocols[i].getName());
		protChoice.enable();
	}

	public void clearProtocols() {protChoice.removeAll();}

	/**
	 * The index matches iprots.protocols from the last addProtocols call; it is -1 when the list
	 * is empty.
	 */
	public int getProtocol() {return protChoice.getSelectedIndex();}
}
