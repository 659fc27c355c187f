package menu;

import java.awt.Component;

/**
 * ButtonOfTest
 * pulldown of the test commands. No item may be named so that it matches "Geometric test", the
 * name the GeometricTest dialog is found by.
 */
public class ButtonOfTest {

	public static Component createTestButton(int width){
		ButtonOfPulldownMenu button = new ButtonOfPulldownMenu("test", "test", width);
		button.addCommandItems(new String[]{"geometric test dialog","general curve test"});
		return button;
	}
}
