package ralbebex.sdk;

/**
 * Background task that searches each selected book in turn. It opens the book's four data files
 * from its prefix and closes them after that book's search.
 */
final class BookIndexLoader implements Runnable {

    private final MultiSearchScreen owner;
    private final boolean[] selected;
    private final String[] bookTitles;
    private final boolean[] wordIndexed;
    private final boolean wholeWord;

    BookIndexLoader(MultiSearchScreen owner,
                    boolean[] selected,
                    String[] bookTitles,
                    boolean[] wordIndexed,
                    boolean wholeWord) {
        this.owner = owner;
        this.selected = selected;
        this.bookTitles = bookTitles;
        this.wordIndexed = wordIndexed;
        this.wholeWord = wholeWord;
    }

    public final void run() {
        TextSearcher.running = true;
        // selected, bookTitles, wordIndexed and owner.ranges are indexed by the same i, so each must be
        // at least as long as bookPrefixes.
        int count = owner.bookPrefixes.length;
        for (int i = 0; i < count; i++) {
            if (selected[i]) {
                int[] range = owner.ranges[i];
                int rowsBefore = range[0];
                int lastRow = range[1];
                // The section packs book id and chapter as bookId * 1000 + chapter. For example,
                // 1002 gives book 1, chapter 2.
                int section = range[2];
                int chapter = section % 1000;
                int bookId = section / 1000;
                // The search receives rowsBefore + 1, not rowsBefore itself.
                int firstRow = rowsBefore + 1;

                String prefix = owner.bookPrefixes[i];
                ByteCursor indexFile = new ByteCursor(prefix + "Index.DAT");
                ByteCursor titleFile = new ByteCursor(prefix + "Title.DAT");
                ByteCursor textFile = new ByteCursor(true, prefix + "Texts.DAT", true);
                ByteCursor indexTextFile = new ByteCursor(prefix + "indexTexts.DAT");
                MultiSearchScreen.startSearch(owner, indexFile, titleFile, textFile, indexTextFile,
                        bookTitles[i], wordIndexed[i], wholeWord, owner.keyBytes,
                        i, firstRow, lastRow, bookId, chapter);

                indexFile.close();
                titleFile.close();
                indexTextFile.close();
                textFile.close();
            }
        }

        // The end message shows only if MultiSearchScreen.searching is still set, and the flag is
        // cleared right after.
        if (MultiSearchScreen.searching) {
            owner.messageBox.showMessage("\u062c\u0633\u062a\u062c\u0648\u06cc \u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f", 0);
            MultiSearchScreen.searching = false;
        }
    }
}
