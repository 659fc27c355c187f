/*
 * Guides the user through extending an open curve in two picks: first a target curve, taken from
 * the current selection or from a later selection event, then a position, which arrives through
 * receivePoint. showDialog places and shows the dialog, then either feeds the first selected shape
 * straight into selected or registers for selection events. selected checks the curve, records it
 * with its click as a MouseHitShape and starts the point helper, and receivePoint stores the
 * position and enables Go. The action object is registered for Go, Cancel and window events, and
 * closeDialog removes the temporary marks and listeners and remembers where the dialog was placed.
 */
package shapeUtil;

import DrawTop.DrawPanel;
import DrawTop.DrawParameters;
import DrawTop.ObjectTable;
import DrawTop.SelectionEvent;
import DrawTop.SelectionLS;
import DrawTop.SelectionListener;

import daltaRa.Curve2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import shape.DrawShapeUtil;
import shape.ShapeContainer;

import util.ContainerManager;
import util.Util;

/** Dialog for extending curve
*/

public class ExtendCurve extends JDialog implements SelectionListener {

    /**
     * Point helper; started once a curve is accepted in selected, and ended in receivePoint and
     * closeDialog.
     */
    ExtendCurveLS extendCurveLS = null;
    /**
     * Shared listener for the Go and Cancel buttons and for the dialog window.
     */
    ExtCurveAction action = null;
    JLabel messageLabel1 = new JLabel(" ");
    JLabel messageLabel2 = new JLabel(" ");
    /**
     * Fixed preferred size of both message labels, so the panel keeps its size whatever text
     * showMessage sets.
     */
    Dimension messageDimension = new Dimension(250, 14);
    /**
     * Created in createDialog and disabled there; receivePoint enables it only once a curve has
     * been accepted.
     */
    JButton goButton = null;
    JButton cancelButton = null;
    /**
     * The extension position from receivePoint; selected uses its own local variable of the same
     * name for the curve click.
     */
    Point2D clickedPoint = null;
    /**
     * Curve and click accepted by selected; reset to null on each showDialog, and while it is
     * non-null further selections are ignored.
     */
    MouseHitShape mouseHitShape = null;
    /**
     * Offset from the owner frame's corner, not a screen position; closeDialog updates it, so the
     * next showDialog reopens where the user left the dialog.
     */
    Point dialogLocation = new Point(500, 90);
    /**
     * Values above zero print trace lines to the console.
     */
    int debug = 0;

    public ExtendCurve () {

        super (ObjectTable.getDrawMain(), "Extend curve");
        this.setName("Extend curve");
        // The action must exist before createDialog, which registers it on the window and on both
        // buttons.
        action = new ExtCurveAction(this);
        createDialog();
        extendCurveLS = new ExtendCurveLS(this);

    } // end of ExtendCurve()

    public void createDialog() {

        this.addWindowListener(action);

        Container contentPane = this.getContentPane();

        Box verticalBox = Box.createVerticalBox();
        contentPane.add(verticalBox);

        // message panel
        JPanel messagePanel = new JPanel();
        messagePanel.setBorder(BorderFactory.createTitledBorder("message:"));
        Box messageBox = Box.createVerticalBox();
        messagePanel.add(messageBox);
        messageBox.add(Box.createVerticalStrut(0));
        messageBox.add(messageLabel1);
        messageBox.add(Box.createVerticalStrut(0));
        messageBox.add(messageLabel2);
        messageBox.add(Box.createVerticalStrut(0));
        messageLabel1.setPreferredSize(messageDimension);
        messageLabel2.setPreferredSize(messageDimension);

        // button panel
        JPanel buttonPanel = new JPanel();
        goButton = new JButton("GO !");
        cancelButton = new JButton("Cancel");

        goButton.setEnabled(false);

        goButton.setActionCommand("Go");
        cancelButton.setActionCommand("Cancel");

        goButton.addActionListener(action);
        cancelButton.addActionListener(action);

        buttonPanel.add(goButton);
        buttonPanel.add(cancelButton);

        verticalBox.add(Box.createVerticalStrut(5));
        verticalBox.add(messagePanel);
        verticalBox.add(Box.createVerticalStrut(5));
        verticalBox.add(buttonPanel);

    } // end of createDialog()

    public void showDialog() {

        // get owner frame and locate the dialog
        Component ownerF = this.getOwner();
        // With the default offset and the owner at (100, 50), the dialog opens at (600, 140).
        Point myLoc = new Point(ownerF.getX() + (int)dialogLocation.getX(), ownerF.getY() + (int)dialogLocation.getY());
        this.setLocation(myLoc);
        this.pack();
        this.setVisible(true);

        ContainerManager containerManager = ObjectTable.getContainerManager();
        // Clearing the earlier pick lets selected accept a new curve on this opening.
        mouseHitShape = null;
        ShapeContainer [] scArray = containerManager.getSelectedContainers();
        int numSelectedShapes = 0;
        // A null array from the container manager counts as no selection.
        if (scArray != null) numSelectedShapes = scArray.length;
        if (numSelectedShapes > 0) {
            // keep only the first selected shape
            if (numSelectedShapes > 1) {
                // Only the first selected container is used; the others are deselected.
                for (int i = 1; i < numSelectedShapes; i ++) {
                    scArray[i].setSelected(false);
                }
            }
            // When the shape is rejected, isSuitable has already shown the reason, and the curve
            // is taken from the next selection event through selected().
            if (!isSuitable(scArray[0])) {
                ObjectTable.getSelectionLS().addSelectionListener(this);
                return;
            }
            scArray[0].setSelected(true);

            Curve2D curve2D = scArray[0].getElement().getCurve2D();
            // the curve's middle stands for the click that picks a curve in selected()
            Point2D midPT = curve2D.getP(0.5*curve2D.getNumOfSegments());

            if (debug > 0) {
                System.out.println("-- ExtendCurve.showDialog calls selected");
            }
            // The event carries this dialog as its source and the same container array, so the
            // first selected curve goes through the same checks and setup as a clicked one.
            selected(new SelectionEvent(this, "click", scArray, midPT));

        }

        else {
            showMessage("  Click target curve !", Color.BLUE);
            SelectionLS selectionLS = ObjectTable.getSelectionLS();
            // Without a selection the curve arrives later through selected.
            selectionLS.addSelectionListener(this);
        }

    } // end of showDialog()

    /**
     * Checks, in order, the type range, an open shape and a single shape; shows the first failing
     * reason in red and returns false, and returns true only when all three pass.
     */
    private boolean isSuitable(ShapeContainer shapeContainer) {

        // element types 41..57 are curves
        int type = shapeContainer.getElement().getTypeE();
        if (type < 41 || type > 57) {
            showMessage("  Error: Not curve, Click again !", Color.RED);
            return false;
        }

        if (shapeContainer.getElement().isClosed()) {
            showMessage("  Error: Closed Curve !", Color.RED);
            return false;
        }

        if (shapeContainer.getContainerType() == ShapeContainer.GROUP) {
            showMessage("  Error: Clicked shape is group, Click single shape !", Color.RED);
            return false;
        }

        return true;

    } // end of isSuitable()

    /**
     * Reached through selection events and directly from showDialog; expects the event to carry at
     * least one container.
     */
    @Override
    public void selected(SelectionEvent e) {

        Point2D clickedPoint = e.getClickedPoint();
        ShapeContainer [] container = e.getSelectedContainers();

        // A rejected pick returns early, so the user can click another shape.
        if (!isSuitable(container[0])) return;

        // Only the first accepted curve is kept; later selections are ignored until showDialog
        // resets the pick.
        if (mouseHitShape == null) {
            DrawShapeUtil.drawTempShape("ExtendCureve", clickedPoint, 4, "target", Color.RED);
            mouseHitShape = new MouseHitShape(container[0], clickedPoint);
            showMessage("  Click extending target position !", Color.BLUE);
            extendCurveLS.start();
        }

    } // end of selected()
    
    /**
     * Each call replaces the stored position and its mark; Go is enabled only if a curve has
     * already been accepted.
     */
    public void receivePoint(Point2D clickedP) {

        this.clickedPoint = clickedP;
        drawMark(clickedP);

        if (debug > 0) {
            System.out.println("-- ExtendCurve.receive(point)  point=" + Util.Pt(clickedP));
        }

        if (mouseHitShape != null) {
            showMessage("  Go or Cancel", Color.BLUE);
            goButton.setEnabled(true);
        }
        // The point helper is ended even when no curve is known yet.
        extendCurveLS.end();

    } // end of receivePoint()

    /**
     * Splits on the first newline, e.g. "ab\ncd" gives "ab" and "cd"; text without a newline fills
     * only the first label and clears the second, and a trailing newline leaves the second empty.
     */
    public void showMessage(String message, Color color) {

        messageLabel1.setForeground(color);
        messageLabel2.setForeground(color);
        messageLabel1.setFont(DrawParameters.Font12Bold);
        messageLabel2.setFont(DrawParameters.Font12Bold);

        int p = message.indexOf("\n");
        String s1 = message;
        String s2 = "";
        if (p >= 0) {
            s1 = message.substring(0, p);
            if ((p+1) < message.length()) s2 = message.substring(p+1, message.length());
        }

        messageLabel1.setText(s1);
        messageLabel2.setText(s2);

    } // end of showMessage()

    public JButton getGoButton() {
        return goButton;
    } // end of getGoButton()

    public MouseHitShape getMouseHitShape() {
        return mouseHitShape;
    } // end of getMouseHitShape()

    protected ExtendCurveLS getExtendCurveLS() {
        return extendCurveLS;
    } // end of getExtendCurveLS()

    public Point2D getClickedPoint() {
        return clickedPoint;

    } // end of getClickedPoint()

    public void drawMark(Point2D PT) {

        String name = "ExtendCurvePT";

        // Removing the previous mark of this name keeps only one clicked-point mark on the panel.
        DrawShapeUtil.clearTempShape(name);
        ObjectTable.getDrawPanel().repaint();

        Color color = Color.RED;
        DrawShapeUtil.drawTempShape("ExtendCurvePT", PT, 4, "clicked point", color);

    } // end of drawMark()

    /**
     * Removes every temporary shape, ends the point helper, stops listening for selections and
     * restarts the selection listener, then hides the dialog.
     */
    protected void closeDialog() {

        String grpName = "";
        DrawPanel drawPanel = ObjectTable.getDrawPanel(grpName);

        DrawShapeUtil.clearAllTempShapes();
        drawPanel.repaint();

        extendCurveLS.end();

        grpName = "";
        SelectionLS selectionLS = ObjectTable.getSelectionLS(grpName);
        selectionLS.removeSelectionListener(this);
        selectionLS.start();

        // remember dialog position relative to the owner frame
        Component ownerF = this.getOwner();
        Point dialogPT = this.getLocation();
        // E.g. the dialog at (700, 200) with the owner at (100, 50) stores the offset (600, 150).
        dialogLocation = new Point((int)dialogPT.getX() - ownerF.getX(), (int)dialogPT.getY() - ownerF.getY());


        // The dialog is hidden, not disposed, so the same instance and its fields can be shown
        // again.
        this.setVisible(false);

    } // end of closeDialog() 

} // end of class ExtendCurve
