package menu;

import java.awt.Font;

import javax.swing.JRadioButton;
import javax.swing.JToolTip;

/**
 * MRadioButton
 * JRadioButton with a MultiLineToolTip
 */
public class MRadioButton extends JRadioButton{
	/**
	 * One tooltip per radio button is built here and returned on every createToolTip call, so a
	 * font set on it persists.
	 */
	MultiLineToolTip mToolTip = new MultiLineToolTip(500, 60000);

	public MRadioButton(String name){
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
	 * type is a Font style constant such as Font.ITALIC. The family stays Dialog and the size
	 * stays 12.
	 */
	public void setToolTipFont(int type){
		Font font = new Font("Dialog", type , 12);
		mToolTip.setFont(font);
	}
}
