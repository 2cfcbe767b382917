/*
 * Reading screen for one text entry, with optional audio. The static open method finds the entry's
 * byte range in an index file and reads its title. It then builds the screen, whose initialize
 * step sets up the paged text view, the popup menus, the dialog and the info card. Key and command
 * handlers hand off to other screens. onEnter plays an AMR track if one is bundled. onLeave stops
 * the audio and stores the reading position in the resource cache, which is where open's target
 * and layout arguments come from. The static instance always points to the most recently
 * constructed screen.
 */
package ralbebex.sdk;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class ContentScreen extends ComponentCanvas 
implements ValueChecker, Validator, InputListener {
  /**
   * Set by each constructor; MenuHandler passes it as the parent of the screens it opens.
   */
  public static ContentScreen instance = null;
  
  public PagedView textView = null;
  int trackIndex = 0;
  int bookId = 0;
  int chapter = 0;

  ByteCursor dataFile;
  /**
   * textStart and textEnd bound this entry's bytes in dataFile, as read from the index in open.
   */
  int textStart;
  int textEnd;
  /**
   * A copy of trackIndex taken at construction, used to choose the image base for the text view.
   */
  private int startIndex = 0;
  private ScrollableListMenu menu = null;
  ConfirmDialog pageSelector = null;
  private ComponentCanvas parentScreen = null;
  private ListMenu commandMenu = null; 
  /**
   * Built in initialize as label + "/" + title, and handed to DetailScreen by MenuHandler.
   */
  String resourcePath = "";
  private TextPanel infoCard = null;
  public int fontSize = 0;
  public int lineSpacing = 0;
  private Player audioPlayer = null;
  
 
  public ContentScreen(ByteCursor dataFile, int textStart, int textEnd, int trackIndex, 
    int bookId, int chapter, ComponentCanvas parentScreen, String title, String label, int textOffset) {
    this.parentScreen = parentScreen;
    this.trackIndex = trackIndex;
    this.bookId = bookId; 
    this.chapter = chapter;
    
    instance = this;
    this.dataFile = dataFile;
    this.textStart = textStart;
    this.textEnd = textEnd;
    startIndex = trackIndex;
    initialize(title, label, textOffset);
  }

  /**
   * Same as the other constructor, but opens the text at offset 0.
   */
  public ContentScreen(ByteCursor dataFile, int textStart, int textEnd, int trackIndex, 
    int bookId, int chapter, ComponentCanvas parentScreen, String title, String label) {
    this.parentScreen = parentScreen;
    this.trackIndex = trackIndex;
    this.bookId = bookId; 
    this.chapter = chapter; 
    
    instance = this;
    this.dataFile = dataFile;
    this.textStart = textStart;
    this.textEnd = textEnd;
    startIndex = trackIndex;
    initialize(title, label, 0);
  } 

  private void initialize(String title, String label, int textOffset) {
    resourcePath = label + "/" + title;
  
    // The text view fills the screen minus a 5-pixel margin on each side.
    textView = new PagedView(this, 5, 5, getWidth() - 10, getHeight() - 10);
    textView.backgroundColor = 0xeaeaea;
    textView.breaks = null;
    textView.imageBase = ImagePaths.imagePath(startIndex);
    textView.setSourceWithTarget(dataFile, textStart, textEnd, textOffset);
    
    textView.listener = new PageListener(this);
    
    setCommandLeft(ActionLabels.getInstance().getMessage(7));
    setCommandRight(ActionLabels.getInstance().getMessage(58));  
    
    String[] labels = (ActionLabels.getInstance().getLabels(59));
    menu = new ScrollableListMenu(labels, 
      null, -7, this, this, null, null, null); 
  
    // The dialog's results are ignored by SilentListener; MenuHandler uses it only to show a
    // message.
    pageSelector = new ConfirmDialog(new SilentListener(this), this);
    infoCard = new TextPanel(this, title, label);    
    commandMenu = new ListMenu(null, getWidth(), getHeight(), 
      new MenuHandler(this), 0, this);
  }
  
    
  public final void onCommand(int index) {
    if (index == 0) {
      PagedView view = textView;
      // The alt font's highlight codes and the view's pending search would otherwise still be set
      // after leaving. They are cleared before returning to parentScreen, and index 0 returns
      // without calling the base handler.
      SdkUtils.getMitraFontAlt().highlightCodes = null;
      view.pendingSearch = null;
      MainCanvas.instance.setScreen(parentScreen);
      return;
    }
    else if (index == 2) {
      // Index 2 toggles the menu and then still goes on to the base handling.
      menu.toggleOpen();
    }
    super.onCommand(index);
  }
  
    
  protected final void paint(Graphics g)
  {
    getWidth();
    getHeight();
    ColorPalette.paintBackground(g);
    super.paint(g);
  }


   /**
    * Key codes 0 to 5 each open a screen or popup, and the method always returns false. Screens
    * opened for codes 0 and 1 call updateComponents first.
    */
   public final boolean onKeyPress(int keyCode) {
     if (keyCode == 0) {
        updateComponents(); 
        PageEditorScreen editor = 
          new PageEditorScreen(this, 0, null);
        MainCanvas.instance.setScreen(editor);
      }
      else if (keyCode == 2) {    
        String[] items = new String[] {"SMS", "MMS", "BlueTooth", "E-mail"};
        commandMenu.setItems(items, 0);
      }
      else if (keyCode == 1) {
         updateComponents();
         SettingsScreen.instance = new SettingsScreen(this);
         MainCanvas.instance.setScreen(SettingsScreen.instance);
      }
      else if (keyCode == 3) {
         // show the info card again
         infoCard.showing = true;
         // A 100 ms timer is scheduled only while the card is in scrolling mode.
         if (infoCard.scrolling) {
           infoCard.scrollTimer = new Timer();
           infoCard.scrollTimer.schedule(new ScrollTask(infoCard), 100L, 100L);
         }
      }
      else if (keyCode == 4) {
          // The calendar gets the same byte range, page breaks, image base and current offset, so
          // it works on the same text at the same place.
          CalendarScreen.instance = new CalendarScreen(
                                              dataFile, 
                                              textStart, 
                                              textEnd, 
                                              textView.breaks, 
                                              textView.imageBase,
                                              textView.currentOffset()
                                            );
          MainCanvas.instance.setScreen(CalendarScreen.instance);
      }
      else if (keyCode == 5) {
          MainCanvas.instance.setScreen(new AboutScreen());
      }
      return false;
  }

 
 public final int getLimit() {
    return textView.pageCount();
  } 
  
  
  /**
   * A failed search refreshes the display. The result is returned either way.
   */
  public final boolean verify(byte[] b, boolean wholeWordsOnly, boolean ignoreCase) {
    boolean result = textView.searchBytes(b, wholeWordsOnly, false);
    if (!result) {
      refreshDisplay();
    }
    return result;
  }

    
  public final boolean isValidValue(int x) {
    // Pages above pageCount are rejected. A value of zero or less is accepted without moving the
    // view.
    if (x > textView.pageCount()) {
        return false;
    }
    // jump the text view to the requested page
    PagedView view = textView;
    if (x > 0 && x <= view.pageCount()) {
      view.dirty = true;
      if (view.listener != null) {
        view.listener.onChange();
      }
      // Pages are 1-based. For example, page 3 with 20 rows per page starts at row 40. The
      // listener is notified before the row changes.
      view.currentRow = view.rowsPerPage * (x - 1);
    }
    return true;
  }

  
  public final boolean onPointerPress(int x, int y) {
    // Consumes every pointer press.
    return true;
  }
  
     
  public static void open(ComponentCanvas source, String contentDirectory, int bookId,
      int chapter, int trackIndex, boolean exists, int target,
      int fontSize, int lineSpacing) { 
    
    // Track numbers start at 1, so zero or negative values are raised to 1.
    if (trackIndex <= 0) {
       trackIndex = 1;
    }
    
    int textStart = 0;  
    ByteCursor indexFile =
        new ByteCursor(contentDirectory + "indexTexts.DAT");
    ByteCursor contentFile =
        new ByteCursor(true, contentDirectory + "Texts.DAT", true);
    int textEnd = 0;
    
    // Index entries are 3 bytes each, so track 4 starts reading at byte 9.
    indexFile.seek((trackIndex - 1) * 3);
      
    textStart = indexFile.readInt24();
    // Entries equal to 0xFFFFFF are skipped, so the start becomes the next real entry after them.
    while (textStart == 0xFFFFFF) {
      textStart = indexFile.readInt24();
    }
    
    int nextIndex = 0xFFFFFF;
    // The end is the next entry after the start that is not 0xFFFFFF.
    while (nextIndex == 0xFFFFFF) {
      nextIndex = indexFile.readInt24();
      // A value of 0 or less ends at the content file's length. The end offset itself is passed on
      // as textEnd.
      if (nextIndex <= 0) {
        nextIndex = contentFile.length();
      }
    }
    
    textEnd = nextIndex;
    
    // Only the index file is closed here. The content file stays open and is passed to the screen.
    indexFile.close();
    
    ActionLabels.getInstance();
    String label = "";
    label = ActionLabels.getInstance().getMessage(63);
    
    ContentScreen screen = 
        new ContentScreen(contentFile, textStart, textEnd, trackIndex, 
                          bookId, chapter, source, readTitle(trackIndex, bookId, chapter), label, target);
    // Font size and line spacing are set after construction.
    screen.fontSize = fontSize;
    screen.lineSpacing = lineSpacing;
    MainCanvas.instance.setScreen(screen);
  }
    
    
  /**
   * Reads one string entry. The index has 7 bytes per track, and its first 3 bytes give an offset
   * into the data file, where a length is followed by that many bytes. For example, track 2 seeks
   * to byte 7 of the index.
   */
  private static String readText(int trackIndex, String indexName, 
    String datName) {
    ByteCursor file = new ByteCursor(indexName);
    file.seek((trackIndex - 1) * 7);
    int indexLoc = file.readInt24();
    file.close();
    file = new ByteCursor(datName);
    file.seek(indexLoc);
    int len = file.readLength();
    byte[] b = new byte[len];
    file.read(b);
    file.close();
    return SdkUtils.getMitraFont().bytesToTextAlt(b);
  }
  
  
  /**
   * Titles come from the /Dt/L/ folder for the set when its Index.DAT exists, otherwise from
   * /Dt/La/. Any exception falls back to message 57.
   */
  private static String readTitle(int trackIndex, int bookId,
      int chapter) {
    try {
      int set = ColorPalette.dataFolder(bookId, chapter);
      if (ByteCursor.exists("/Dt/L/" + set + "/Index.DAT")) {
        return readText(trackIndex,
            "/Dt/L/" + set + "/Index.DAT",
            "/Dt/L/" + set + "/Title.DAT");
      }
      else {
        return readText(trackIndex,
            "/Dt/La/" + set + "/Index.DAT",
            "/Dt/La/" + set + "/Title.DAT");
      }
    }
    catch (Exception e) {
      return ActionLabels.getInstance().getMessage(57);
    }
  }
  

 /**
  * Looks for trackIndex.amr in the same folder choice that readTitle uses. A missing or empty
  * stream means no audio.
  */
 public final void onEnter(ComponentCanvas from) {
   try {
      int set = ColorPalette.dataFolder(bookId, chapter);
      InputStream in = null;
      
      if (ByteCursor.exists("/Dt/L/" + set + "/Index.DAT")) {
        in = getClass().getResourceAsStream("/Dt/L/" + set + "/" + trackIndex + ".amr");
      }
      else {
        in = getClass().getResourceAsStream("/Dt/La/" + set + "/" + trackIndex + ".amr");
      }

      if (in == null || in.available() <= 0) {
          return;
      }
     
      audioPlayer = Manager.createPlayer(in, "audio/amr");
      try {
        // A failed realize is ignored and prefetch and start are still tried. Any other exception
        // is swallowed, so the screen opens silently.
        audioPlayer.realize();
      } catch (Exception e) {
      
      }
      
      audioPlayer.prefetch();
      audioPlayer.start();
   }
   catch (Exception e) {}
 } 

 /**
  * Called whenever this screen is left. Stops and drops any playing audio and keeps the entry's
  * place in the section's slot of the last-access store before the base handling.
  */
 public final void onLeave() {   
    try {
       if (audioPlayer != null) {
         // Stop errors are swallowed so that the position below is always saved.
         audioPlayer.stop();
         audioPlayer = null;
       }
     }
     catch (Exception e) {}
    // MainMenu.openSection hands these back to open: target, trackIndex, chapter, fontSize and
    // lineSpacing.
    ResourceCache cache = SdkUtils.getResourceCache();
    cache.lastType = textView.currentOffset();
    cache.lastIndex = trackIndex;
    cache.lastMode = chapter;
    cache.lastOffset = fontSize;
    cache.lastPosition = lineSpacing;
    // Writes the fields above into the cache slot for this bookId.
    cache.store(bookId);
   super.onLeave  ();
  }

  public final void onClose() {
    super.onClose();
  }
}
