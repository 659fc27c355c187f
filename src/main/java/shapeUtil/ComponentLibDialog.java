package shapeUtil;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import shape.ShapeContainer;

import util.ContainerManager;

/**
 * The component library: the components of the file "ComponentLibrary" in the working directory,
 * shown by ComponentLibPanel, with buttons to register a shape of the sheet, delete a component,
 * change the selected sheet shapes to a component and close.
 */
public class ComponentLibDialog extends JDialog
{
	/**
	 * Receives the dialog's buttons and also the panel's mouse events (ComponentLibPanel adds it),
	 * so it exists before the panel.
	 */
	LibAction action = new LibAction();
	ComponentManager componentManager = null;
	ComponentLibPanel componentLibPanel = null;
	JScrollPane scrollPane = null;
	JLabel messageLabel1 = new JLabel(" ");
	JLabel messageLabel2 = new JLabel(" ");

	int debug = 0;

	public ComponentLibDialog(Frame owner)
	{
		super(owner, "Component library");
		setName("ComponentLibDialog");
		componentManager = new ComponentManager(this);
		componentLibPanel = new ComponentLibPanel(this);
		scrollPane = new JScrollPane(componentLibPanel);

		JPanel messagePanel = new JPanel();
		messagePanel.setBorder(BorderFactory.createTitledBorder("message:"));
		Box messageBox = Box.createVerticalBox();
		messageBox.add(messageLabel1);
		messageBox.add(messageLabel2);
		messagePanel.add(messageBox);
		Dimension messageDimension = new Dimension(280, 14);
		messageLabel1.setPreferredSize(messageDimension);
		messageLabel2.setPreferredSize(messageDimension);

		JPanel buttonPanel = new JPanel();
		String[] commands = {"register", "change shape", "close"};
		for(int i=0; i<commands.length; i++) {
			JButton button = new JButton(commands[i]);
			button.setActionCommand(commands[i]);
			button.addActionListener(action);
			buttonPanel.add(button);
		}

		Box southBox = Box.createVerticalBox();
		southBox.add(messagePanel);
		southBox.add(buttonPanel);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(southBox, BorderLayout.SOUTH);
	}

	ComponentManager getComponentManager() { return componentManager; }

	public ComponentLibPanel getComponentLibPanel() { return componentLibPanel; }

	/**
	 * The component selected in the panel, or null.
	 */
	public ShapeContainer getSelectedComponent()
	{
		int index = componentLibPanel.getSelectedComponentByIndex();
		if(index < 0) return null;
		return componentManager.getContainerManager().getContainer(index);
	}

	/**
	 * Reads the library file when the dialog opens, sizes it for the components and shows it at
	 * the right side of the owner.
	 */
	public void showDialog()
	{
		if(!isVisible()) {
			componentManager.readComponentList();
			componentLibPanel.setSelectedComponentByIndex(-1);
			Dimension size = componentLibPanel.getSizeOfScrollPane();
			// at least one row shows, and many rows scroll
			size.height = Math.min(Math.max(size.height, 64), 280);
			scrollPane.setPreferredSize(size);
			pack();
			if(getOwner() != null) {
				setLocation(getOwner().getX() + Math.max(0, getOwner().getWidth() - getWidth() - 30), getOwner().getY() + 160);
			}
		}
		setVisible(true);
		componentLibPanel.repaint();
	}

	/**
	 * Two lines, split at the first newline.
	 */
	public void showMessage(String message, Color color)
	{
		messageLabel1.setForeground(color);
		messageLabel2.setForeground(color);
		messageLabel1.setFont(DrawParameters.Font12Bold);
		messageLabel2.setFont(DrawParameters.Font12Bold);
		int p = message.indexOf("\n");
		String s1 = message;
		String s2 = "";
		if(p >= 0) {
			s1 = message.substring(0, p);
			s2 = message.substring(p+1);
		}
		messageLabel1.setText(s1);
		messageLabel2.setText(s2);
	}

	// The selected shapes of the sheet become components, each moved to the origin because the
	// panel centres a component by its size only.
	private void register()
	{
		ShapeContainer[] selected = ObjectTable.getContainerManager().getSelectedContainers();
		if(selected == null || selected.length == 0) {
			showMessage("No shape is selected on the canvas.\nSelect a shape and try again !", Color.RED);
			return;
		}
		ContainerManager manager = componentManager.getContainerManager();
		for(int i=0; i<selected.length; i++) {
			ShapeContainer component = (ShapeContainer)selected[i].clone();
			component.setSelected(false);
			Rectangle2D box = component.getBoundingBox();
			Rectangle2D newBox = new Rectangle2D.Double(0, 0, box.getWidth(), box.getHeight());
			ConnectionUtil.moveResize(component, box, newBox, false, false);
			manager.addContainer(component);
		}
		componentManager.writeComponentList();
		componentLibPanel.setSelectedComponentByIndex(manager.size()-1);
		componentLibPanel.repaint();
		showMessage(selected.length + " component(s) registered", Color.BLUE);
	}

	/**
	 * The dialog's buttons; as a MouseListener of the panel it needs nothing beyond the panel's own
	 * handling.
	 */
	class LibAction extends MouseAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			if(debug > 0) System.out.println("ComponentLibDialog command=" + command);
			if(command.equals("register")) register();
			if(command.equals("change shape")) new ChangeShapeElement(ComponentLibDialog.this).start();
			if(command.equals("close")) setVisible(false);
		}
	}
}
