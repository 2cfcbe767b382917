/*
 * Result listener that ignores every result and keeps no state.
 */
package ralbebex.sdk;

final class SilentListener implements ResultListener {
    SilentListener(ContentScreen screen) {
    }

    public final void onResult(int resultId, boolean confirmed) {
      // Do nothing
    }
  }
