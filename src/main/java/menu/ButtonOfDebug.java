package menu;

import java.awt.Component;
import java.awt.Dimension;

/**
 * ButtonOfDebug
 * toggle that switches the debug traces on and off: the dispatcher gets "debug" with its state.
 * Its class is not exactly ButtonOfToggle, so MenuUtil.resetSelectedMenuComponents leaves its
 * state alone.
 */
public class ButtonOfDebug extends ButtonOfToggle{

	ButtonOfDebug(){
		super("debug", "debug traces on/off");
		setText("debug");
	}

	public static Component createDebugButton(int width){
		ButtonOfDebug button = new ButtonOfDebug();
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
		return button;
	}
}
