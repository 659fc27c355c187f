/*
 * Callback contract whose single method, selected, receives a SelectionEvent.
 */
package DrawTop;

import java.util.EventListener;

public interface SelectionListener extends EventListener {
    public void selected(SelectionEvent event);
}
