/*
 * Snaps a dragged shape to the edges and centers of the other shapes. start collects left, center
 * and right x values and top, middle and bottom y values from the bounding box of each unselected
 * container into two ascending lists. Each drag compares the dragged box, or in end-point mode the
 * nearest open line end, against those values within ErrorMargin. It keeps the nearest match per
 * hit type and side, and draws dashed guides for them. On release, adjustAlignment reads those
 * matches to move, resize or shift the end point by the chosen error. All public entry points
 * return at once while DrawParameters.AUTO_ALIGN is false.
 */
package shapeUtil;

import DrawTop.Command;
import DrawTop.DrawParameters;
import DrawTop.MousePositionInfo;
import DrawTop.ObjectTable;

import daltaRa.CrossCurvePT;
import daltaRa.Curve2D;
import daltaRa.Vector2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import shape.DrawShapeUtil;
import shape.ShapeContainer;

import util.ContainerManager;

// Align axes: 10 = x axis, 11 = y axis.
// Align types: 0 left, 1 center, 2 right, 3 top, 4 middle, 5 bottom, 6 end point.
public class AutoAlign {
	/**
	 * Supplies the container under the mouse, the grabbed handle code and the mouse point; set by
	 * start or the three-argument constructor.
	 */
	MousePositionInfo mousePositionInfo=null;
	/**
	 * The shapes being dragged; createAlign leaves them out of the align lists so a shape never
	 * aligns to itself.
	 */
	ShapeContainer[] selectedContainers=null;
	int auto_tracking_option;

	/**
	 * Only the one-argument constructor sets this; mouseReleased reads its connectionUtil flags.
	 */
	MoveResizeShapeLS moveResizeShapeLS=null;
	/**
	 * After start maps the selection modes: 2 moves, 3 resizes, 4 drags a line end point.
	 */
	int mode=0;
	/**
	 * Align entries on the x axis, kept in ascending value order by putAlign.
	 */
	ArrayList xAlignList=new ArrayList();
	ArrayList yAlignList=new ArrayList();
	/**
	 * Every target/hit pair found within ErrorMargin, rebuilt on each drawHitAligns call.
	 */
	Vector hitAlignedCouples=new Vector();
	/**
	 * The nearest couple per hit type and side, at most twelve; adjustAlignment chooses from these
	 * on release.
	 */
	Vector selectedHitAlignedCouples=new Vector();
	/**
	 * Tolerance in drawing units with a strict less-than test, used both to find couples and to
	 * filter them.
	 */
	public static double ErrorMargin=3.0;
	Color color=Color.RED;


	int debug=0;

	public AutoAlign(){}

	public AutoAlign(MoveResizeShapeLS moveResizeShapeLS) {
		this.moveResizeShapeLS=moveResizeShapeLS;
	}

	/**
	 * Builds the align lists at once but neither clears them nor draws guides, unlike start.
	 */
	public AutoAlign(int mode, MousePositionInfo mousePositionInfo, ShapeContainer[] selectedContainers){
		this.mode=mode;
		this.mousePositionInfo=mousePositionInfo;
		this.selectedContainers=selectedContainers;
		createAlign();
	}

	public void start(int mode, MousePositionInfo mousePositionInfo, ShapeContainer[] selectedContainers){
		if (DrawParameters.AUTO_ALIGN==false) return;
		auto_tracking_option=DrawParameters.AUTO_TRACKING_OPTION;

		// Clearing here drops aligns and couples left over from the previous drag, since
		// createAlign only appends.
		xAlignList.clear();
		yAlignList.clear();
		hitAlignedCouples.clear();
		selectedHitAlignedCouples.clear();
		this.mode=mode;
		// map the selection modes onto move (2), resize (3) and end point (4)
		if(mode==81){
				this.mode=2;
		}
		if(mode==82){
				this.mode=3;
		}
		if(mode==83){
				this.mode=4;
		}

		this.mousePositionInfo=mousePositionInfo;
		this.selectedContainers=selectedContainers;
		createAlign();
		drawHitAligns();
		ObjectTable.getDrawPanel().repaint();
	}

	public void mouseDragged(MouseEvent e){
		if (DrawParameters.AUTO_ALIGN==false) return;
		// Recomputes selectedHitAlignedCouples, which adjustAlignment reads on release.
		drawHitAligns();
	}

	public void mouseReleased(MouseEvent e){
		if (DrawParameters.AUTO_ALIGN==false) return;
		// Later tests overwrite earlier ones, so alt beats ctrl and ctrl beats shift; shift plus
		// alt gives 3.
		int ctrl=0;
		int key = e.getModifiersEx();
		if ((key & InputEvent.SHIFT_DOWN_MASK) != 0) ctrl=1;
		if ((key & InputEvent.CTRL_DOWN_MASK) != 0) ctrl=2;
		if ((key & InputEvent.ALT_DOWN_MASK) != 0) ctrl=3;
		// End-point drags skip the adjustment when connectionUtil reports connected; other modes
		// skip it when it reports guided.
		if(mode==4){
			boolean connected=moveResizeShapeLS.connectionUtil.connected;
			if (connected==false)adjustAlignment(ctrl);
			if (debug>0 && connected==true) System.out.println("**** AutoAlign mouseReleased connected=true");
		}else{
			boolean guided=moveResizeShapeLS.connectionUtil.guided;
			if (guided==false)adjustAlignment(ctrl);
			if (debug>0 && guided==true) System.out.println("** AutoAlign mouseReleased guided=true");
		}
		if (debug>0) System.out.println("** AutoAlign.mouseReleased called");
	}

	/**
	 * Compares each container with every selected one by identity or equals; each remaining
	 * container adds three x aligns and three y aligns taken from its bounding box.
	 */
	private void createAlign(){
		ContainerManager containerManager=ObjectTable.getContainerManager();
		ShapeContainer[] containers=containerManager.getContainers();
		for(int i=0;i<containers.length;i++){
			boolean same=false;
			for(int j=0;j<selectedContainers.length;j++){
				if(containers[i]==selectedContainers[j] ||containers[i].equals(selectedContainers[j])){
					same=true;
				}
			}
			if(same==false){
				Rectangle2D box=containers[i].getBoundingBox();
				double x=box.getX();
				double w=box.getWidth();
				double y=box.getY();
				double h=box.getHeight();
				putAlign(10, 0, x, containers[i]);
				putAlign(10, 1, x+0.5*w, containers[i]);
				putAlign(10, 2, x+w, containers[i]);

				putAlign(11, 3, y, containers[i]);
				putAlign(11, 4, y+0.5*h, containers[i]);
				putAlign(11, 5, y+h, containers[i]);
			}
		}
		if(debug>0){
			System.out.println("Print xAlignList");
			for (int i=0; i<xAlignList.size(); i++){
				Align align=(Align)xAlignList.get(i);
				System.out.println("-- "+align.toString());
			}
			System.out.println("Print yAlignList");
			for (int i=0; i<yAlignList.size(); i++){
				Align align=(Align)yAlignList.get(i);
				System.out.println("-- "+align.toString());
			}
		}
	}

	/**
	 * Callers pass 10 or 11 for the axis. The new align goes before the first entry whose value is
	 * at least the new value, which keeps the list ascending; an equal value goes in front of the
	 * existing one.
	 */
	private void putAlign(int alignAxis, int alignType, double value, ShapeContainer shapeContainer){
		double startValue=-100000;
		int index=-1;
		ArrayList alignList=null;
		if(alignAxis==10){
			alignList=xAlignList;
		}
		if(alignAxis==11){
			alignList=yAlignList;
		}
		// Example with values [10, 30] and 20: at i=0, 20 is not at most 10, so the start becomes
		// 10; at i=1, 20 lies in (10, 30], giving index 1 and [10, 20, 30]. A value of 40 finds no
		// interval and is appended.
		for (int i=0; i<alignList.size(); i++){
			Align alignSaved=(Align) alignList.get(i);
			double endValue=alignSaved.getValue();
			if(value>startValue && value<=endValue){
				index=i;
				break;
			}
			startValue=endValue;
		}
		Align align=new Align(alignAxis, alignType, value, shapeContainer);
		if(index<0){
			alignList.add(align);
		}else{
			alignList.add(index, align);
		}
	}

	/**
	 * In end-point mode the target is the selected container rather than the one under the mouse,
	 * so exactly one container is expected there.
	 */
	public void drawHitAligns(){
		hitAlignedCouples.clear();
		ShapeContainer targetContainer=mousePositionInfo.getContainer();
		if(mode==4){
			if(selectedContainers.length>1) System.err.println("*** ERROR in AutoAlign.drawHitAligns: The num of this.selectedContainers must be one");
			targetContainer=selectedContainers[0];
		}
		createHitAlignedCouples(targetContainer);
		// Removes the guides drawn on the previous drag before new ones are added under the same
		// name.
		DrawShapeUtil.clearTempShape("Auto_align");
		ObjectTable.getDrawPanel().repaint();

		// Six hit types times two sides, stored at index 2*type+dir; a slot is null when no couple
		// fits.
		int numSel=6;
		AlignedCouple[] alignedCouplesX=new AlignedCouple[numSel];
		alignedCouplesX[0]=selectHitAlignedCouple(0, 0);
		alignedCouplesX[1]=selectHitAlignedCouple(0, 1);

		alignedCouplesX[2]=selectHitAlignedCouple(1, 0);
		alignedCouplesX[3]=selectHitAlignedCouple(1, 1);

		alignedCouplesX[4]=selectHitAlignedCouple(2, 0);
		alignedCouplesX[5]=selectHitAlignedCouple(2, 1);

		AlignedCouple[] alignedCouplesY=new AlignedCouple[numSel];
		alignedCouplesY[0]=selectHitAlignedCouple(3, 0);
		alignedCouplesY[1]=selectHitAlignedCouple(3, 1);

		alignedCouplesY[2]=selectHitAlignedCouple(4, 0);
		alignedCouplesY[3]=selectHitAlignedCouple(4, 1);

		alignedCouplesY[4]=selectHitAlignedCouple(5, 0);
		alignedCouplesY[5]=selectHitAlignedCouple(5, 1);

		selectedHitAlignedCouples.clear();
		// Keeps only couples whose aligned error, as AlignedCouple reports it, has a magnitude
		// under ErrorMargin.
		for (int i=0; i<6; i++){
			if(alignedCouplesX[i]!=null && Math.abs(alignedCouplesX[i].getAlignedError()) < ErrorMargin) selectedHitAlignedCouples.add(alignedCouplesX[i]);
		}
		for (int i=0; i<6; i++){
			if(alignedCouplesY[i]!=null && Math.abs(alignedCouplesY[i].getAlignedError()) < ErrorMargin) selectedHitAlignedCouples.add(alignedCouplesY[i]);
		}

		int size=selectedHitAlignedCouples.size();
		for (int i=0; i<size; i++){
			AlignedCouple alignedCouple=(AlignedCouple)selectedHitAlignedCouples.get(i);
			drawAlign(alignedCouple);
			if(debug>0) System.out.println("alignedCouples i="+i);
		}
		if(debug>0){
			System.out.println("\n** drawHitAligns selectedHitAlignedCouples size="+size);
			for (int i=0; i<size; i++){
				AlignedCouple couple=(AlignedCouple)selectedHitAlignedCouples.get(i);
				String str="- AlignedCouple:\n"+couple.toString(1);
				System.out.println(str);
			}
		}
	}

	/**
	 * Pairs every positional target of the dragged shape with every list align within ErrorMargin.
	 * One list align can produce several couples: with X=100 and W=4 the targets 100, 102 and 104
	 * all lie within 3 of a hit at 102.
	 */
	private void createHitAlignedCouples(ShapeContainer targetContainer){
		if(debug>0)System.out.println("* getHitAlignedCouples mode="+Command.getModeString(mode));
		ArrayList alignList=null;
		Rectangle2D targetBox=targetContainer.getBoundingBox();
		int endPTindex=-1;
		// With a moving end point, the box shrinks to a zero-size rectangle at that point. With
		// none, the bounding box stays, but only its left and top are tested.
		if(mode==4){
			endPTindex=selectMovingEndPT();
			if (endPTindex>=0){
				Point2D[] PTs=targetContainer.getElement().getEndPTs();
				targetBox=new Rectangle2D.Double(PTs[endPTindex].getX(), PTs[endPTindex].getY(), 0, 0);
			}
		}

		double X=targetBox.getX();
		double Y=targetBox.getY();
		double W=targetBox.getWidth();
		double H=targetBox.getHeight();
		Align hitAlign=null;
		int hitAlignType=-1;
		int hitAlignAxis=-1;
		int targetAlignType=-1;
		int targetAlignAxis=-1;
		double value=0;
		if(debug>0) printAlignList();

		alignList=xAlignList;
		for (int j=0; j<alignList.size(); j++){
			hitAlign=(Align) alignList.get(j);
			hitAlignAxis=hitAlign.getAlignAxis();
			hitAlignType=hitAlign.getAlignType();
			value=hitAlign.getValue();
			// Reset for each hit so a value from the previous list entry does not carry over.
			targetAlignType=0;
			// an end point has a single position, a box has left, center and right
			double[] x=new double[1];
			if(mode!=4) x=new double[3];
			// Targets run left, center, right: X=100 and W=40 give 100, 120 and 140. A hit at
			// 121.5 is 1.5 from 120, so the couple gets target type 1.
			for(int i=0;i<x.length;i++) x[i]=X+0.5*W*i;
			for(int i=0;i<x.length;i++){
				if(Math.abs(x[i]-value)<ErrorMargin ) {
					if(mode==2||mode==3){
						targetAlignType=i;
					}else if(mode==4){
						targetAlignType=6;
					}
					targetAlignAxis=10;
					Align targetAlign=new Align(targetAlignAxis, targetAlignType, x[i], targetContainer, endPTindex);
					AlignedCouple couple=new AlignedCouple(targetAlign, hitAlign);
					hitAlignedCouples.add(couple);
				}
			}
		}

		alignList=yAlignList;
		for (int j=0; j<alignList.size(); j++){
			hitAlign=(Align) alignList.get(j);
			hitAlignAxis=hitAlign.getAlignAxis();
			hitAlignType=hitAlign.getAlignType();
			value=hitAlign.getValue();
			// Y targets get types 3, 4 and 5, i+3, so they line up with the top, middle and bottom
			// hit types.
			targetAlignType=0;
			double[] y=new double[1];
			if(mode!=4) y=new double[3];
			for(int i=0;i<y.length;i++) y[i]=Y+0.5*H*i;
			for(int i=0;i<y.length;i++){
				if(Math.abs(y[i]-value)<ErrorMargin ) {
					if(mode==2||mode==3){
						targetAlignType=i+3;
					}else if(mode==4){
						targetAlignType=6;
					}
					targetAlignAxis=11;
					Align targetAlign=new Align(targetAlignAxis, targetAlignType, y[i], targetContainer, endPTindex);
					AlignedCouple couple=new AlignedCouple(targetAlign, hitAlign);
					hitAlignedCouples.add(couple);
				}
			}
		}

		if(debug>0){
			int size=hitAlignedCouples.size();
			if(size>0){
				System.out.println("* getHitAlignedCouples HitAlign, endPTindex="+endPTindex+", mode="+Command.getModeString(mode));
				for (int j=0; j<size; j++){
					AlignedCouple couple=(AlignedCouple)hitAlignedCouples.get(j);
					System.out.println(couple);
				}
			}
		}
	}


	private void printAlignList(){
		ArrayList alignList=null;
		Align hitAlign=null;
		alignList=xAlignList;
		System.out.println("** printAlignList");
		System.out.println("xAlignList");
		for (int j=0; j<alignList.size(); j++){
			hitAlign=(Align) alignList.get(j);
			System.out.println("- align["+j+"]: "+hitAlign.toString());
		}
		alignList=yAlignList;
		System.out.println("yAlignList");
		for (int j=0; j<alignList.size(); j++){
			hitAlign=(Align) alignList.get(j);
			System.out.println("- align["+j+"]: "+hitAlign.toString());
		}
	}

	/**
	 * Returns -1 for a group, for element types outside 51..56, for closed elements, and when
	 * there are no end points. Otherwise it returns whichever of the first two end points is
	 * nearer the mouse; a tie picks 0.
	 */
	private int selectMovingEndPT(){
		Point2D mousePoint=mousePositionInfo.getPoint();
		int movingEndPTindex=-1;
		int containerType=selectedContainers[0].getContainerType();
		int type=selectedContainers[0].getElement().getTypeE();
		if(containerType==ShapeContainer.GROUP) return movingEndPTindex;
		// element types 51..56 are line and curve shapes
		if(type>=51 && type<=56){
			if(selectedContainers[0].getElement().isClosed()) return movingEndPTindex;
			Point2D[] endPTs=selectedContainers[0].getElement().getEndPTs();
			if(endPTs!=null && endPTs.length>0){
				double d0=Vector2D.dist(mousePoint, endPTs[0]);
				double d1=Vector2D.dist(mousePoint, endPTs[1]);
				movingEndPTindex=0;
				if(d1<d0) movingEndPTindex=1;
			}
			if(debug>0) System.out.println("- selectMovingEndPT movingEndPTindex="+movingEndPTindex);
			return movingEndPTindex;
		}
		return movingEndPTindex;
	}

	/**
	 * Among couples whose hit align has this type and lies on side dir (0 when isHitAlignUpperLeft
	 * is true, else 1), returns the one with the smallest orthogonal distance. On equal distances
	 * the earliest wins because the test is strict.
	 */
	private AlignedCouple selectHitAlignedCouple(int alignType, int dir){
		int size=hitAlignedCouples.size();
		double distMin=100000.0;
		int index=-1;
		for (int i=0; i<size; i++){
			AlignedCouple alignedCouple=(AlignedCouple)hitAlignedCouples.get(i);
			int hitAlignType=alignedCouple.hitAlign.getAlignType();
			if(hitAlignType==alignType){
				int hitSide=0;
				if(alignedCouple.isHitAlignUpperLeft() != true) hitSide=1;
				if(hitSide==dir){
					double dist=0;
					if(alignType==0 || alignType==1 || alignType==2){
						dist=alignedCouple.getAlignOrthogonalDistance();
					}else if(alignType==3 || alignType==4 || alignType==5){
						dist=alignedCouple.getAlignOrthogonalDistance();
					}
					// distMin starts at 100000, so a couple at that distance or farther is never
					// chosen.
					if(dist<distMin){
						distMin=dist;
						index=i;
					}
				}
			}
		}

		// Returns null when no couple matches, which leaves that slot empty in drawHitAligns.
		if(index<0) return null;
		AlignedCouple retCouple=(AlignedCouple) hitAlignedCouples.get(index);
		if(debug>0) System.out.println("- selectHitAlignedCouple alignType="+Align.alignString[alignType]+", dir="+dir+"\n"+retCouple.toString());
		return retCouple;
	}

	/**
	 * Draws a guide from the hit point across to the target's coordinate on the other axis. If the
	 * couple reports an overlap, it adds a thicker dashed mark along the hit value over that
	 * overlap.
	 */
	private void drawAlign(AlignedCouple couple){
		double scale=DrawParameters.getScale();
		Align hitAlign=couple.hitAlign;
		int hitAlignType=hitAlign.getAlignType();
		Point2D targetP=couple.getTargetAlignPoint();
		Point2D hitP=couple.getHitAlignPoint();
		Line2D line=null;
		String message="";
		// Hit aligns come only from createAlign, so their type is always 0..5 and one of these
		// branches sets the line.
		if(hitAlignType==0){
			line=new Line2D.Double(hitP.getX(), hitP.getY(), hitP.getX(), targetP.getY());
			message="left align";
		}
		if(hitAlignType==1){
			line=new Line2D.Double(hitP.getX(), targetP.getY(), hitP.getX(), hitP.getY());
			message="center align";
		}
		if(hitAlignType==2){
			line=new Line2D.Double(hitP.getX(), hitP.getY(), hitP.getX(), targetP.getY());
			message="right align";
		}
		if(hitAlignType==3){
			line=new Line2D.Double(hitP.getX(), hitP.getY(), targetP.getX(), hitP.getY());
			message="top align";
		}
		if(hitAlignType==4){
			line=new Line2D.Double(hitP.getX(), hitP.getY(), targetP.getX(), hitP.getY());
			message="middle align";
		}
		if(hitAlignType==5){
			line=new Line2D.Double(hitP.getX(), hitP.getY(), targetP.getX(), hitP.getY());
			message="bottom align";
		}

		 	float dash[]={2.0f, 3.0f};
		    // Dividing the width by the scale keeps the stroke width constant as the scale
		    // changes.
		    BasicStroke stroke= new BasicStroke(1.0f/(float)scale,
		            BasicStroke.CAP_SQUARE,
		            BasicStroke.JOIN_MITER,
		            1.0f,dash,0.0f);
		    DrawShapeUtil.drawTempShape("Auto_align",
		    		line, stroke, color, null, null , null, color);
		    double[] intersect=couple.checkIntersection();
		    double val=couple.hitAlign.getValue();
		    int alignAxis=couple.hitAlign.getAlignAxis();

		// The first intersection value is the start and the second the end along the axis the hit
		// align does not fix.
		if(intersect!=null){
			if(alignAxis==10){
				line=new Line2D.Double(val, intersect[0], val, intersect[1]);
			}else{
				line=new Line2D.Double(intersect[0], val, intersect[1], val);
			}
			 float dash1[]={2.0f, 6.0f};
			 stroke= new BasicStroke(3.0f/(float)scale,
			            BasicStroke.CAP_SQUARE,
			            BasicStroke.JOIN_MITER,
			            3.0f, dash1, 0.0f);
			    DrawShapeUtil.drawTempShape("Auto_align",
			    		line, stroke, Color.red, null, null , null, Color.red);
		}
		if(debug>0) System.out.println("  -- drawAlign\n    "+couple.toString());
	}

	 /**
	  * Applies the chosen errors to the selection, so it must follow a drawHitAligns call that
	  * filled selectedHitAlignedCouples.
	  */
	 public void adjustAlignment(int ctrl){
		int mousePositionCode=mousePositionInfo.getPosition();
		Point2D currentP=ObjectTable.getMousePositionLS().getMousePoint();
		if(debug>0){
			String str="";
			str+="** ajustment mode="+Command.getModeString(mode)+", ctrl="+ctrl+", mousePositionCode="+MousePositionInfo.getPositionString(mousePositionCode);
			System.out.println(str);
		}
		AlignedCouple bestCoupleX=null;
		AlignedCouple bestCoupleY=null;
		double errorX=0;
		double errorY=0;

		// Move mode offsets the mouse point on each axis independently: mouse (200, 150) with
		// errorX -1.5 and errorY 0 moves the elements to (198.5, 150). An axis without a couple
		// keeps error 0.
		if(mode==2){
			bestCoupleX=getBestAlignedCouple(10);
			if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();

			bestCoupleY=getBestAlignedCouple(11);
			if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();

			Point2D newP=new Point2D.Double(currentP.getX()+errorX, currentP.getY()+errorY);

			if(debug>0) printAdjustment("\n** print Before ajustment", bestCoupleX, bestCoupleY);

			// Every selected element moves to the same adjusted point.
			for(int i=0;i<selectedContainers.length;i++) selectedContainers[i].getElement().move(ctrl, newP, true);
		}

		// Resize mode aligns only the edges the grabbed handle moves; for example NW checks left
		// (0) and top (3), and E checks right (2) alone.
		if(mode==3){
			String mousePosition=MousePositionInfo.getPositionString(mousePositionCode);
			// the grabbed handle decides which edges are aligned
			switch (mousePositionCode){
				case MousePositionInfo.NW_RESIZE:
					bestCoupleX=getBestAlignedCouple(10,0);
					if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
					bestCoupleY=getBestAlignedCouple(11,3);
					if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
					break;
				case MousePositionInfo.NE_RESIZE:
					bestCoupleX=getBestAlignedCouple(10,2);
					if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
					bestCoupleY=getBestAlignedCouple(11,3);
					if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
					break;
				case MousePositionInfo.SE_RESIZE:
					bestCoupleX=getBestAlignedCouple(10,2);
					if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
					bestCoupleY=getBestAlignedCouple(11,5);
					if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
					break;
				case MousePositionInfo.SW_RESIZE:
					bestCoupleX=getBestAlignedCouple(10,0);
					if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
					bestCoupleY=getBestAlignedCouple(11,5);
					if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
					break;
				case MousePositionInfo.N_RESIZE:
					bestCoupleY=getBestAlignedCouple(11,3);
					if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
					break;
				case MousePositionInfo.E_RESIZE:
					bestCoupleX=getBestAlignedCouple(10,2);
					if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
					break;
				case MousePositionInfo.S_RESIZE:
					bestCoupleY=getBestAlignedCouple(11,5);
					if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
					break;
				case MousePositionInfo.W_RESIZE:
					bestCoupleX=getBestAlignedCouple(10,0);
					if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
					break;
				default:
					break;
			}
			// mouseStart at the origin sets the reference point, and resize then receives the
			// errors as an offset from it. Reversing the two calls would measure the offset from
			// an old reference. An unknown handle code leaves both errors at 0.
			Point2D P0=new Point2D.Double(0, 0);
			Point2D P1=new Point2D.Double(errorX, errorY);
			for(int i=0;i<selectedContainers.length;i++) selectedContainers[i].getElement().mouseStart(ctrl, P0);
			for(int i=0;i<selectedContainers.length;i++) selectedContainers[i].getElement().resize(ctrl, P1, mousePosition, true);
		}

		// End-point mode matches only targets of type 6, which createHitAlignedCouples assigns to
		// the single end-point position.
		if(mode==4){
			errorX=0;
			errorY=0;
			bestCoupleX=getBestAlignedCouple(10,6);
			if(bestCoupleX!=null) errorX=bestCoupleX.getAlignedError();
			bestCoupleY=getBestAlignedCouple(11,6);
			if(bestCoupleY!=null) errorY=bestCoupleY.getAlignedError();
			// Without a movable end point, nothing changes and the debug print is skipped.
			int ptIndex=selectMovingEndPT();
			if(ptIndex<0) return;
			boolean lineDir=false;
			// A true Boolean under the key of command 256 makes the end slide along the line's
			// tangent instead of moving freely.
			String key=Command.getCommandString(256);
			Object obj=selectedContainers[0].getProperty(key);
			if(obj!=null) lineDir=(Boolean) selectedContainers[0].getProperty(key);
			Point2D[] endPTs=selectedContainers[0].getElement().getEndPTs();
			Point2D oldPoint=endPTs[ptIndex];
			// Example: the end at (0, 0) with errorX 2 and errorY 0 gives (2, 0) before any
			// projection.
			Point2D newPoint=new Point2D.Double(oldPoint.getX()+errorX, oldPoint.getY()+errorY);
			Point2D projPT=null;
			// keep the end point on the line's own direction
			if(lineDir==true){
				// With a tangent of (1, 1) at (0, 0), the vertical line through (2, 0) meets the
				// tangent at (2, 2). That keeps the snapped x, and the point stays on the line's
				// direction.
				projPT=projectPT(selectedContainers[0], ptIndex, 2, newPoint);
				if(errorX!=0 && projPT!=null) newPoint=projPT;
				// Runs after the x projection and uses its result. When both errors are nonzero,
				// the y snap is kept and x follows the tangent.
				projPT=projectPT(selectedContainers[0], ptIndex, 1, newPoint);
				if(errorY!=0 && projPT!=null) newPoint=projPT;
			}
			// Only the first selected container's end point is moved.
			selectedContainers[0].getElement().moveEndPoint(ctrl, ptIndex, newPoint);
		}
		if(debug>0){
			printAdjustment("** print ajustment results", bestCoupleX, bestCoupleY);
		}

	 }

		/**
		 * Calls update on each couple before reading its error, so the printed values follow the
		 * adjustment just made.
		 */
		private void printAdjustment(String message, AlignedCouple bestCoupleX, AlignedCouple bestCoupleY){
			String str="";
			str+=message;
			if(bestCoupleX!=null){
				bestCoupleX.update();
				str+="\n - x-align  errorX="+bestCoupleX.getAlignedError()+"\n"+bestCoupleX.toString(2);
			}else{
				str+="\n - x-align: none";
			}
			if(bestCoupleY!=null){
				bestCoupleY.update();
				str+="\n - y-align  errorY="+bestCoupleY.getAlignedError()+"\n"+bestCoupleY.toString(2);
			}else{
				str+="\n - y-align: none";
			}
			System.out.println(str);
		}

	/**
	 * A couple with a longer overlap always takes over. On an equal overlap a smaller absolute
	 * error does. Returns null when no selected couple lies on this axis, which leaves that axis
	 * unmoved.
	 */
	private AlignedCouple getBestAlignedCouple(int axis){
		AlignedCouple bestCouple=null;

		double intersectLenMax=0;
		double errorMin=100000;
		int index=-1;
		double alignedError=100000;
		double [] intersect=new double[2];
		double intersectLen=0;
		int size=selectedHitAlignedCouples.size();
		for (int i=0; i<size; i++){
			AlignedCouple couple=(AlignedCouple)selectedHitAlignedCouples.get(i);
			int targetAxis=couple.targetAlign.getAlignAxis();
			int hitAxis=couple.hitAlign.getAlignAxis();
			int alignType=couple.hitAlign.getAlignType();
			// Both the target and the hit align must lie on the requested axis.
			if(targetAxis==axis && hitAxis==axis){
				intersect=couple.checkIntersection();
				// no overlap counts 0, not the length of the couple before
				intersectLen=0;
				if(intersect!=null) intersectLen=Math.abs(intersect[0]-intersect[1]);
				alignedError=Math.abs(couple.getAlignedError());
				// Example: overlaps of 40 with error 2, then 40 with error 1, keep the second. If
				// no couple overlaps, intersectLenMax stays 0 and the smallest error wins through
				// the else branch.
				if(intersectLen>intersectLenMax){
					intersectLenMax=intersectLen;
					errorMin=alignedError;
					index=i;
					bestCouple=couple;
				}else if(intersectLen==intersectLenMax && alignedError<errorMin){
					errorMin=alignedError;
					index=i;
					bestCouple=couple;
				}
			}
		}
		return bestCouple;
	}

	/**
	 * Works like the one-argument version but also requires this target align type, which comes
	 * from the grabbed handle or is 6 for an end point.
	 */
	private AlignedCouple getBestAlignedCouple(int axis, int targetAlignType){
		AlignedCouple bestCouple=null;

		double intersectLenMax=0;
		double errorMin=100000;
		int index=-1;
		double alignedError=100000;
		double [] intersect=new double[2];
		double intersectLen=0;
		int size=selectedHitAlignedCouples.size();
		for (int i=0; i<size; i++){
			AlignedCouple couple=(AlignedCouple)selectedHitAlignedCouples.get(i);
			int targetAxis=couple.targetAlign.getAlignAxis();
			int hitAxis=couple.hitAlign.getAlignAxis();
			int alignType=couple.targetAlign.getAlignType();
			int hitAlignType=couple.hitAlign.getAlignType();
			// Only the target's type is compared; the hit's type is read but not used in the test.
			if(targetAxis==axis && hitAxis==axis && alignType==targetAlignType){
				intersect=couple.checkIntersection();
				// no overlap counts 0, not the length of the couple before
				intersectLen=0;
				if(intersect!=null) intersectLen=Math.abs(intersect[0]-intersect[1]);
				alignedError=Math.abs(couple.getAlignedError());
				if(intersectLen>intersectLenMax){
					intersectLenMax=intersectLen;
					errorMin=alignedError;
					index=i;
					bestCouple=couple;
				}else if(intersectLen==intersectLenMax && alignedError<errorMin){
					errorMin=alignedError;
					index=i;
					bestCouple=couple;
				}
			}
		}
		return bestCouple;
	}

	 /**
	  * Intersects the end's tangent line with a line through pt: horizontal for dir 1, vertical
	  * for dir 2. That keeps pt's y or x and takes the other coordinate from the tangent line.
	  */
	 private Point2D projectPT(ShapeContainer container, int endPtIndex, int dir, Point2D pt){
		Curve2D curve=container.getElement().getCurve2D();
		int numseg=curve.getNumOfSegments();
    	double t=0;
    	// The curve is sampled at parameter 0 for the first end and at the segment count for the
    	// other end.
    	if(endPtIndex>0) t=numseg;
    	Point2D startP=curve.getP(t);
    	Vector2D tvec=curve.getTangent(t);
    	Point2D p1=new Point2D.Double(startP.getX()+tvec.getX(), startP.getY()+tvec.getY());
    	Point2D pt1=new Point2D.Double(pt.getX()+1, pt.getY());
    	if(dir==2) pt1=new Point2D.Double(pt.getX(), pt.getY()+1);
    	// When crossPoint returns null, this returns null and the caller keeps the unprojected
    	// point.
    	CrossCurvePT crossPT=Vector2D.crossPoint(startP, p1, pt, pt1);
    	if(crossPT==null) return null;
    	return crossPT.getP1();
	}

}
