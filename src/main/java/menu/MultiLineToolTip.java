package menu;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * MultiLineToolTip
 * tool tip that shows its text on several lines, split at '\n'
 */
public class MultiLineToolTip extends JToolTip{
	int debug = 0;

	/**
	 * The delays live in the shared ToolTipManager, so they apply to every tool tip; all callers
	 * pass the same (500, 60000).
	 *
	 * @param initialDelay ms before the tip shows
	 * @param dismissDelay ms the tip stays
	 */
	public MultiLineToolTip(int initialDelay, int dismissDelay){
		ToolTipManager.sharedInstance().setInitialDelay(initialDelay);
		ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
	}

	/**
	 * Text with line breaks becomes HTML with <br>, so the UI draws one line per '\n'.
	 */
	@Override
	public void setTipText(String tipText){
		if(tipText!=null && tipText.indexOf('\n')>=0){
			String text = tipText.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
			tipText = "<html>" + text.replace("\n","<br>") + "</html>";
		}
		if(debug>0) System.out.println("** MultiLineToolTip.setTipText " + tipText);
		super.setTipText(tipText);
	}

	/**
	 * Metal's tip adds the first key bound to the button, which for the del button's typed
	 * Backspace reads "Unknown keyCode: 0x0"; the basic UI shows the text alone.
	 */
	@Override
	public void updateUI(){
		setUI(BasicToolTipUI.createUI(this));
	}
}
