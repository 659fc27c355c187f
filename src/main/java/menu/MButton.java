package menu;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JToolTip;

/**
 * MButton
 * JButton with a MultiLineToolTip
 */
public class MButton extends JButton{
	/**
	 * One tooltip per button is built here and returned on every createToolTip call, so a font set
	 * on it stays.
	 */
	MultiLineToolTip mToolTip = new MultiLineToolTip(500, 60000);

	public MButton(String name){
		super(name);
		mToolTip.setComponent(this);
		Font font = new Font("Dialog", Font.PLAIN , 12);
		mToolTip.setFont(font);
		mToolTip.setComponent(this);
	}
	
	/** 
	 * createToolTip
	 *     Returns the instance of JToolTip that should be used to display the tooltip
	 */
	@Override
	public JToolTip createToolTip(){
		return mToolTip;
	}
	
	public void setToolTipFont(Font font){
		mToolTip.setFont(font);
	}
	
	/**
	 * type is a Font style constant such as Font.BOLD. The family stays Dialog and the size stays
	 * 12.
	 */
	public void setToolTipFont(int type){
		Font font = new Font("Dialog", type , 12);
		mToolTip.setFont(font);
	}
}
