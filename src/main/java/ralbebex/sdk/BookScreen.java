package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * This class is used for displaying books on the LCD screen.
 */

public final class BookScreen extends ComponentCanvas
        implements ResultListener, MoveTreeListener, MarkerSource, ActionListener2
{
    public static BookScreen instance;
    // Parent screen to exit to when hitting the 'Back' command. If null, the
    // main menu is used as a return point.
    public ComponentCanvas backScreen = null;          
    public String filterText = ""; // Text to be highlighted
    public int selectedIndex = -1; // Selected chapter
    public int iconIndex = -1;     // Icon index of the selected book
    
    private Tooltip authorTooltip;  // Tooltip view on top of the title list
    private String bookPrefix;     // Prefix of the book files to be used for reading the book data.

    private ByteCursor authorFile;
    private ByteCursor authorIndexFile; 
    
    private boolean loaded = false;
    private MoveTreeView titleIndex;
    private ConfirmDialog confirmDialog;

    private Image listIcon = null;
    private Image iconImage = null;

    // Create a new screen for this book
    public BookScreen(String bookName, int iconIndex, int lastIndex)
    {
        this.iconIndex = iconIndex;
        setupBook(bookName, 2, lastIndex);
    }
    
    // Create a new screen for this book
    public BookScreen(String bookName, int lastIndex)
    {
    	setupBook(bookName, 1, lastIndex);

    }

    // Create list view and variable indices    
    private void setupBook(String bookName, int firstIndex, int lastIndex)
    {
        // All book files share this prefix. For example, prefix "B" reads "BIndex.DAT",
        // "BTitle.DAT", "BindexTexts.DAT" and "BTexts.DAT".
        bookPrefix = bookName;

        titleIndex = new MoveTreeView(bookName + "Index.DAT",
                                   bookName + "Title.DAT",
                                   firstIndex, lastIndex, this,
                                   5, 5, getWidth() - 10, getHeight() - 30);

        titleIndex.backgroundColor = 0xD2D2D2;
        titleIndex.treeListener = this;
        titleIndex.markerSource = this;


        // Author data is optional. The tooltip is only painted and reset when it is present.
        if (ByteCursor.exists(bookName + "SAuther.DAT"))
        {
            this.authorFile = new ByteCursor(bookName + "SAuther.DAT");
            this.authorIndexFile = new ByteCursor(bookName + "SAutherIndex.DAT");
        }

        // Define softkeys
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        setCommandMiddle(ActionLabels.getInstance().getMessage(55));


        authorTooltip = new Tooltip(5,
                                            20,
                                            getWidth() - 10,
                                            getHeight() - 40,
                                            this, this);

        confirmDialog = new ConfirmDialog(this, this);
    }

    public final void paint(Graphics g)
    {

        int w = getWidth();
        int h = getHeight();

        ColorPalette.paintFrame(g);

        super.paint(g);

        if (authorFile != null)
        {
            // The tooltip follows the title list's visible bottom and scroll offset, and the
            // author text is read again on every paint.
            authorTooltip.bottomLimit = titleIndex.selectedRowTop;
            authorTooltip.offsetY = titleIndex.selectedRowEnd;
            authorTooltip.text = loadAuthor();
            authorTooltip.paintInto(g);
        }
    }


    private byte[] loadAuthor()
    {
        try
        {
            // Index entries are three bytes apart, so selectedIndex 4 reads at offset 9. 0xFFFFFF marks
            // a row with no author.
            int currentIndex = titleIndex.selectedIndex - 1;
            authorIndexFile.seek(currentIndex * 3);

            int aOffset = authorIndexFile.readInt24();
            if (aOffset == 0xFFFFFF) return null;

            authorFile.seek(aOffset);
            int len = authorFile.readLength();
            byte[] data = new byte[len];
            authorFile.readFully(data);
            return data;
        }
        catch (Exception ex)
        {
            // A read error shows no author instead of failing the paint.
            return null;
        }
    }


    public final Image getRowImage(int markState)
    {
        // A leaf (markState 0) uses the list icon and all other rows share one book icon. Both stay
        // cached until updateComponents clears them.
        if (markState==0)
        {
            try
            {
                if (listIcon == null)
                    listIcon = ImageLoader.loadImage("/icon/List.SCI");
            }
            catch (Exception ex)
            {}

            return listIcon;
        }

        try
        {
            if (iconImage == null)
                iconImage = ImageLoader.loadImage("/icon/" + iconIndex + ".SCI");
        }
        catch (Exception ex)
        { }

        return iconImage;
    }

    // Switch to the selected content
    public final void onMarkChanged(int id)
    {        
        // Read the offset
            ByteCursor indexFile = new ByteCursor(this.bookPrefix + "indexTexts.DAT");
            // textFile is not closed here but handed to ContentScreen; only indexFile is closed in
            // this method.
            ByteCursor textFile = new ByteCursor(true, this.bookPrefix + "Texts.DAT", true);

            int nameOffset = 0;     // Offset of this selection's text
            int endOffset = 0xFFFFFF;

            // id is 1-based, so id 1 reads the entry at offset 0.
            indexFile.seek((id - 1)*3);

            nameOffset = indexFile.readInt24();


            // Find the valid end offset    
            while ((endOffset == 0xFFFFFF) && (endOffset != -1))
            {   
                endOffset = indexFile.readInt24();

                if (endOffset <= 0)
                {
                    endOffset = textFile.length();
                }
            }

        indexFile.close();

        String filter = this.filterText;

        // Built before updateComponents clears the font graphics and cached icons.
        byte[] pageText = buildPageText();


        updateComponents();

        // Create the content screen and set it as the current display
        ContentScreen screen = new ContentScreen(textFile, nameOffset, endOffset, id,
                                                    this.iconIndex, this.selectedIndex,
                                                    this, SdkUtils.getMitraFont().bytesToTextAlt(pageText),
                                                    filter);
        MainCanvas.instance.setScreen(screen);
    }

    // Remove this book from memory
    public final void onClose()
    {        
        // titleIndex and confirmDialog are released without null checks, so this must run only once
        // per screen.
        BookScreen.instance = null;
        filterText = null;

        if (authorTooltip != null)
        {
            authorTooltip.release();
            authorTooltip = null;
        }

        bookPrefix = null;

        if (authorFile != null)
        {
            authorFile.close();
            authorFile = null;
        }
        
        if (authorIndexFile != null)
        {
            authorIndexFile.close();
            authorIndexFile = null;
        }
                
        titleIndex.release();
        titleIndex = null;

        confirmDialog.release();
        confirmDialog = null;
    }
    
    // Concatenates the selected titles into one stream, separated by " / "
    private byte[] buildPageText()
    {
        byte[][] titles = titleIndex.getSavedPaths();

        byte[] result = null;

        // Titles A, B and C give "A / B / C". With no selected titles the result stays null.
        for (int i=0; i<titles.length; i++)
        {
            if (result != null)
            {
                SdkUtils.getMitraFont();
                result = ArabicTextRenderer.concat(result, SdkUtils.getMitraFont().encodeText(" / "));
            }

            SdkUtils.getMitraFont();
            result = ArabicTextRenderer.concat(result, titles[i]);
        }

        for (int i=0; i<titles.length; i++)
        {
            titles[i] = null;
        }

        return result;
    }

    // Refresh the display
    public final void onAction()
    {
    	refreshDisplay();
    }

    public final void onSelectionChanged(boolean isAlt)
    {
        if (!isAlt)
        {
            // If there are no longer any selections, hide the tooltip...
            if (!titleIndex.selectionActive)
            {
                if (authorFile != null)
                {
                    authorTooltip.state = 0;
                    authorTooltip.delayCounter = 0;
                    authorTooltip.text = null;
                }
            }
        }
    }

    // Called when the screen is hidden; releases cached resources.
    protected final void hideNotify()
    {
        updateComponents();
    }

    // Clear cached images
    public final void updateComponents()
    {
        ArabicTextRenderer f = SdkUtils.getMitraFont();
        f.graphics = null;

        ArabicTextRenderer f2 = SdkUtils.getTahomaFont();
        f2.graphics = null;

        this.listIcon = null;
        this.iconImage = null;
    }
    
    public final void onResult(int result, boolean yes)
    {
    }

    public final void onCommand(int timer)
    {
        // Timer 0 closes the book and returns to backScreen, or to a new main menu built from
        // iconIndex and selectedIndex. Timer 1 forwards key -5 to the title list, and other timers
        // go to the base class.
        if (timer == 0)
        {
            onClose();
            if (backScreen != null)
            {
                MainCanvas.instance.setScreen(backScreen);
                return;
            }
            MainCanvas.instance.setScreen(new MainMenu(
                    iconIndex, selectedIndex));
            return;
        }
        else
        if (timer == 1)
        {
            titleIndex.handleKey(-5);
            return;
        }
        super.onCommand(timer);
    }

}
