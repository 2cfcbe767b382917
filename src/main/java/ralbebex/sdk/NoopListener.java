package ralbebex.sdk;

/**
 * Listener for messageBox that ignores every result. It does not keep the menu.
 */
final class NoopListener implements ResultListener {

    NoopListener(MainMenu menu) {
    }

    public final void onResult(int resultId, boolean confirmed) {
    }
}
