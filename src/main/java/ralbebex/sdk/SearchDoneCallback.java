package ralbebex.sdk;

final class SearchDoneCallback implements Callback {
        private final TextSearchScreen screen;

        SearchDoneCallback(TextSearchScreen screen) {
            this.screen = screen;
        }

        /**
         * Runs after the search screen exits. It closes the data files, drops cached font images
         * and graphics, then opens the selected result in App.
         */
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

                // The selection indexes resultBooks and resultVerses directly. Those arrays are
                // still held here because only onClose clears them.
                int cix = screen.resultList.getSelectedIndex();

                SdkUtils.getMitraFont().releaseImages();
                ArabicTextRenderer abb1x = SdkUtils.getMitraFont();
                abb1x.graphics = null;
                SdkUtils.getTahomaFont().releaseImages();
                ArabicTextRenderer abb2x = SdkUtils.getTahomaFont();
                abb2x.graphics = null;

                SdkUtils.getMitraFontAlt().releaseImages();
                ArabicTextRenderer abb3x = SdkUtils.getMitraFontAlt();
                abb3x.graphics = null;
                SdkUtils.getArabicFontSet().clearImages();
                RichTextRenderer cgg = SdkUtils.getArabicFontSet();
                cgg.graphics = null;

                SdkUtils.showScreen(App.instance = new App(screen.resultBooks[cix], screen.resultVerses[cix], 3, TextSearchScreen.current));
            } catch (Exception e) {
            }
        }
    }
