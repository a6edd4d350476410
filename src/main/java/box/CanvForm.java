/*
 * Runs a full-screen canvas menu that browses SMS texts stored in list files, shows one message at
 * a time, and offers a paid unlock by sending an SMS. showForm rebuilds the item list for the
 * current formIndex. Key handling goes through onLeftCommand, onRightCommand, goLeft and goRight,
 * which change depthIndex, the per-level fileNames and indexes stacks and the fKey list, then call
 * showForm again. Opening a message past the third in a list brings up the load screen, whose left
 * command queues an SMS in the pool; the pool's success or error callback then replaces the
 * screen.
 */
package box;

import flysms.FlySmsHandler;
import flysms.FlySmsPool;
import flysms.FlySmsResource;

import items.FlyCanvCommands;
import items.FlyCanvForm;
import items.FlyCanvItem;
import items.FlyCharset;
import items.FlyCoolStringItem;
import items.FlyImageItem;
import items.FlyMemo;
import items.FlyResources;
import items.FlySpacer;
import items.FlyStringItem;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import utils.FlyEncoding;

/**
 * Acts as its own command handler and SMS callback: the constructor passes this to setCommands and
 * to the SMS pool.
 */
public class CanvForm extends FlyCanvForm implements FlyCanvCommands, FlySmsHandler {

	private static CanvForm instance;
	private FlySmsPool sms;

	/**
	 * These fixed sizes are returned by getWidth and getHeight below, so every layout calculation
	 * in this class uses 132 by 176.
	 */
	private final int WIDTH = 132;
	private final int HEIGHT = 176;

	public int getHeight() {
		return HEIGHT;
	}
	
	public int getWidth() {
		return WIDTH;
	}
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards, so navigation
	 * state persists between views.
	 */
	public static CanvForm getInstance() {
		if (instance == null)
			instance = new CanvForm();
		return instance;
	}
	
	/**
	 * menuSelected reaches FORM_HELP and FORM_ABOUT arithmetically, so they must stay 3 and 4 and
	 * match the order of the last two root rows.
	 */
	public static final byte FORM_MENU = 0;
	public static final byte FORM_CONTENT = 1;
	public static final byte FORM_HELP = 3;
	public static final byte FORM_ABOUT = 4;
	public static final byte FORM_LOAD = 6;
	public static final byte FORM_RESULT = 7;
	public static final byte FORM_ELOAD = 9;
	
	private byte formIndex;
	private FlyKeys fKey;
	/**
	 * These are per-level stacks of nine entries. fileNames holds the file opened at each depth
	 * and indexes holds the row selected there; a message screen reads its row from
	 * indexes[depthIndex - 1].
	 */
	private String [] fileNames;
	private int [] indexes;
	private int depthIndex;
	private String contentTitle, contentNumeration;
	/**
	 * numFolders counts the rows of the current list that open further lists and numSms counts the
	 * rest; a row's message number is its index minus numFolders.
	 */
	private int numFolders, numSms, numVol;
	private FlyMemo contentMemo;

	/**
	 * wasLoad makes back at the root quit once the offer has been shown, wasSent blocks a second
	 * send, and fromContent tells the load screens whether back returns to the message or to the
	 * menu.
	 */
	public boolean wasLoad;
	public boolean wasSent;
	public boolean onExit;
	public boolean sending;
	public boolean resError;
	public boolean fromContent;
	public boolean fromFriend;

	public CanvForm() {
		super();
		fileNames = new String [9];
		indexes = new int [9];
		setFullScreenMode(true);
		setBackImage(FlyResources.getImage(0));
		setLable(FlyResources.getImage(1));
		setTaskBarImage(FlyResources.getImage(2));
		getScroll().setColors(0xff9900, 0xffffff, -1, -1);
		
		setFont(FlyResources.getFont(0));
		setIndent(2);
		depthIndex = 0;
		
		// Depth 0 always starts at the root list file with its first row selected.
		fileNames[depthIndex] = "/data/main.lst";
		fKey = new FlyKeys(fileNames[depthIndex]);
		indexes[depthIndex] = 0;
		
		contentMemo = new FlyMemo(this);
		contentMemo.setWidth(getClientWidth() - 6);
		contentMemo.setX(4);
		
		sms = new FlySmsPool(this);

		setCommands(this);
		
		// resError is preset when SmsBox reports no SMS, which picks image 7 instead of 6 on the
		// result screen.
		if (SmsBox.noSms) resError = true;
	}
	
	public synchronized void showForm(byte code) {
		formIndex = code;
		
		// Input and repainting stay locked while the items are removed and rebuilt, and are
		// released at the end of the method.
		lockControl();
		lockRepaint();
		
		deleteAll();
		showScroll(true);
		getScroll().setLocation(getWidth() - 3, getLableHeight() - 1, 2, getClientHeight() + 1, 1);
		showCursor(false);
		setSelStyle(2);

		switch (formIndex) {
			case FORM_MENU : {
				showCursor(true);
				
				setComponentX(4);
				setComponentWidth(getClientWidth() - (getComponentX() << 1));
				int i = 0;
				int n = fKey.getSize();
				numFolders = 0;
				while (i < n) {
					FlyCoolStringItem it = new FlyCoolStringItem(this, fKey.getKey(i));
					byte t = FlyKeys.checkFileName(fKey.getValue(i));
					it.setIcons(0, t);
					append(it);
					i++;
					// checkFileName gives 0 for a list file and 1 for a message file, the two
					// cases menuSelected handles, so 1 - t counts lists. For example, three lists
					// and five messages give numFolders 3 and numSms 5.
					numFolders += 1 - t;
				}
				
				numSms = n - numFolders;				
				
				// Only the root gets the extra rows: an image, an optional friend row, and three
				// fixed rows. menuSelected identifies these by their distance from getSize().
				if (depthIndex == 0) {
					FlyCanvItem i1 = new FlyImageItem(this, FlyResources.getImage(4));
					i1.setFixed(true);
					i1.setX((getClientWidth() - i1.getWidth()) >> 1);
					append(i1);
					if (!SmsBox.noFriend) {
						FlyCoolStringItem fi = new FlyCoolStringItem(this, FlyResources.getString(15));
						fi.setIcons(0, 1);
						append(fi);
					}
					i = 0;
					while (i < 3) {
						FlyCoolStringItem is = new FlyCoolStringItem(this, FlyResources.getString(i));
						is.setIcons(0, i + 2);
						append(is);
						i++;
					}
				}
				
				setScrollMode(0);
				// Restores the row that was selected when this level was last left.
				setCurrIndex(indexes[depthIndex]);

				break;
			}
			case FORM_CONTENT : {
				SmsBoxDecoder.decodeSmsFile(fileNames[depthIndex]);
				contentTitle = SmsBoxDecoder.getTitle();
				contentNumeration = getSmsNumeration();
				// Counts how many title characters fit in the client width minus the numeration
				// width and 25 pixels; a longer title is cut there and gets a ".." suffix.
				int c = FlyEncoding.getStringWidthByChars(contentMemo, contentTitle, getClientWidth() - getStringWidth(contentNumeration) - 25);
				if (c < contentTitle.length()) {
					contentTitle = contentTitle.substring(0, c) + "..";
				}
				append(new FlySpacer(this, 0));
				// The message is chosen by the parent list's row minus its folder rows. For
				// example, numFolders 2 and row 3 give message 1, labelled [2/numSms].
				contentMemo.setText(SmsBoxDecoder.getSms(indexes[depthIndex - 1] - numFolders));
				append(contentMemo);

				setScrollMode(1);
				setTopIndex(0);
				setApprox(0);
				break;
			}
			case FORM_HELP : 
			case FORM_ABOUT :{
				setComponentX(2);
				setComponentWidth(getClientWidth() - (getComponentX() << 1));				

				append(new FlySpacer(this, 0));
				FlyMemo l = new FlyMemo(this);
				l.setText(FlyCharset.loadTextFromFile(formIndex == FORM_HELP ? "/data/help.lng" : "/data/about.lng"));
				append(l);
				if (formIndex == FORM_ABOUT) {
					FlyCanvItem i1 = new FlyImageItem(this, FlyResources.getImage(5));
					i1.setX((getClientWidth() - i1.getWidth()) >> 1);
					append(i1);
				}
				
				setScrollMode(1);
				setTopIndex(0);
				setApprox(0);

				break;
			}
			case FORM_LOAD : {
				// Setting wasLoad here means the next back at the root quits the application
				// instead of showing this screen again.
				wasLoad = true;
				append(new FlySpacer(this, 10));
				FlyCanvItem i = new FlyImageItem(this, FlyResources.getImage(4));
				i.setX((getClientWidth() - i.getWidth()) >> 1);
				append(i);
				FlyCanvItem i1 = new FlyStringItem(this, FlyResources.getString(19));
				i1.setWidth(getStringWidth(FlyResources.getString(19)));
				i1.setX((getClientWidth() - i1.getWidth()) >> 1);
				append(i1);
				FlyCanvItem i2 = new FlyStringItem(this, FlyResources.getString(20));
				i2.setWidth(getStringWidth(FlyResources.getString(20)));
				i2.setX((getClientWidth() - i2.getWidth()) >> 1);
				append(i2);
				FlyCanvItem i3 = new FlyStringItem(this, FlyResources.getString(21));
				i3.setWidth(getStringWidth(FlyResources.getString(21)));
				i3.setX((getClientWidth() - i3.getWidth()) >> 1);
				append(i3);
				FlyCanvItem i4 = new FlyStringItem(this, FlyResources.getString(22));
				i4.setWidth(getStringWidth(FlyResources.getString(22)));
				i4.setX((getClientWidth() - i4.getWidth()) >> 1);
				append(i4);
				FlyCanvItem ifi = new FlyImageItem(this, FlyResources.getImage(4));
				ifi.setX((getClientWidth() - ifi.getWidth()) >> 1);
				append(ifi);

				setScrollMode(1);
				setTopIndex(0);
				setApprox(0);

				break;
			}
			case FORM_RESULT : {
				append(new FlySpacer(this, 25));
				FlyCanvItem i = new FlyImageItem(this, FlyResources.getImage(resError ? 7 : 6));
				i.setX((getClientWidth() - i.getWidth()) >> 1);
				append(i);

				setScrollMode(1);
				setTopIndex(0);
				setApprox(0);

				break;
			}
			case FORM_ELOAD : {
				wasLoad = true;
				append(new FlySpacer(this, 10));
				FlyCanvItem i = new FlyImageItem(this, FlyResources.getImage(4));
				i.setX((getClientWidth() - i.getWidth()) >> 1);
				append(i);
				String s = FlyResources.getString(10);
				FlyCanvItem i1 = new FlyStringItem(this, s);
				i1.setWidth(getStringWidth(s));
				i1.setX((getClientWidth() - i1.getWidth()) >> 1);
				append(i1);
				// The unlock code goes after the localized prefix; the same code is the SMS body
				// sent from this screen.
				s = FlyResources.getString(11) + ' ' + SmsBox.code;
				FlyCanvItem i2 = new FlyStringItem(this, s);
				i2.setWidth(getStringWidth(s));
				i2.setX((getClientWidth() - i2.getWidth()) >> 1);
				append(i2);
				// split the pay text in two lines at the first space after its middle
				int t = SmsBox.paytext.length() >> 1;
				while (SmsBox.paytext.charAt(t) != ' ' && t < SmsBox.paytext.length() - 1) t++;
				s = FlyResources.getString(12) + ' ' + SmsBox.shortNumber;
				FlyCanvItem i3 = new FlyStringItem(this, s);
				i3.setWidth(getStringWidth(s));
				i3.setX((getClientWidth() - i3.getWidth()) >> 1);
				append(i3);
				// With "send ABC to 1234" (length 16), t starts at 8, which is already a space, so
				// the lines are "send ABC" and "to 1234", and the space at t is dropped.
				s = SmsBox.paytext.substring(0, t);
				FlyCanvItem i4 = new FlyStringItem(this, s);
				i4.setWidth(getStringWidth(s));
				i4.setX((getClientWidth() - i4.getWidth()) >> 1);
				append(i4);
				s = SmsBox.paytext.substring(t + 1, SmsBox.paytext.length());
				FlyCanvItem i5 = new FlyStringItem(this, s);
				i5.setWidth(getStringWidth(s));
				i5.setX((getClientWidth() - i5.getWidth()) >> 1);
				append(i5);
				FlyCanvItem ifi = new FlyImageItem(this, FlyResources.getImage(4));
				ifi.setX(((getClientWidth() - ifi.getWidth()) >> 1));
				append(ifi);

				setScrollMode(1);
				setTopIndex(0);
				setApprox(0);

				break;
			}
		}
		unLockControl();
		unLockRepaint();
	}
	
	private void menuSelected(int index) {
		switch (index) {
			case -1 : {
				// At the root, back either quits after the offer was shown or shows the offer
				// first.
				if (depthIndex == 0) {
					if (wasLoad) SmsBox.getInstance().quit();
					else {
						fromContent = false;
						showForm(FORM_LOAD);
					}
					return;
				}
				depthIndex--;
				
				// Returning from a message keeps fKey, because it still holds the parent list.
				// Returning from a sub-list rebuilds fKey from the parent's file name.
				if (!fromContent) fKey = new FlyKeys(fileNames[depthIndex]);
				
				showForm(FORM_MENU);
				break;
			}
			case 1 : {
				// At the root the last rows are fixed items: size-1 gives size-1-size+5 = 4
				// (FORM_ABOUT), and size-2 gives 3 (FORM_HELP).
				if (depthIndex == 0 && (indexes[depthIndex] == getSize() - 2 || indexes[depthIndex] == getSize() - 1)) {
					showForm((byte)(indexes[depthIndex] - getSize() + 5));
					return;
				}
				if (depthIndex == 0 && indexes[depthIndex] == getSize() - 3) {
					if (!wasSent) {
						fromContent = false;
						showForm(FORM_LOAD);
					}
					return;
				}
				// The fourth row from the end is the friend row only when it was appended; it
				// opens the send form with the friend text.
				if (depthIndex == 0 && indexes[depthIndex] == getSize() - 4 && !SmsBox.noFriend) {
					fromFriend = true;
					StandartForm sendForm = StandartForm.getInstance();
					sendForm.setText(SmsBox.friendSMS);
					sendForm.view(SmsBox.getInstance());
					return;
				}
				
				// Only the first three messages of a list open directly; from the fourth on, the
				// load screen appears, unless the SMS was already sent, in which case nothing
				// happens.
				if (getCurrIndex() - numFolders > 2) {
					if (!wasSent) {
						fromContent = false;
						showForm(FORM_LOAD);
					}
					return;
				}
				
				depthIndex++;
				fileNames[depthIndex] = fKey.getValue(getCurrIndex());
				
				// An empty value falls back to the row at position numFolders, the first row
				// counted as a message.
				if (fileNames[depthIndex].compareTo("") == 0)
					fileNames[depthIndex] = fKey.getValue(numFolders);
				
				switch (FlyKeys.checkFileName(fileNames[depthIndex])) {
					case 0 : {
						fKey = new FlyKeys(fileNames[depthIndex]);
						showForm(FORM_MENU);
						break;
					}
					case 1 : {
						showForm(FORM_CONTENT);
						break;
					}
				}
				
				break;
			}
		}
	}

	private String getSmsNumeration() {
		// Reads the parent level's row, so it is only meaningful while depthIndex is at least 1,
		// as on the message screen.
		return "[" + (indexes[depthIndex - 1] - numFolders + 1) + "/" + numSms + "]";
	}
	
	/**
	 * Swaps the text in place instead of calling showForm, so the decoded file is kept. The scroll
	 * limits are recomputed for the new length and reset to the top.
	 */
	private void checkNewContent() {
		contentNumeration = getSmsNumeration();
		contentMemo.setText(SmsBoxDecoder.getSms(indexes[depthIndex - 1] - numFolders));
		showScroll(true);
		calculateMaxValues();
		setTopIndex(0);
		setApprox(0);
	}
	
	private void goLeft() {
		if (indexes[depthIndex - 1] - numFolders > 0) {
			indexes[depthIndex - 1]--;
			checkNewContent();
			invalidate();
		}
	}

	private void goRight() {
		// Right moves through message offsets 0 to 2. Past that, it shows the load screen with
		// fromContent set, so back returns to this message.
		if (indexes[depthIndex - 1] - numFolders < 2) {
			indexes[depthIndex - 1]++;
			checkNewContent();
			invalidate();
		}
		else {
			if (!wasSent) {
				fromContent = true;
				showForm(FORM_LOAD);
			}
		}
		
	}
	
	public void onRightCommand() {
		switch (formIndex) {
		case FORM_MENU : {
			// Clearing the row means re-entering this level starts at the top.
			indexes[depthIndex] = 0;
			fromContent = false;
			menuSelected(-1);
			break;
		}
		case FORM_CONTENT : {
			// The decoded file is released on leaving; showForm decodes it again on the next
			// visit.
			SmsBoxDecoder.freeSmsFile();
			fromContent = true;
			menuSelected(-1);
			break;
		}
		case FORM_HELP : 
		case FORM_ABOUT : {
			showForm(FORM_MENU);
			break;
		}
		case FORM_LOAD :
		case FORM_RESULT :
		case FORM_ELOAD : {
			if (fromContent) showForm(FORM_CONTENT);
			else showForm(FORM_MENU);
			break;
		}
		}
	}

	public void onLeftCommand() {
		switch (formIndex) {
		case FORM_MENU : {
			// The cursor row is stored first because menuSelected reads the selection from
			// indexes, not from the cursor.
			indexes[depthIndex] = getCurrIndex();
			menuSelected(1);
			break;
		}
		case FORM_CONTENT : {
			fromFriend = false;
			StandartForm sendForm = StandartForm.getInstance();
			sendForm.setText(contentMemo.getText().toString());
			sendForm.view(SmsBox.getInstance());
			break;
		}
		case FORM_LOAD : {
			if (!wasSent) {
				sending = true;
				// The send runs through the pool, and its result arrives later in onSmsSentSuccess
				// or onSmsSentError; sending stays true until then.
				sms.add(new FlySmsResource(SmsBox.shortNumber, null, SmsBox.code, 0));
			}
			break;
		}
		}
	}

	public void onCursorMoved() {
		
	}
	
	protected void drawFon(Graphics g, int x, int y) {
		// The background starts just below the label image.
		g.drawImage(backImage, 0, FlyResources.getImage(1).getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	
	protected void drawTaskBar(Graphics g) {
		super.drawTaskBar(g);
		// A leftIcon of -1 means no icon, since only positive indexes are drawn. The right icon is
		// always drawn, at index 0 unless a case sets it to 1.
		int leftIcon = -1;
		int rightIcon = 0;
		int left = 3;
		int ny = getHeight() - getTaskBarHeight();
		switch (formIndex) {
		case FORM_MENU : {
			leftIcon = 2;
			if (depthIndex == 0) rightIcon = 1;
			break;
		}
		case FORM_CONTENT : {
			leftIcon = 2;
			break;
		}
		case FORM_LOAD : {
			if (!wasSent) leftIcon = 3;
			if (onExit) rightIcon = 1;
			break;
		}
		case FORM_ELOAD : {
			if (onExit) rightIcon = 1;
			break;
		}
		}
		ny += 2;
		if (leftIcon > 0) FlyResources.getImageList(1).drawImage(g, leftIcon, left, ny);
		FlyResources.getImageList(1).drawImage(g, rightIcon, getWidth() - FlyResources.getImageList(1).getWidth() - left, ny);
	}

	public int getLableHeight() {
		switch (formIndex) {
		case FORM_CONTENT : {
			// The message screen adds a 16-pixel strip under the label for the title and the
			// numeration; drawLable paints it, and the scroll bar starts below it.
			return super.getLableHeight() + 16;
		}
		default : return super.getLableHeight();
		}
	}
	
	protected void drawLable(Graphics g) {
		super.drawLable(g);
		switch (formIndex) {
		case FORM_CONTENT : {
			int x = 2;
			int y = getLableHeight() - 16;
			// With x = 2, the strip is 4 pixels narrower than the screen; the title and the
			// right-aligned numeration are both inset 5 pixels.
			int w = getWidth() - (x << 1);
			g.setColor(0xffdd81);
			g.fillRect(x, y, w, 16);
			x += 3;
			drawString(g, contentTitle, x, y);
			drawString(g, contentNumeration, getWidth() - getStringWidth(contentNumeration) - x, y);
			break;
		}
		}
	}

	protected void drawFlood(Graphics g, int x, int y, int w, int h) {
		switch (formIndex) {
		case FORM_MENU : {
			g.setColor(0xff9900);
			// The highlight starts after the row icon plus 6 pixels, so the icon stays unfilled.
			g.fillRect(x + FlyResources.getImageList(0).getWidth() + 6, y + 2, w - FlyResources.getImageList(0).getWidth() - 6, h - 4);
			break;
		}
		}
	}
	
	protected void keyReaction(int k) {
		switch (k) {
		// Keys handled with break still reach super.keyReaction at the end. Keys 4 and 6 return
		// early on the menu and message screens, so the base class does not also process them
		// there.
		case -8 :{
			onRightCommand();
			break;
		}
		case -26 :
		case Canvas.KEY_NUM5 : {
			onLeftCommand();
			break;
		}
		case Canvas.KEY_NUM4 :
		case -61 : {
			if (formIndex == FORM_MENU) {
				// On the menu, left and right move the cursor ten rows at a time.
				moveCursor(-10);
				return;
			}
			if (formIndex == FORM_CONTENT) {
				goLeft();
				return;
			}
			break;
		}
		case Canvas.KEY_NUM6 :
		case -62 : {
			if (formIndex == FORM_MENU) {
				moveCursor(10);
				return;
			}
			if (formIndex == FORM_CONTENT) {
				goRight();
				return;
			}
			break;
		}
		}
		super.keyReaction(k);
	}
	
	/**
	 * Rebuilds the items directly instead of calling showForm, so formIndex stays FORM_LOAD. With
	 * wasSent set, the taskbar drops the left icon and the left command does nothing.
	 */
	public void onSmsSentSuccess() {
		resError = false;
		sending = false;
		wasSent = true;
		deleteAll();

		append(new FlySpacer(this, 10));
		FlyCanvItem i = new FlyImageItem(this, FlyResources.getImage(4));
		i.setX(((getClientWidth() - i.getWidth()) >> 1));
		append(i);
		FlyCanvItem i1 = new FlyStringItem(this, FlyResources.getString(16));
		i1.setWidth(getStringWidth(FlyResources.getString(16)));
		i1.setX(((getClientWidth() - i1.getWidth()) >> 1));
		append(i1);
		FlyCanvItem i2 = new FlyStringItem(this, FlyResources.getString(17));
		i2.setWidth(getStringWidth(FlyResources.getString(17)));
		i2.setX((getClientWidth() - i2.getWidth()) >> 1);
		append(i2);
		FlyCanvItem i3 = new FlyStringItem(this, FlyResources.getString(18));
		i3.setWidth(getStringWidth(FlyResources.getString(18)));
		i3.setX((getClientWidth() - i3.getWidth()) >> 1);
		append(i3);
		FlyCanvItem ifi = new FlyImageItem(this, FlyResources.getImage(4));
		append(ifi);
		
		invalidate();
	}

	public void onSmsSentError(Exception e) {
		resError = true;
		sending = false;
		// A failed send switches to FORM_ELOAD, which shows the code, short number and pay text so
		// the user can send it themselves.
		showForm(FORM_ELOAD);
	}
		
}
