package ralbebex.sdk;

final class LyricsSource implements PageSource {

    private final IntroScreen screen;

    LyricsSource(IntroScreen screen) {
        this.screen = screen;
    }

    /**
     * Indices are 1-based: index 1 reads labels[0].
     */
    public final byte[] getItemData(long index) {
        return SdkUtils.getMitraFont().encodeText(screen.labels[((int) index) - 1]);
    }

    /**
     * Always false: selecting a row plays nothing; the Play key reads the selection.
     */
    public final boolean handleSelect(long index) {
        return false;
    }
}
