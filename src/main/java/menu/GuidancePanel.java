package menu;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * GuidancePanel
 * shows view and settings messages on the message field glass pane
 */
public class GuidancePanel extends JPanel{
	/**
	 * These fields are static and are set when the class loads. "MessageField" must already be
	 * registered in ObjectTable by then, and all instances share the same two labels.
	 */
	static JPanel glassPane = ObjectTable.getGlassPane("MessageField");
	static JLabel viewLabel = new JLabel();
	static JLabel settingsLabel = new JLabel();
	Rectangle guidancePanelBounds = DrawParameters.GuidancePanelBounds;
	
	public GuidancePanel(){
		Border raisedetched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING,0,0);
		setLayout(flowLayout);
		
		JPanel basePanel = new JPanel();
		basePanel.setLayout(flowLayout);
		
		viewLabel.setBorder(raisedetched);
		viewLabel.setForeground(Color.BLUE);
		viewLabel.setBackground(Color.WHITE);
		viewLabel.setOpaque(true);
		Font font = MenuConstants.MenuItemFont;
		viewLabel.setFont(font);
		// The view label is 240 px wide and the settings label 940 px. Both are 22 px high.
		// (180 px cut "page=N (count)" off in the wider DejaVu font that Dialog maps to on Linux.)
		viewLabel.setPreferredSize(new Dimension(240,22));
		basePanel.add(viewLabel);
		
		settingsLabel.setBorder(raisedetched);
		settingsLabel.setForeground(Color.BLUE);
		settingsLabel.setBackground(Color.WHITE);
		settingsLabel.setOpaque(true);
		settingsLabel.setFont(font);
		settingsLabel.setPreferredSize(new Dimension(940,22));
		basePanel.add(settingsLabel);
		
		add(basePanel);
		// The panel is positioned by explicit bounds from DrawParameters, not by a layout of its
		// own.
		setBounds(guidancePanelBounds);
		// If a second GuidancePanel is built, the shared labels move into it, since a component
		// has only one parent.
		glassPane.add(this);
		glassPane.setVisible(true);
		setVisible(true);
	}
	
	/**
	 * This is static, so it can be called before any panel exists, and the text is shown once the
	 * labels are added. Hiding and reshowing the glass pane makes it redraw with the new text.
	 */
	public static void showViewMessage(String message){
		glassPane.setVisible(false);
		viewLabel.setText(message);
		glassPane.setVisible(true);
	}
	
	public static void showSettingsMessage(String message){
		glassPane.setVisible(false);
		settingsLabel.setText(message);
		glassPane.setVisible(true);
	}
}
