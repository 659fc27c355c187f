/*
 * Opens a panel of six radio buttons for choosing a geometric test, with two message lines beside
 * them. The constructor only creates the GeometricTestLS helper; showDialog builds and shows the
 * whole interface, starts the helper, and registers the dialog with the menu utility, whose lookup
 * also refuses a second opening. One GeometricTestAction receives the window events and every
 * button's actions.
 */
package shapeUtil;

import DrawTop.DrawParameters;
import DrawTop.ObjectTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import menu.MenuUtil;

import util.Util;

public class GeometricTest extends JDialog {

    /**
     * Created once in the constructor and started on each successful showDialog.
     */
    GeometricTestLS geometricTestLS = null;
    JPanel messagePanel = new JPanel();
    /**
     * Fixed preferred size of both message labels, so their size does not follow the text.
     */
    Dimension messageLabelDimension = new Dimension(300, 14);
    JLabel messageLabel1 = new JLabel(" ");
    JLabel messageLabel2 = new JLabel(" ");
    JRadioButton NormalLinesButton = null;
    JRadioButton ShortestLineButton = null;
    JRadioButton ProjectionLinesButton = null;
    JRadioButton IntersectionPtsButton = null;
    JRadioButton NormalLinesBetweenShapesButton = null;
    JRadioButton ShortestLinesBetweenShapesButton = null;

    /**
     * Values above zero print the dialog size to the console after each message.
     */
    int debug = 0;

    public GeometricTest () {

        super (ObjectTable.getDrawMain(), "Geometric test");
        // Only the helper is built here; all widgets are created in showDialog.
        geometricTestLS = new GeometricTestLS();
        this.setName("Geometric test");
    } // end of GeometricTest()

    public void showDialog() {

        MenuUtil menuUtil = ObjectTable.getMenuUtil();
        // The menu utility holds the dialog that an earlier showDialog registered at its end;
        // finding one under this name stops this call with an error box.
        GeometricTest checkDialog = (GeometricTest)(menuUtil.getMenuComponent("Geometric test"));
        if (checkDialog != null) {
            JOptionPane.showMessageDialog(ObjectTable.getDrawMain(), "geometric test dialog is already opened", "", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A new action for each opening serves the window and all six radio buttons.
        GeometricTestAction action = new GeometricTestAction(this);
        this.addWindowListener(action);

        geometricTestLS.start();

        Component ownerF = this.getOwner();
        // Placed 50 to the right of and 90 below the owner frame's corner, e.g. (150, 140) for an
        // owner at (100, 50).
        Point myLoc = new Point(ownerF.getX() + 50, ownerF.getY() + 90);
        this.setLocation(myLoc);

        Container contentPane = this.getContentPane();

        // message panel
        messagePanel.setBorder(BorderFactory.createTitledBorder("message:"));
        Box messageBox = Box.createVerticalBox();
        messageBox.add(Box.createVerticalStrut(0));
        messageBox.add(messageLabel1);
        messageBox.add(Box.createVerticalStrut(0));
        messageBox.add(messageLabel2);
        messageBox.add(Box.createVerticalStrut(0));
        messageLabel1.setPreferredSize(messageLabelDimension);
        messageLabel2.setPreferredSize(messageLabelDimension);
        messagePanel.add(messageBox);

        String message = "  Select button from the below";
        showMessage(message);

        // button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        NormalLinesButton = new JRadioButton("Normal Lines From Mouse");
        ShortestLineButton = new JRadioButton("Sortest Line From Mouse");
        ProjectionLinesButton = new JRadioButton("Projection Lines From Mouse");
        IntersectionPtsButton = new JRadioButton("Intersection Pts");
        NormalLinesBetweenShapesButton = new JRadioButton("Normal Lines Between Shapes");
        ShortestLinesBetweenShapesButton = new JRadioButton("Shortest Line Between Shapes");

        NormalLinesButton.addActionListener(action);
        ShortestLineButton.addActionListener(action);
        ProjectionLinesButton.addActionListener(action);
        IntersectionPtsButton.addActionListener(action);
        NormalLinesBetweenShapesButton.addActionListener(action);
        ShortestLinesBetweenShapesButton.addActionListener(action);
        // Normal Lines is preselected, and the button group below then keeps exactly one choice
        // selected.
        NormalLinesButton.setSelected(true);

        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(NormalLinesButton);
        bgroup.add(ShortestLineButton);
        bgroup.add(ProjectionLinesButton);
        bgroup.add(IntersectionPtsButton);
        bgroup.add(NormalLinesBetweenShapesButton);
        bgroup.add(ShortestLinesBetweenShapesButton);

        buttonPanel.add(NormalLinesButton);
        buttonPanel.add(ShortestLineButton);
        buttonPanel.add(ProjectionLinesButton);
        buttonPanel.add(IntersectionPtsButton);
        buttonPanel.add(NormalLinesBetweenShapesButton);
        buttonPanel.add(ShortestLinesBetweenShapesButton);
        buttonPanel.setPreferredSize(new Dimension(300, 150));

        // basePanel holds messagePanel and radiobuttonPanel
        JPanel basePanel = new JPanel();
        contentPane.add(basePanel);
        new BoxLayout(basePanel, BoxLayout.LINE_AXIS);
        basePanel.add(messagePanel);
        basePanel.add(buttonPanel);

        // The preferred size is set before pack, so the dialog opens at 310 by 280.
        this.setPreferredSize(new Dimension(310, 280));
        this.pack();
        this.setVisible(true);

        // Registering last makes later showDialog calls find this dialog and refuse to build
        // another.
        menuUtil.setMenuComponent(this);

    } // end of showDialog()

    /**
     * Always blue; splits on a newline after the first character, e.g. "ab\ncd" gives "ab" and
     * "cd", while text without a newline, or starting with one (p = 0), goes whole to the first
     * label and the second is cleared.
     */
    protected void showMessage(String message) {

        messageLabel1.setForeground(Color.BLUE);
        messageLabel2.setForeground(Color.BLUE);
        messageLabel1.setFont(DrawParameters.Font12Bold);
        messageLabel2.setFont(DrawParameters.Font12Bold);

        int p = message.indexOf("\n");
        String s1 = "", s2 = "";
        if (p > 0) {
            s1 = message.substring(0, p);
            if ((p+1) < message.length()) s2 = message.substring(p+1, message.length());
        }
        else {
            s1 = message;
        }

        messageLabel1.setText(s1);
        messageLabel2.setText(s2);

        if (debug > 0) {
            System.out.println("** GeometricTest JDialog size=" + Util.Dim(this.getSize()));
        }

    } // end of showMessage()

    protected GeometricTestLS getGeometricTestLS() {
        return geometricTestLS;

    } // end of getGeometricTestLS()

} // end of class GeometricTest
