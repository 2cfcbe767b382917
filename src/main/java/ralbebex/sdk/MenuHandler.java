/*
 * Handles selections from the content screen's command popup. Ids 0, 1, 2 and 4 refresh the
 * owner's components and open a DetailScreen on the owner's byte range at the offset read on
 * entry. Id 3 either shows a message through the owner's dialog or opens a new screen with the
 * owner's reading state. Other ids do nothing.
 */
package ralbebex.sdk;

/**
 * Maps popup ids to screens. Ids 0, 1 and 2 open DetailScreen in that mode, id 4 opens mode 3, and
 * id 3 opens the e-mail screen.
 */
final class MenuHandler implements ItemSelectListener {
    private final ContentScreen owner;

    MenuHandler(ContentScreen screen) {
      owner = screen;
    }

    public final void onItemSelected(int popupId, int itemId) {
      // Read once before branching; ids 0, 1, 2 and 4 use this value.
      final int offset = owner.textView.currentOffset();
      if (popupId == 0) {
        owner.updateComponents();
        // The parent passed is the static ContentScreen.instance, the most recently constructed
        // screen, not owner.
        DetailScreen detail = new DetailScreen(
            owner.dataFile,
            owner.textStart,
            owner.textEnd,
            ContentScreen.instance,
            0,
            offset, 
            owner.resourcePath);
        MainCanvas.instance.setScreen(detail);
      }
      else if (popupId == 1) {
        owner.updateComponents();
        DetailScreen detail = new DetailScreen(
            owner.dataFile,
            owner.textStart,
            owner.textEnd,
            ContentScreen.instance,
            1,
            offset, 
            owner.resourcePath);
        MainCanvas.instance.setScreen(detail);
      }
      else if (popupId == 2) {
        owner.updateComponents();
        DetailScreen detail = new DetailScreen(
            owner.dataFile,
            owner.textStart,
            owner.textEnd,
            ContentScreen.instance,
            2,
            offset, 
            owner.resourcePath);
        MainCanvas.instance.setScreen(detail);
      }
      else if (popupId == 3) {
        // A bookId of 0 shows message 60 instead of opening the e-mail screen. That screen reads the
        // offset afresh and passes trackIndex twice.
        if (owner.bookId == 0) {
          owner.pageSelector.showMessage(ActionLabels.getInstance().getMessage(60), 0);
        }
        else {
          ConnectionTestScreen screen = new ConnectionTestScreen(
                                  ContentScreen.instance,
                                  owner.bookId, 
                                  owner.chapter, 
                                  owner.trackIndex, 
                                  owner.textView.currentOffset(), 
                                  owner.trackIndex, 
                                  owner.fontSize, 
                                  owner.lineSpacing
                                );
          MainCanvas.instance.setScreen(screen);
        }
      }
      else if (popupId == 4) {
          owner.updateComponents();
          DetailScreen detail = 
            new DetailScreen(
                            owner.dataFile, 
                            owner.textStart, 
                            owner.textEnd, 
                            ContentScreen.instance,
                            3,
                            offset, 
                            owner.resourcePath
                         );
          MainCanvas.instance.setScreen(detail);   
          
      }
    }
  }
