/*
 * Provides a dialog for editing the node points of one selected shape. showDialog checks the
 * current selection, keeps only its first container and rejects groups. It then starts the shared
 * ModifyShapeLS on that shape and switches the shape to mode 5. Finally it places the dialog
 * beside the shape and builds the message labels, the six mode radio buttons and an Exit button,
 * all reporting to one ModifyShapeAction. The labels exist only after showDialog, so showMessage
 * must not be called earlier. getTargetContainer and getModifyShapeLS give other classes in the
 * package the edited shape and its listener.
 */
package shapeUtil;

import DrawTop.DrawPanel;
import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import menu.MRadioButton;

import shape.ShapeContainer;

import util.ContainerManager;

/**
* This class is used to modify node points on a Curve2D object.  
*/
public class ModifyShape extends JDialog {
	/**
	 * Created in the constructor with this dialog; it is the action listener of every button and
	 * also the window listener of the dialog.
	 */
	ModifyShapeAction action = null;
	/**
	 * One listener per dialog, started on the target in showDialog and handed out by
	 * getModifyShapeLS.
	 */
	ModifyShapeLS modifyShapeLS = new ModifyShapeLS();
 
	/**
	 * Stays null until showDialog has passed its selection checks.
	 */
	ShapeContainer targetContainer = null;
 	/**
 	 * Both labels are null until showDialog creates them; showMessage dereferences them and throws
 	 * NullPointerException if called first.
 	 */
 	JLabel messageLabel1 = null;
 	JLabel messageLabel2 = null;
 	

	/**
	 * Recreated on each showDialog and joined in one ButtonGroup, so exactly one editing mode is
	 * selected at a time.
	 */
	MRadioButton moveButton = null;
	MRadioButton addPointButton = null;
	MRadioButton deletePointButton = null;
	MRadioButton smoothButton = null;
	MRadioButton cuspButton = null;
	MRadioButton disconnectButton = null;

	JButton exitButton = null;
	
	/**
	 * Preferred size of the panel holding the instruction line and the two message lines.
	 */
	private Dimension dialogDimension = new Dimension( 300, 80);
	
	/**
	 * creates a ModifyShape object
	 */
	public ModifyShape(){
		// The drawing main window becomes the owner, so getOwner in showDialog returns it for
		// positioning.
		super(ObjectTable.getDrawMain(), "ModifyShape");
		setName( "ModifyShape");
		action = new ModifyShapeAction( this);	
	}
	/**
	 * Displays a dialog to modify node points of a shape.   
	 * The modification options "move, add point, delete point, smooth, cusp, disconnect" 
	 * are available by 6 radio buttons for selection.  
	 * <code>ModifyShapeLS</code> mouse listener is activated for the selected shape.
	 */
	 public void showDialog(){
		 ContainerManager manager =ObjectTable.getContainerManager("ModifyShape");
		 ShapeContainer[] containers = manager.getSelectedContainers();
		 // With nothing selected, only an information message is shown and no listener is started.
		 if( containers == null || containers.length == 0){
			 JOptionPane.showMessageDialog(  ObjectTable.getDrawMain(), 
					 	"Shape not selected!  Select one.", "", JOptionPane.INFORMATION_MESSAGE);
			 return;
		 }
		 // Only the first selected container is edited; the others are deselected so exactly one
		 // shape stays selected.
		 if( containers.length > 1){
			 for( int i=1; i< containers.length; i++){
				 containers[i].setSelected( false);
			 }
		 }
		 // A group is rejected after the extra containers were already deselected, so the
		 // selection stays reduced to it.
		 if( containers[0].getContainerType() == ShapeContainer.GROUP){
			 JOptionPane.showMessageDialog(  ObjectTable.getDrawMain(), 
					 	"Group was selected!  Select one shape.", "", JOptionPane.INFORMATION_MESSAGE);
			 return;
		 }
		 targetContainer = containers[0];
		 // The listener is started and the mode set before the repaint, so the panel draws the
		 // target in its editing state.
		 modifyShapeLS.start( targetContainer);
		 targetContainer.setMode( 5);
		 ObjectTable.getDrawPanel("").repaint("ModifyShape");
		 
		 double scale = DrawParameters.Scale;
		 DrawPanel drawPanel =ObjectTable.getDrawPanel("");
		 Component owner = getOwner();
		 Rectangle2D rect = targetContainer.getBoundingBox();
		 // The dialog is placed 20 drawing units right of the box, scaled to pixels and clamped at
		 // 0; e.g. scale 2, box x 100, width 50, owner x 10 gives 10 + 2*170 = 350.
		 int X = (int)Math.max( 0.0, owner.getX() + (scale*(rect.getX() + rect.getWidth() +20.0)));
		 int Y = (int)Math.max( 0.0, owner.getY() + (scale* rect.getY()));
		 // Converts the computed point from draw panel coordinates into the owner's coordinate
		 // space before placing the dialog.
		 Point position = SwingUtilities.convertPoint(drawPanel, X, Y, owner);
		 setLocation(position);
		 addWindowListener(action);
		 
		 Container contentPane = getContentPane();
		 Box box = Box.createVerticalBox();
		 contentPane.add( box);

		 JPanel messagePanel = new JPanel();
		 messagePanel.setPreferredSize( dialogDimension);
		 // Three rows: the fixed instruction, then the two lines written by showMessage.
		 GridLayout basePanelLayout = new GridLayout(3,1);
		 basePanelLayout.setHgap(20);
		 basePanelLayout.setVgap( 5); 
		 messagePanel.setLayout( basePanelLayout); 
		 messagePanel.setPreferredSize( dialogDimension);
		 JLabel instructionLabel = new JLabel("   Modify shape.  Select button !");
		 // Both message labels start as a single space until showMessage fills them after the
		 // dialog is shown.
		 messageLabel1 = new JLabel(" ");
			
		 messageLabel2 = new JLabel(" ");
		 messagePanel.add( instructionLabel);
		 messagePanel.add( messageLabel1);
		 messagePanel.add( messageLabel2);

		 JPanel radioButtonPanel = new JPanel();
		 // Two rows of three cells with 5 pixel gaps, filled in the order the buttons are added
		 // below.
		 radioButtonPanel.setLayout( new GridLayout(2,3,5,5));
		 moveButton = new MRadioButton("move");
		 addPointButton = new MRadioButton("add point");
		 deletePointButton = new MRadioButton("delete point");
		 smoothButton = new MRadioButton("smooth");
		 cuspButton = new MRadioButton("cusp");
		 disconnectButton = new MRadioButton("disconnect");
		 
		 moveButton.addActionListener(action);
		 addPointButton.addActionListener(action);
		 deletePointButton.addActionListener(action);
		 smoothButton.addActionListener(action);
		 cuspButton.addActionListener(action);
		 disconnectButton.addActionListener(action);

		 // Move is preselected, matching the move messages shown once the dialog is visible.
		 moveButton.setSelected( true);
		 String tipText = "Move a small rectangle on a curve or a tangent line.\n \u2022 Mark filled in blue: node point. \n"+
		 					" \u2022 Mark filled in white: center of line/arc or ends of tangent.";
		 moveButton.setToolTipText( tipText);
		 tipText = "Click on a curve to add a new node point on the curve.";
		 addPointButton.setToolTipText( tipText);
		 tipText = "Click near a node point (blue mark) to delete it.";
		 deletePointButton.setToolTipText( tipText);
		 tipText = "Click on a cusp node point to connect a curve smoothly.\n" +
		 					"At least, one of the curves connecting at the cusp point must be cubic.";
		 smoothButton.setToolTipText( tipText);
		 tipText = "Click on a smooth node point to change it cusp point.";
		 cuspButton.setToolTipText( tipText);
		 tipText = "Click on a node point to disconnect a curve.";
		 disconnectButton.setToolTipText( tipText);

		 // For element type 44 only the move button stays enabled.
		 if( targetContainer.getElement().getTypeE() == 44){
			 addPointButton.setEnabled( false);
			 deletePointButton.setEnabled( false);
			 smoothButton.setEnabled( false);
			 cuspButton.setEnabled( false);
			 disconnectButton.setEnabled( false);
		 }
		 
		 ButtonGroup group = new ButtonGroup();
		 group.add( moveButton);
		 group.add( addPointButton);
		 group.add( deletePointButton);
		 group.add( smoothButton);
		 group.add( cuspButton);
		 group.add( disconnectButton);

		 radioButtonPanel.add( moveButton);
		 radioButtonPanel.add( addPointButton);
		 radioButtonPanel.add( deletePointButton);
		 radioButtonPanel.add( smoothButton);
		 radioButtonPanel.add( cuspButton);
		 radioButtonPanel.add( disconnectButton);
		 
 		 JPanel buttonPanel = new JPanel();
		 exitButton = new JButton("Exit");
		 // Gives the shared listener the command string "Exit" for this button.
		 exitButton.setActionCommand("Exit");
		 exitButton.addActionListener( action);
		 buttonPanel.add( exitButton );
		 
		 box.add( Box.createVerticalStrut( 5));
		 box.add( messagePanel);
		 box.add( Box.createVerticalStrut( 5));
		 box.add( radioButtonPanel);
		 box.add( Box.createVerticalStrut( 5));
		 box.add( buttonPanel);
		 
		 // Packing sizes the dialog to the preferred sizes before it is shown.
		 pack();
		 setVisible( true);
		 
		 int type = targetContainer.getElement().getTypeE();
		 showMessage(1, "  move button selected (shift/ctrl key available)");
		 // Type 54 gets the "edge" wording; every other type gets the "tangent" wording.
		 if( type == 54){
			 showMessage(2, "   => move blue point or edge !");
		 }
		 else {
			 showMessage(2, "   => move blue point or tangent !");
		 }
		 
	}
	 
	/**
	 * Id 1 writes the first label in bold 12; any other id writes the second label in bold 14,
	 * both in blue.
	 */
	protected void showMessage( int id, String message){
		if( id == 1){
			messageLabel1.setForeground(Color.BLUE);
			messageLabel1.setFont(DrawParameters.Font12Bold);
			messageLabel1.setText( message);
		}
		else {
			messageLabel2.setForeground(Color.BLUE);
			messageLabel2.setFont(DrawParameters.Font14Bold);
			messageLabel2.setText( message);
		}
	}
	protected ShapeContainer getTargetContainer(){
		return targetContainer;
	}
	
	protected ModifyShapeLS getModifyShapeLS(){
		return modifyShapeLS;
	}
}
