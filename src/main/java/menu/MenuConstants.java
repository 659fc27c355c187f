/*
 * Shared pixel sizes for images, menu item images and buttons, plus three Dialog-family fonts
 * (plain 12, bold 12, bold 11) used across the menu.
 */
package menu;

import java.awt.Font;

/**
 * MenuConstants
 * sizes and fonts used by the menu
 */
public class MenuConstants {
	static String font = "Dialog";
	
	public static final int imageWidth = 20;
	public static final int imageHeight = 20;
	
	public static final int menuItemImageWidth = 64;
	public static final int menuItemImageHeight =10;
	
	public static final int buttonWidth = 22;
	public static final int buttonHeight = 22;
	
	public static final Font DefaultFont = new Font(font,Font.PLAIN,12);
	public static final Font MenuFont = new Font(font,Font.BOLD,12);
	public static final Font MenuItemFont = new Font(font,Font.BOLD,11);
	
}
