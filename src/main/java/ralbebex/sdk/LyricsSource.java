package ralbebex.sdk;

final class LyricsSource implements PageSource {

    private final IntroScreen screen;

    LyricsSource(IntroScreen screen) {
        this.screen = screen;
    }

    /**
     * Indices are 1-based: index 1 reads labels[0].
     */
    public final byte[] readText(long index) {
        return Resources.getMitraFont().encode(screen.labels[((int) index) - 1]);
    }

    /**
     * Always false, so no item is ever reported as loaded.
     */
    public final boolean isLoaded(long index) {
        return false;
    }
}
