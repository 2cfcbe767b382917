package ralbebex.sdk;

/**
 * Ignores every result event; given to ConfirmDialog where no action is wanted.
 */
final class EmptyItemListener implements ResultListener {

        EmptyItemListener(MultiSearchScreen screen) {
        }

        public final void onResult(int resultId, boolean confirmed) {
        }
    }
