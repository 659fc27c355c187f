package shapeUtil;

import DrawTop.ObjectTable;

import shape.DrawShapeUtil;

/**
 * Takes the second click of ExtendCurve, the point the curve is extended to, through ConnectionLS:
 * the point snaps onto a shape curve near it. SelectionLS reports the curve click on mouseClicked,
 * so no part of that click reaches ConnectionLS.
 */
class ExtendCurveLS implements ConnectionListener
{
	ExtendCurve dialog = null;
	int debug = 0;

	ExtendCurveLS(ExtendCurve dialog)
	{
		this.dialog = dialog;
	}

	void start()
	{
		if(debug > 0) System.out.println("ExtendCurveLS.start");
		ConnectionLS connectionLS = ObjectTable.getConnectionLS();
		connectionLS.addConnectionListener(this);
		connectionLS.activateListener(true);
		ObjectTable.getSelectionLS().end();
	}

	// ExtendCurve calls it twice (receivePoint and closeDialog), and removing twice does no harm.
	void end()
	{
		if(debug > 0) System.out.println("ExtendCurveLS.end");
		ConnectionLS connectionLS = ObjectTable.getConnectionLS();
		connectionLS.removeConnectionListener(this);
		connectionLS.activateListener(false);
		DrawShapeUtil.clearTempShape("ConnectionMark");
	}

	public void connected(ConnectionEvent event)
	{
		dialog.receivePoint(event.getCurvePT().getP());
	}
}
