package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BookPageView extends PageFlipView {

	private int capacity = 1600;//max number of rows
	//row layout arrays
	private int[] rowOffsets = new int[capacity];//text offset of each row relative to the section start
	private int[] rowExtents = new int[capacity];//alternate text offset of each row relative to the section start
	private int[] rowPageIndex = new int[capacity];//page number of each row

	int currentPage = 1;
	int section = 0;
	int sectionPageCount = 0;
	private ByteCursor textReader = new ByteCursor(true,"/Dt/N/Text.DAT",true);
	private ByteCursor altTextReader =new ByteCursor(true,"/Dt/M/Text.DAT",true);
	private ByteCursor indexReader = new ByteCursor("/Dt/N/Index.DAT");
	private ByteCursor altIndexReader = new ByteCursor("/Dt/M/Index.DAT");
	int textStart; //section text start offset in text file
	private int lastTextOffset = 0; //section text end offset in text file
	private int altTextStart;
	private int altTextEnd = 0; //MITRA section text end offset in text file
	private Image bannerBuffer;
	private Image footerImage = null;
	private Image headerImage = null;
	private int altIndexStart = 0;
	private int indexStart = 0;
	private boolean showHeader = true;
	int zoomLevel = 2;
	private boolean headerVisible = false;
	private int slideOffset = 0;
	private boolean headerDirty = false;
	private int lastShownPage = -1;

	private Image loadHeaderImage() {
		try {
			if (headerImage == null)
				headerImage = ImageLoader.loadImage("/Header.SCI");
			return headerImage;
		}//
		catch (Exception e) {
			return null;
		}
	}

	private Image loadFooterImage() {
		try {
			if (footerImage == null)
				footerImage = ImageLoader.loadImage("/Footer.SCI");
			return footerImage;
		}//
		catch (Exception e) {
			return null;
		}
	}

	public BookPageView(int x, int y, int width, int height, ComponentCanvas control,int bookId)
	{
		super(1, 1, width, height, control);

		loadFooterImage();
		loadHeaderImage();

		SdkUtils.getTahomaFont();
		SdkUtils.getMitraFont();
		SdkUtils.getResourceCache();

		pageHeight = 55;

		rebuildPages();
		pageIndex = 0;
		pageLimit = 0;

		onPageChanged();
	}
	//recalculate scroll width and other parameters after changing angle

	protected final void onLayoutChanged() {
		gotoPage(currentPage);
		super.onLayoutChanged();
	}
	public final void openSection(int sectionNumber, int start) {
		// The test reads section before it is reassigned below, so it looks at the previously open
		// section; a start of 0 then becomes page 1.
		if ((sectionNumber == 1 || section == 9) && start == 0)
			start = 1;
		int first;

		section = sectionNumber;
		ByteCursor currentReader = new ByteCursor("/Dt/N/Inf.DAT");
		ByteCursor altReader = new ByteCursor("/Dt/M/Inf.DAT");
		// Inf.DAT holds one 5-byte record per section, a 16-bit page count then the 24-bit index
		// offset, so section 3 starts at byte (3-1)*5 = 10.
		currentReader.seek((section - 1) * 5);//at section begin
		altReader.seek((section - 1) * 5);
		sectionPageCount = currentReader.readShort();
		first = currentReader.readInt24();//index file offset for this section
		currentReader.close();
		indexStart = first;
		indexReader.seek(first);

		textStart = indexReader.readInt24();//section start in text file

		// Index entries are 3 bytes apart: entry p of a section sits at first + p*3, so with first
		// 120 and 4 pages the end entry is at 132.
		int endEntry = first + sectionPageCount * 3;
		indexReader.seek(endEntry);

		lastTextOffset = indexReader.readInt24();//all section text end in text file
		// A negative stored end means the section runs to the end of the text file.
		if (lastTextOffset < 0)
			lastTextOffset = textReader.length();

		// The alternate record's page count is skipped; sectionPageCount from the primary file is
		// used for both texts.
		altReader.readShort();
		int altFirst = altReader.readInt24();//index file offset for this section
		altReader.close();

		altIndexStart = altFirst;
		altIndexReader.seek(altFirst);

		altTextStart = altIndexReader.readInt24();//section start in text file

		int altEndEntry = altFirst + sectionPageCount * 3;
		altIndexReader.seek(altEndEntry);

		// Alternate index entries are one past the end, so the inclusive end is stored value minus
		// one; extractAltPageText adds the one back.
		altTextEnd = altIndexReader.readInt24() - 1;//all MITRA section text end in text file
		if (altTextEnd < 0)
			altTextEnd = altTextReader.length();

		// Cached rows belong to the previous section and must be reset before seekToPage lays out
		// new rows.
		try {
			onPageChanged();
		}//
		catch (Exception e) {
		}

		currentPage = start;

		seekToPage(currentPage);
		if (currentPage == 1)
			pageIndex = 0;

		try {
			onPageTurned();
		}//
		catch (Exception e) {
		}

	}
	//draw requested page
	protected final void drawBackgroundRows(Graphics g)
	{

		g.setColor(229,215,145);
		g.fillRect(0,0,viewWidth,pageHeight);

	}

	/**
	 * Rows beyond the section end come back from ensureRow as -500 (background only) or -5000
	 * (aborted).
	 */
	protected final void drawRow(int row, Graphics g) {
		try {
			aborted = false;
			if (row < 0) {
				aborted = true;
				return;
			}

			int offset = ensureRow(row);

			if (offset == -500) {// page doesn't exist
				drawBackgroundRows(g);//draw background only
				return;
			} else if (offset == -5000) {//last page doesn't exist
				aborted = true;
				drawBackgroundRows(g);
				return;
			}

			int extent = rowExtents[row];

			int end;

			end = extent;

			// Any other negative offset, such as the -10 end mark, draws nothing.
			if (offset < 0) {//for some page in middle of negative pages draw nothing
				aborted = true;
				return;
			}

			int start = getPageStart(sectionPageCount);
			int altEnd = getAltPageEnd(sectionPageCount);
			// With the header shown, a row lives while either text has content left; without it,
			// only the primary text counts.
			if (showHeader) {
				if (offset + textStart < start || end + altTextStart < altEnd) {
					drawRowWithHeader(g, row, offset, end, true);
					return;
				} else {
					// Marking the following row -10 makes later draws of it abort.
					rowOffsets[row + 1] = -10;//there's no more row, it must be removed
					return;
				}
			} else {
				if (offset + textStart < start) {
					drawRowWithHeader(g, row, offset, end, false);
					return;
				} else {
					rowOffsets[row + 1] = -10;//there's no more row, it must be removed
					return;
				}
			}

		}//
		catch (Exception e) {
		}

	}
	//get end of MITRA text
	private int getAltPageEnd(int page) {
		int altEnd;

		altIndexReader.seek(altIndexStart + page * 3);
		altEnd = altIndexReader.readInt24() - 1;
		if (altEnd < 0)
			altEnd = altTextReader.length();
		return altEnd;
	}
	//text offset stored at the given index entry
	private int getPageStart(int page) {
		// A negative page gives 0, and any read failure also gives 0.
		if (page < 0)
			return 0;
		try {

			indexReader.seek(indexStart + page * 3);
			int start = indexReader.readInt24();
			if (start < 0)
				start = textReader.length();
			return start;
		}//
		catch (Exception e) {
			return 0;
		}
	}

	//lays out the MITRA text of the given row and updates the next row's extent and page number
	private void layoutRow(int row, int extent, Graphics g, boolean drawRow) 
	{
		// Called while drawing; it can shift the page numbers of the next two rows when drawing
		// disagrees with the precomputed layout.
		int page1;
		int page2;

		if (row > 0) 
		{
			page1 = rowPageIndex[row];
			page2 = rowPageIndex[row + 1];
		} 
		else 
		{
			page1 = rowPageIndex[0];
			page2 = rowPageIndex[row + 1];
		}

		int altEnd = getAltPageEnd(page1);

		// Primary text is exhausted here, so only the alternate text is laid out, up to
		// altTextEnd.
		if (row > 0 && textStart + rowOffsets[row] >= lastTextOffset) //last page
		{
			// MITRA section end
			SdkUtils.getTahomaFont().setGraphics(g);
			SdkUtils.getTahomaFont().setBounds(0, viewWidth, 0);
			SdkUtils.getTahomaFont().bottomLimit = 55;
			SdkUtils.getTahomaFont().measureStream(altTextReader, g == null,  0, 0, extent + altTextStart + 1, altTextEnd, 0, 0);
			rowExtents[row + 1] = SdkUtils.getTahomaFont().consumed - altTextStart;
			rowOffsets[row + 1] = lastTextOffset;

			return;
		}
		int start = getPageStart(page1);
		if (row > 1 && rowOffsets[row] + textStart >= start) //skip header
			drawRow = true;
		rowExtents[row + 1] = drawAltText(g, extent + altTextStart, altEnd, drawRow) - altTextStart;
		if (rowExtents[row + 1] >= getAltPageEnd(page1) && rowOffsets[row] + textStart >= start) 
		{
			rowPageIndex[row + 1] = rowPageIndex[row + 2];
			return;
		}
		if (g == null && rowExtents[row + 1] + altTextStart < altEnd && page2 != page1) 
		{
			rowPageIndex[row + 2] = rowPageIndex[row + 1];
			rowPageIndex[row + 1]--;
		}

	}
	/**
	 * @param g
	 *            if g == null only the layout is computed
	 */
	private int drawAltText(Graphics g, int start, int end, boolean fullWidth) {
		// Returns the alternate-text position where layout stopped; the next row starts there.
		// When fullWidth is false, a 40 px left inset is reserved.
		boolean skip = g == null;
		int normalOffset = 0;
		if (fullWidth)
			SdkUtils.getTahomaFont().setBounds(0, viewWidth, 0);
		else {
			SdkUtils.getTahomaFont().setBounds(0, viewWidth, 40);
			normalOffset = 40;
		}
		SdkUtils.getTahomaFont().bottomLimit = pageHeight + 1;
		if (g != null)
			SdkUtils.getTahomaFont().setGraphics(g);
		SdkUtils.getTahomaFont().measureStream(altTextReader, skip, viewWidth, normalOffset, start, end, 0, 0);
		int result = SdkUtils.getTahomaFont().consumed;
		// Stopping on a '<' byte moves the result one past it, so the next row starts after that
		// byte.
		if (altTextReader.currentByte() == '<')
			result++;
		return result;
	}
	//compute the layout of the row following "row"
	private void computeRow(int row)
	{

		// Row values are relative to the section start; row 0 is always offset 0, extent 0, page
		// 1.
		if (row == 0)
			resetFirstRow();

		// -1 means not yet computed; recursion walks back to the nearest computed row, ultimately
		// row 0.
		if (rowOffsets[row] == -1) //not yet calculated
			computeRow(row - 1);

		int pageNo;

		// A page number of 0 also means not yet computed.
		if ((pageNo = rowPageIndex[row]) == 0) 
		{
			computeRow(row - 1);
			pageNo = rowPageIndex[row];
		}

		int endy;
		int start = getPageStart(pageNo);
		endy = getAltPageEnd(pageNo);

		int column = viewWidth;

		// is not end of section
		if (rowOffsets[row] + textStart < start) 
		{

			boolean needDrawBullet = false;

			if (row == 0)
				needDrawBullet = true;
			else if (rowPageIndex[row - 1] != rowPageIndex[row])
				needDrawBullet = true;

			// The first row of a page leaves 20 px on the right for the page-number box that
			// drawRowWithHeader draws.
			if (needDrawBullet)	// is first page
			{

				SdkUtils.getArabicFontSet().setOrigin(0,column - 20,0);

			} 
			else 
			{

				SdkUtils.getArabicFontSet().setOrigin(0,  column,0);
			}

			SdkUtils.getArabicFontSet().maxY = SdkUtils.getArabicFontSet().lineHeight +1;
			SdkUtils.getArabicFontSet().drawStream(textReader,rowOffsets[row] + textStart, start,0,0,true);

			rowOffsets[row + 1] = SdkUtils.getArabicFontSet().endIndex - textStart;

		} 
		else 
		{
			rowOffsets[row + 1] = rowOffsets[row];
		}

		// Alternate text is only advanced while it has content left on this page.
		if (rowExtents[row] + altTextStart < endy)
			rowExtents[row + 1] = drawAltText(null,rowExtents[row] + altTextStart,endy,rowOffsets[row] + textStart >= start)- altTextStart;
		else
			rowExtents[row + 1] = rowExtents[row];

		// The next row moves to a new page only once both texts have reached this page's end.
		if (rowOffsets[row + 1] + textStart >= start && rowExtents[row + 1] + altTextStart >= endy)
			rowPageIndex[row + 1] = rowPageIndex[row] + 1;
		else
			rowPageIndex[row + 1] = rowPageIndex[row];
	}
	//returns the offset of the given row, computing it if needed; -500 and -5000 mark rows past the section end
	private int ensureRow(int row)
	{

		// Rows below -500 (the -5000 mark) lie after the last page.
		if (rowOffsets[row] < -500) 
		{
			aborted = true;
			return -5000;
		}
		if (row == 0) 
		{

			resetFirstRow();
			return rowOffsets[0];
		}

		if (rowOffsets[row] == -1) // if not yet calculated
			computeRow(row - 1);

		// If this is the last page of the section,
		int start = altTextEnd;

		// The row after both texts finish becomes -500 and the one after that -5000; drawRow
		// relies on these values.
		if (rowOffsets[row] + textStart >= lastTextOffset && rowExtents[row] + altTextStart >= start) 
		{
			rowOffsets[row] = -500;
			rowOffsets[row + 1] = -5000;
		}

		return rowOffsets[row];
	}

	private void resetFirstRow() 
	{
		rowOffsets[0] = 0;
		rowExtents[0] = 0;
		rowPageIndex[0] = 1;
	}
	//draw row if setting show(Translation)
	private void drawRowWithHeader(Graphics g, int row, int offset,int extent, boolean layoutNeeded) 
	{

		int column = viewWidth;

		int index;

		int pageNo;
		g.setColor(234,234,234);
		g.fillRect(0,0,viewWidth,pageHeight);

		// Drawing can reach a row whose page was never computed; computing the previous row fills
		// it.
		if ((pageNo = rowPageIndex[row]) == 0) {
			computeRow(row - 1);
			pageNo = rowPageIndex[row];
		}

		index = pageNo;

		int start = getPageStart(index);

		// is not end of section
		if (offset + textStart < start) 
		{
			RichTextRenderer afs = SdkUtils.getArabicFontSet();

			afs.graphics = g;

			boolean needDrawBullet = false;

			if (row == 0)
				needDrawBullet = true;
			else if (rowPageIndex[row - 1] != rowPageIndex[row])
				needDrawBullet = true;

			if (needDrawBullet)	// is first page
			{

				SdkUtils.getArabicFontSet().setOrigin(0,column - 20,0);
				g.setColor(255,255,255);
				g.fillRect(column - 20, 0,20,40);
				g.setColor(0,0,0);
				g.drawRect(column - 20,0, 20, 40);
				SdkUtils.getMitraFont().drawCentered(g,"" + rowPageIndex[row], column -20, 10, 20);
			} else {
				SdkUtils.getArabicFontSet().setOrigin(0,column,0);
			}

			// Text rows are clipped to 41 px, within the 40 px-high page-number box plus one.
			SdkUtils.getArabicFontSet().maxY = 41;
			// Page p covers index entries p-1 to p.
			int prevStart = getPageStart(currentPage - 1);
			int nextStart = getPageStart(currentPage);
			SdkUtils.getArabicFontSet().drawStream(textReader,offset + textStart, start, prevStart, nextStart,false);
		
			g.setColor(255,0,0);
			g.setClip(0,0,column,pageHeight);
			g.drawLine(0,SdkUtils.getArabicFontSet().lineHeight,column,SdkUtils.getArabicFontSet().lineHeight);
			g.drawLine(0,SdkUtils.getArabicFontSet().lineHeight +	SdkUtils.getTahomaFont().getLineHeight(),column, SdkUtils.getArabicFontSet().lineHeight +SdkUtils.getTahomaFont().getLineHeight());
			if (layoutNeeded) 
			{
				SdkUtils.getArabicFontSet();
				layoutRow(row, extent, g, false);
			}

			return;
		}
		// Primary text is done; only ruled lines and the alternate text are drawn.
		if (layoutNeeded) 
		{
			
			int lineHeight = SdkUtils.getTahomaFont().getLineHeight();
		
			g.setColor(255,0,0);
			g.setClip(0,0,column,pageHeight);

			g.drawLine(0,lineHeight,column,lineHeight);
			g.drawLine(0,2*lineHeight,column,2*lineHeight);
			g.drawLine(0,3*lineHeight,column,3*lineHeight);
			g.drawLine(0,4*lineHeight,column,4*lineHeight);

			SdkUtils.getArabicFontSet();
			
			layoutRow(row, extent, g, true);
		}
	}

	private void seekToPage(int pageNo) {
		// Lays out rows from the top until the first row on pageNo and shows from the row before
		// it, clamped to 0; if no row within capacity reaches the page, pageIndex is left
		// unchanged.
		for (int row = 0; row < capacity; row++) {
			ensureRow(row);
			if (rowPageIndex[row] >= pageNo) {
				pageIndex = row - 1;
				if (pageIndex == -1)
					pageIndex = 0;
				return;
			}
		}
	}

	//override go to page method
	protected final boolean turnNext()
	{
		// This step lowers the page number; page 1 is the lower bound.
		if(currentPage==1)
		  return false;
		currentPage--;
		//navigate to PAGE
		seekToPage(currentPage);
		state = 0;
		return true;
	}

	protected final boolean turnPrevious()

	{
		// This step raises the page number, bounded by sectionPageCount.
		if(currentPage==sectionPageCount){
		 return false;
		}
		state = 0;
		currentPage++;
		//navigate to PAGE
		seekToPage(currentPage);
		return true;
	}

	//reset the row layout arrays

	protected final void onPageChanged() {
		// Fills every slot with the not-computed values -1, -1 and 0 that computeRow and ensureRow
		// test for.
		int row = 0;
		do {
			rowOffsets[row] = -1;//initial value
			rowExtents[row] = -1;
			rowPageIndex[row] = 0;
		} while (++row < capacity);
	}

	/**
	 * Pages above sectionPageCount are refused; lower values are not checked.
	 */
	public final boolean gotoPage(int pageNo) {

		// validate page number
		if (pageNo > sectionPageCount) return false;
		currentPage = pageNo;

		//navigate to page
		seekToPage(pageNo);

		onPageTurned();

		state = 0;
		controller.redraw();

		return true;
	}
	//draw the sliding banner with section name and page number
	protected final boolean paintOverlay(Graphics g) {
		
			// Returns true while the banner is still sliding, asking for another frame; each frame
			// moves 5 px, so showing takes 0,5,...,45 = 10 frames.
			if (upright) 
			{
				if (headerVisible) 
				{
					if (bannerBuffer == null || headerDirty)
						renderBanner();
					g.drawImage(loadHeaderImage(), viewWidth / 2, slideOffset + 10,Graphics.HCENTER | Graphics.BOTTOM);
					g.drawImage(bannerBuffer, viewWidth / 2, slideOffset,Graphics.HCENTER | Graphics.BOTTOM);
					if (slideOffset < 42) 
					{
						slideOffset += 5;
						return true;
					}
				}//
				else if (slideOffset > 0) 
				{
					g.drawImage(loadHeaderImage(), viewWidth / 2, slideOffset+ 10,Graphics.HCENTER | Graphics.BOTTOM);
					g.drawImage(bannerBuffer, viewWidth / 2, slideOffset,Graphics.HCENTER | Graphics.BOTTOM);
					slideOffset -= 5;
					return true;
				}
				return false;
			}

		
			
			// In this orientation the header and banner are rotated 90 degrees and slide in from
			// the right screen edge.
			if (headerVisible) 
			{
				if (bannerBuffer == null || headerDirty) 
				{
					headerDirty = false;
					renderBanner();
				}

				g.drawRegion(loadHeaderImage(), 0, 0, loadHeaderImage().getWidth(), loadHeaderImage().getHeight(),Sprite.TRANS_ROT90, MainCanvas.screenWidth - slideOffset - 10, MainCanvas.screenHeight / 2, Graphics.VCENTER| Graphics.LEFT);
				g.drawRegion(bannerBuffer, 0, 0, bannerBuffer.getWidth(), bannerBuffer.getHeight(),Sprite.TRANS_ROT90, MainCanvas.screenWidth - slideOffset, MainCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
				
				//for showing header completely
				if (slideOffset < 42) 
				{
					slideOffset += 5;
					return true;
				}
			}//
			else if (slideOffset > 0) 
			{
				g.drawRegion(loadHeaderImage(), 0, 0, loadHeaderImage().getWidth(), loadHeaderImage().getHeight(),Sprite.TRANS_ROT90, MainCanvas.screenWidth - slideOffset - 10, MainCanvas.screenHeight / 2, Graphics.VCENTER| Graphics.LEFT);
				g.drawRegion(bannerBuffer, 0, 0, bannerBuffer.getWidth(), bannerBuffer.getHeight(),Sprite.TRANS_ROT90, MainCanvas.screenWidth - slideOffset, MainCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
				slideOffset -= 5;
				return true;
			}
			return false;
	}

	//render section name and page numbers into the banner image
	private void renderBanner() 
	{
		// create a new image
		if (bannerBuffer == null)
			bannerBuffer = Image.createImage(112,40);
		// The banner image is 112x40; filling viewWidth x pageHeight is clipped to that size.
		Graphics g = bannerBuffer.getGraphics();
		g.setColor(255,255,255);
		g.fillRect(0,0,viewWidth,pageHeight);
		String s = "";
		// Sections without a case get an empty title.
		switch (section) 
		{

		case 1: 
		{
			s = "\u0632\u06cc\u0627\u0631\u062a \u0639\u0627\u0634\u0648\u0631\u0627";
			break;
		}
		case 2: 
		{
			s = "\u0632\u06cc\u0627\u0631\u062a \u0646\u0627\u062d\u06cc\u0647 \u0645\u0642\u062f\u0633\u0647";
			break;
		}
		case 3: 

		{
			s = "\u0632\u06cc\u0627\u0631\u062a \u0648\u0627\u0631\u062b";
			break;
		}
		case 4: 
		{
			s = "\u0632\u06cc\u0627\u0631\u062a \u0627\u0631\u0628\u0639\u06cc\u0646";
			break;
		}
		case 5: 
		{
			s = "\u0632\u06cc\u0627\u0631\u062a \u062d\u0636\u0631\u062a \u0627\u0628\u0648\u0627\u0644\u0641\u0636\u0644 (\u0639)";
			break;
		}

		}

		SdkUtils.getTahomaFont().drawCenteredQuiet(g, s, 0,0, 112);
		String p;

		// Page 0 shows only the page count.
		if(currentPage!=0)
			p="\u0641\u0631\u0627\u0632 :"+currentPage+" \u060c \u062a\u0639\u062f\u0627\u062f  \u0641\u0631\u0627\u0632:"+sectionPageCount;
		else
			p="\u062a\u0639\u062f\u0627\u062f  \u0641\u0631\u0627\u0632:"+sectionPageCount;
		SdkUtils.getTahomaFont().drawCenteredQuiet(g, p, 0, 12, 112);

	}

	//publish the current position
	protected final void onPageTurned() {
		// Position is stored in cache slot 0 with the text offsets zeroed.
		controller.currentPage = currentPage;

		headerDirty = true;

		ResourceCache cache = SdkUtils.getResourceCache();
		cache.lastType = section;
		cache.lastIndex = currentPage;
		cache.lastMode = pageIndex;
		cache.lastOffset = 0;
		cache.lastPosition = 0;
		SdkUtils.getResourceCache().store(0);

	}
	//returns 0 on error or a row without text, 2 if the page did not change, otherwise 1
	protected final int pageAction(int action) {
		// Returns 2 when the page did not change, 1 when it did, and 0 if the row lookup throws or
		// the row lies past the section's text (a negative offset) and so holds no phrase.
		try {
			int startPage = currentPage;
			// A negative action moves to page 0.
			if (action < 0)
				currentPage = 0;
			else if (rowOffsets[action] < 0)
				return 0;
			else
				currentPage = rowPageIndex[action];

			if (currentPage == startPage)// there's no more page
				return 2;

			return 1;
		}//
		catch (Exception e) {
		}

		return 0;
	}

	public final void toggleBanner() 
	{
		headerVisible = !headerVisible;
		requestRepaint();
	}
	
	public final byte[] extractPageText() 
	{
		int startLine, endLine;
		// Page 0 is read as page 1, as extractAltPageText does.
		int page = currentPage > 0 ? currentPage : 1;
		startLine = getPageStart(page - 1);
		endLine = getPageStart(page);

		//read page from resource
		byte[] buffer = new byte[endLine - startLine];
		textReader.seek(startLine);
		textReader.read(buffer);
		// Byte value 68 is replaced with a space in the returned copy.
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] == 68)//marker byte, put a space instead
				buffer[i] = ' ';
		}

		return buffer;

	}
	/**
	 * Reads the MITRA text of the current page.
	 */
	public final byte[] extractAltPageText() 
	{
		// Page 0 is treated as page 1, and a reversed range yields an empty array.
		if (currentPage <= 0)
			currentPage = 1;

		int startLine, endLine;
		startLine = getAltPageEnd(currentPage - 1) + 1;
		endLine = getAltPageEnd(currentPage) + 1;
		if (endLine < startLine)
			endLine = startLine;

		//read page from resource
		byte[] buffer = new byte[endLine - startLine];
		altTextReader.seek(startLine);
		altTextReader.read(buffer);

		return buffer;
	}

	public final void setShowHeader(boolean showHeader) 
	{
		if (this.showHeader == showHeader)
			return;
		this.showHeader = showHeader;
		// The 55 px row height with the header matches the value set in the constructor.
		if(showHeader)
			pageHeight=55;
		else
			pageHeight=40;
		rebuildPages();
		state = 0;
		requestRepaint();
	}

	public final void onDispose() {
		super.onDispose();
		
		// The readers and row arrays are null after this, so the view must not lay out or draw
		// again.
		rowOffsets = null;
		rowExtents = null;
		rowPageIndex = null;

		textReader.close();
		textReader = null;
		altTextReader.close();
		altTextReader = null;

		indexReader.close();
		indexReader = null;
		altIndexReader.close();
		altIndexReader = null;

		bannerBuffer = null;
		headerImage = null;
		footerImage = null;

	}

	@Override
	public final boolean handleData(byte[] data,boolean wholeWord, int startIndex)
	{
		TextSearcher.running = true;
		int offset = 0;
		if (wholeWord)
				offset=TextSearcher.findForwardSimple(data,textReader,startIndex, lastTextOffset,false, true, false);
			else
				offset = TextSearcher.searchForwardSimple(data, textReader,startIndex, lastTextOffset,false, true, false);
		
		// No match leaves the view where it is.
		if (offset < 0)
			return false;

		RichTextRenderer afs = SdkUtils.getArabicFontSet();
		SdkUtils.getMitraFont();

		afs.tagPattern = ArabicTextRenderer.bytesToCodes(data);
		int row = 0;
		while (row < capacity) {
			ensureRow(row);
			// Shows the first row at or past the match, starting from the row before it; if none
			// is found within capacity the page stays but true is still returned.
			if (rowOffsets[row] + textStart >= offset) 
			{
				pageIndex = row - 1;
				if (pageIndex == -1)
					pageIndex = 0;

				state = 0;

				break;
			}
			row++;
		}

		return true;
	}

	protected final void onFrameStart() {
		// A page change since the last frame forces the banner to be redrawn.
		if (lastShownPage != currentPage) {
			headerDirty = true;
			lastShownPage = currentPage;
		}
	}

	protected final void prepare() 
	{
		// Dropping the banner makes paintOverlay rebuild it on next use.
		bannerBuffer = null;	
	}

	public final void onUnload() {
		super.onUnload();
		//free resources

		//graphics objects of the renderers must be released in order to call garbage collector
		ArabicTextRenderer ta = SdkUtils.getMitraFont();
		ta.graphics = null;

		ArabicTextRenderer ca = SdkUtils.getTahomaFont();
		ca.graphics = null;

		RichTextRenderer afs = SdkUtils.getArabicFontSet();
		afs.graphics = null;

		pageImage = null;
		footerImage = null;
		headerImage = null;

		
	}

	protected final boolean shouldShowDebug() 
	{
		return showHeader;
	}

	public final void refreshPage(int type) 
	{

		// Reopening rebuilds the row layout for the current section and page.
		openSection(section,currentPage);
		resetFirstRow();
	}

}
