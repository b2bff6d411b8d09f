package app.bot;

import java.util.Vector;

public class EventGroup {
  public Vector<Object> children = new Vector<>();

  public final void dispatchPaint(Painter painter, int x, int y) {
    for (int i = 0; i < this.children.size(); i++) {
      Listener listener = (Listener) this.children.elementAt(i);
      if (listener != null) {
        listener.onPaint(painter, x, y);
      }
    }
  }

  public final void dispatchUpdate(Painter painter, int x, int y) {
    for (int i = 0; i < this.children.size(); i++) {
      Listener listener = (Listener) this.children.elementAt(i);
      if (listener != null) {
        listener.onUpdate(painter, x, y);
      }
    }
  }

  /**
   * Removing during the forward loop shifts the next listener into slot i, so i steps back to tick
   * it in the same call. Scope/variant pairs 0/14 and 1/0 clear all children after ticking.
   */
  public final void tickAndPrune(byte scope, int variant) {
    for (int i = 0; i < this.children.size(); i++) {
      Listener listener = (Listener) this.children.elementAt(i);
      if (listener != null) {
        listener.tick();
        if (listener.finished) {
          this.children.removeElement(listener);
          i--;
        }
      }
    }
    if (scope == 0 && variant == 14) {
      this.children.removeAllElements();
    }
    if (scope == 1 && variant == 0) {
      this.children.removeAllElements();
    }
  }
}
