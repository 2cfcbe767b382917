/*
 * Exit callback that TextSearchScreen.handleSelect installs after stopping the search. It closes
 * and nulls the screen's three data files and reads the list's selected index. It releases the
 * images of four font objects and clears their graphics. Then it shows a new App at that result's
 * book and verse, passing TextSearchScreen.current. Any exception is swallowed.
 */
package ralbebex.sdk;

final class SearchDoneCallback implements Callback {
        private final TextSearchScreen screen;

        SearchDoneCallback(TextSearchScreen screen) {
            this.screen = screen;
        }

        public final void run() {
            try {
                screen.searchIcon = null;
                if (screen.textFile != null) {
                    screen.textFile.close();
                }
                screen.textFile = null;
                if (screen.indexFile != null) {
                    screen.indexFile.close();
                }
                screen.indexFile = null;
                if (screen.infoFile != null) {
                    screen.infoFile.close();
                }
                screen.infoFile = null;

                // Indexes resultBooks and resultVerses, which runSearch fills in list order.
                int selected = screen.resultList.getSelectedIndex();

                SdkUtils.getMitraFont().releaseImages();
                SdkUtils.getMitraFont().graphics = null;
                SdkUtils.getTahomaFont().releaseImages();
                SdkUtils.getTahomaFont().graphics = null;

                SdkUtils.getMitraFontAlt().releaseImages();
                SdkUtils.getMitraFontAlt().graphics = null;
                SdkUtils.getArabicFontSet().clearImages();
                SdkUtils.getArabicFontSet().graphics = null;

                SdkUtils.showScreen(App.instance = new App(screen.resultBooks[selected], screen.resultVerses[selected], 3, TextSearchScreen.current));
            } catch (Exception e) {
            }
        }
    }
