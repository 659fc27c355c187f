/*
 * Shows the component library as a grid of 24 by 24 cells, eight to a row, and lets the user
 * reorder entries by dragging them or drag a copy out onto the canvas. Each paint takes the count
 * and containers from the dialog's component manager and rebuilds the cell rectangles, so ptInside
 * and getNearestGap work on the layout of the latest paint. A press selects the cell under the
 * pointer, dragging (or dragOver while a drag-and-drop runs) moves the gap marker to the nearest
 * cell edge, and a release moves the selected entry to that gap through ComponentManager and
 * rewrites the library file. A drag gesture starts a copy drag carrying a clone of the selected
 * container, and a drop back on this panel is turned into a release so it reorders instead.
 */
package shapeUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JToolTip;

import menu.MultiLineToolTip;

import shape.ShapeContainer;

import util.ContainerManager;

//-----------------------------------------------------    
//--- ComponentLibPanel
//-----------------------------------------------------

public class ComponentLibPanel extends JPanel implements MouseListener, 
      MouseMotionListener, DragGestureListener,DropTargetListener 
{
   /**
    * Owner dialog; supplies the component manager, an extra mouse listener and the message line.
    */
   ComponentLibDialog dialog;
   
   /**
    * Layout constants: cells are 24 by 24 with 12 px gaps and eight cells per row; yNum is the row
    * count, rewritten by each layout pass.
    */
   final Dimension    sizeOfComponent = new Dimension(24,24);
   final int          xGap=12;
   final int          yGap=12;
   final int          xNum=8;
   int                yNum=0;
   
   /**
    * Containers fetched from the manager on each paint; drawComponent indexes into this array.
    */
   ShapeContainer[]   components = null;
   Dimension          panelSize = null;
   /**
    * Cell rectangles in list order, rebuilt by setComponentPanel on every paint.
    */
   Rectangle2D[]      componentRects = null;
   /**
    * Index of the selected cell, or -1 for none.
    */
   int                selectedComponentIndex = -1;
   /**
    * Insertion point for a reorder: gap k lies before cell k, a value equal to the count lies
    * after the last cell, and -1 means no gap.
    */
   int                gapIndex = -1;
   MultiLineToolTip   mToolTip = new MultiLineToolTip(500,60000);
   
   public static int debug=0;
   
//------------------------------------------  
//--- constructor
//------------------------------------------
   
   public ComponentLibPanel(ComponentLibDialog dialog)
   {  this.dialog=dialog;
      
      // The panel handles its own presses, drags and releases.
      addMouseListener(this); 
      addMouseMotionListener(this);
      
      // The dialog's action listener also receives every mouse event on this panel.
      this.addMouseListener(dialog.action);

      mToolTip.setComponent(this);
      
      Font font=new Font("Dialog", Font.BOLD, 12);      
      mToolTip.setFont(font);
      
      String text="Drag a component from this panel and :\n"
       +"1. drop the component on the same panel to reorder the component.\n"
       +"2. drop the component on the canvas to create a new shape.";      
      setToolTipText(text);
      
      DragSource dragSource=DragSource.getDefaultDragSource();
      // A press-and-drag on this panel calls dragGestureRecognized, offering only the copy action.
      dragSource.createDefaultDragGestureRecognizer
      (
            this,
            DnDConstants.ACTION_COPY,
            this
      );
   
      // Registers the panel as its own drop listener, so drags passing over it reach dragOver,
      // dragExit and drop.
      new DropTarget(this, this);

   }
   
//------------------------------------------
//--- createToolTip
//------------------------------------------

   public JToolTip createToolTip()
   {
      // Hands Swing the one shared multi-line tooltip instead of a new default tooltip each time.
      mToolTip.setComponent(this);
      return mToolTip;
   }

//------------------------------------------  
//--- getSize Of Component
//------------------------------------------   
   
   public Dimension getSizeOfComponent() { return(sizeOfComponent); }
   
//------------------------------------------  
//--- getSelectedComponentByIndex
//------------------------------------------

   public int getSelectedComponentByIndex() 
   {  return(selectedComponentIndex); 
   }
   
//------------------------------------------  
//--- setSelectedComponentByIndex
//------------------------------------------

   public void setSelectedComponentByIndex(int selectedComponentIndex) 
   {  this.selectedComponentIndex=selectedComponentIndex;      
   }
   
//------------------------------------------
//--- getSizeOfScrollPane
//------------------------------------------

   public Dimension getSizeOfScrollPane()
   {
      // Same row arithmetic as setComponentPanel plus a 16 px margin. For 17 components: width
      // 8*24 + 9*12 = 300, rows 17/8 = 2 rounded up to 3, height 3*24 + 4*12 = 120, giving 316 by
      // 136. Unlike setComponentPanel, zero components gives zero rows here, so the height is 12.
      // The method also overwrites the yNum field.
      ContainerManager manager =
        dialog.getComponentManager().getContainerManager();
      int numOfComponents=manager.size();     
      
      int w=xNum*(int)sizeOfComponent.getWidth() + (xNum+1)*xGap;
      
      yNum = numOfComponents/xNum;
      if(numOfComponents>yNum*xNum) yNum++; 
      int h=yNum*(int)sizeOfComponent.getHeight() + (yNum+1)*yGap; 
      return(new Dimension(w+16,h+16)); 
   }
   
//------------------------------------------
//--- paint
//------------------------------------------

   public void paint(Graphics g)
   {
      int i;
      
      ContainerManager manager =
        dialog.getComponentManager().getContainerManager();
      int numOfComponents=manager.size();    
      // Layout is recomputed from the current count before anything is drawn, so entries added or
      // moved since the last paint get cells.
      setComponentPanel(numOfComponents);
      components=manager.getContainers();
      if(debug>0)
      System.out.println("++ paint numOfComponents="+numOfComponents
         +", selectedComponentIndex="+getSelectedComponentByIndex());
      
      Graphics2D g2 = (Graphics2D) g;
      
////// clear the area     
      Rectangle2D panelRect =
         new Rectangle2D.Double(0,0,panelSize.getWidth(),panelSize.getHeight());
      // Paints the whole grid white, then clips to it so frames and shapes outside the grid are
      // cut.
      g2.setColor(Color.WHITE);
      g2.fill(panelRect);
      g2.setClip(panelRect);
      
      // For each cell the frame and markers are drawn first with their own strokes, then the
      // stroke is restored before the shape itself is drawn.
      for(i=0;i<numOfComponents;i++)
      {  Stroke currentStroke = g2.getStroke();
      
////// draw component frame
         g2.setColor(Color.LIGHT_GRAY);
         // Frame runs 4 px around the cell (24 becomes 32).
         Rectangle2D enlargedRect=getEnlargedRectangle(componentRects[i], 4, 4);
         BasicStroke narrowStroke =  
            new BasicStroke(0.5f,  BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_MITER, 10.0f);
         g2.setStroke(narrowStroke);         
         g2.draw(enlargedRect);
      
////// highlight selected component
         if(i==selectedComponentIndex)
         {  g2.setColor(Color.DARK_GRAY); 
            BasicStroke wideStroke =  
               new BasicStroke(2f,  BasicStroke.CAP_SQUARE,
                    BasicStroke.JOIN_MITER, 10.0f);
            g2.setStroke(wideStroke);
            g2.draw(enlargedRect);
         }
            
////// draw gap, if needed
         if(gapIndex>=0 && i==gapIndex)
         {  g2.setColor(Color.DARK_GRAY); 
            BasicStroke wideStroke =  
               new BasicStroke(2f,  BasicStroke.CAP_SQUARE,
                    BasicStroke.JOIN_MITER, 10.0f);
            g2.setStroke(wideStroke);
            double lineX=componentRects[i].getX();
            double lineY=componentRects[i].getY();
            double lineH=componentRects[i].getHeight();
            Line2D line=new Line2D.Double(lineX-6,lineY,lineX-6,lineY+lineH);
            g2.draw(line);
         }
         
         // Gap after this cell. Inside a row both branches hit the same x: for gap 3, cell 3 at
         // x=120 gives 120-6=114 and cell 2 at x=84 gives 84+24+6=114. When the gap starts a row,
         // lines appear at the start of that row and the end of the previous one; gap equal to the
         // count draws only after the last cell.
         if(gapIndex>=0 && i+1==gapIndex)
         {  g2.setColor(Color.DARK_GRAY); 
            BasicStroke wideStroke =  
               new BasicStroke(2f,  BasicStroke.CAP_SQUARE,
                    BasicStroke.JOIN_MITER, 10.0f);
            g2.setStroke(wideStroke);
            double lineX=componentRects[i].getX();
            double lineY=componentRects[i].getY();
            double lineW=componentRects[i].getWidth();
            double lineH=componentRects[i].getHeight();
            Line2D line=new Line2D.Double
              (lineX+lineW+6,lineY,lineX+lineW+6,lineY+lineH);
            g2.draw(line);
         }         
         
         // Restores the stroke so the shape is not drawn with the frame's thin or wide stroke.
         g2.setStroke(currentStroke);
         drawComponent(g, i,componentRects[i]);
      }
   }

//------------------------------------------
//--- setComponentPanel
//------------------------------------------

   private void setComponentPanel(int numOfComponents)
   {
      // Rows are the count divided by eight rounded up, with at least one row so an empty library
      // still gets height 24 + 2*12 = 48.
      yNum = numOfComponents/xNum;
      int residue=numOfComponents - yNum*xNum;
      if(residue>0 || numOfComponents==0) yNum++;
      
      int w=xNum*(int)sizeOfComponent.getWidth() + (xNum+1)*xGap;
      int h=yNum*(int)sizeOfComponent.getHeight() + (yNum+1)*yGap;      
      panelSize=new Dimension(w,h);
      // The preferred size is what an enclosing scroll pane reads; revalidate below asks the
      // layout to take it up.
      setPreferredSize(panelSize);   
      
//////  set rectangles      
      componentRects = new Rectangle2D[numOfComponents];
      double X=xGap;
      double Y=yGap;
      double width=sizeOfComponent.getWidth();
      double height=sizeOfComponent.getHeight();      
      
      // Cells are laid out left to right: X grows by 36 per cell and, after every eighth cell,
      // returns to 12 while Y grows by 36. So index 7 sits at (264, 12) and index 8 at (12, 48).
      for(int index=0;index<numOfComponents;index++)
      {
////// set component rects
         Rectangle2D rect=
            new Rectangle2D.Double(X, Y, width, height);
         componentRects[index]=rect;
         X=X + width + xGap;
         int nw=(index+1)/xNum;
         if(index+1-nw*xNum==0) 
         {  Y=Y+height+yGap; 
            X=xGap;
         }
      }
      
      revalidate();
      if(debug>0)
      System.out.println(" -- ComponentLibPanel.setPreferredSize&revalidate");
   }   
   

//------------------------------------------
//--- getEnlargedRectange
//------------------------------------------

   public Rectangle2D getEnlargedRectangle(Rectangle2D box, 
         double wEx, double hEx)
   {
      if(box==null) return(null);
      
      double X=box.getX();
      double Y=box.getY();
      double Width=box.getWidth();
      double Height=box.getHeight();
      
      // Grows by wEx/hEx on every side. With 4, a 24 px cell becomes 32 px starting 4 px earlier.
      return(new Rectangle2D.Double
           (X-wEx, Y-hEx, Width+2*wEx, Height+2*hEx));
   }
      
//------------------------------------------
//--- drawComponent
//------------------------------------------

   private void drawComponent(Graphics g, int i, Rectangle2D rect)
   {
      // Draws one container centred in its cell and clipped to it, then restores clip, colour and
      // transform for the next cell.
      Graphics2D g2 = (Graphics2D) g;    
      Shape currentClip = g2.getClip();
      // Clipping to the 24 px cell cuts off any shape larger than the cell.
      g2.setClip(rect);
      
      ShapeContainer  container = components[i];
      Rectangle2D box = container.getBoundingBox();
      
      Color currentColor = g2.getColor();
      AffineTransform currentTransform = g2.getTransform();
      
      double rectCenterX = rect.getX() + rect.getWidth()*0.5; 
      double rectCenterY = rect.getY() + rect.getHeight()*0.5; 
      
      // The shift uses only half the bounding box size, not its x and y. For the cell at (12,12)
      // with centre (24,24) and a 10 by 20 box, the shift is (19, 14).
      double moveX = rectCenterX - box.getWidth()*0.5;
      double moveY = rectCenterY - box.getHeight()*0.5;
      
      g2.translate(moveX, moveY);
         container.drawShape(g);
      g2.translate(-moveX, -moveY);
      
      // Restoring the transform, colour and clip keeps paint's loop drawing the next frame in
      // panel coordinates with the panel-wide clip.
      g2.setTransform(currentTransform);
      g2.setColor(currentColor);
      g2.setClip(currentClip);      
   }   
   
//------------------------------------------
//--- dragGestureRecognized
//------------------------------------------

   public void dragGestureRecognized(DragGestureEvent e) 
   {
      // Uses the selection made by the mousePressed that began this drag.
      int index = getSelectedComponentByIndex();
      // a press beside every cell selects none, so there is nothing to drag
      if(index<0) return;
      ContainerManager manager = 
         dialog.getComponentManager().getContainerManager();
      
      // The drag carries a clone rather than the library entry itself.
      ShapeContainer container=manager.getContainer(index);
      TransferableComponent transfer=new TransferableComponent
        ((ShapeContainer)container.clone());
      // Starts the drag with the standard copy-drop cursor.
      e.startDrag(DragSource.DefaultCopyDrop,transfer);
   }

//------------------------------------------
//--- drop
//------------------------------------------

   public void drop(DropTargetDropEvent e) 
   {  ShapeContainer container;
   
      if(debug>0)
      System.out.println("ComponentLibPanel.drop called");
   
      // Only drops carrying the component flavor are accepted; anything else is rejected.
      if(e.isDataFlavorSupported
            (TransferableComponent.componentFlavor) ) 
      {  e.acceptDrop(DnDConstants.ACTION_COPY); 
         Transferable transferable=e.getTransferable();    
         // If the data can't be extracted, the drop is reported as failed and nothing changes.
         try 
         {  container = 
              (ShapeContainer)transferable.getTransferData
                 (TransferableComponent.componentFlavor);
         } 
         catch (Exception ex) 
         {  e.dropComplete(false);   
            return;  
         }
             
         // The location is relative to this panel and is tested against the grid's preferred size,
         // not the current component size.
         Point p=e.getLocation();
         Dimension dim=getPreferredSize();
         
         // a drop inside this panel reorders the components
         if(p.x>=0 && p.x<=dim.width && p.y>=0 && p.y<=dim.height)
         {
            if(debug>0)
            System.out.println
            ("** Warning drop point is inside ComponentLibPanel , drop p="+p);
            // Builds a release event at the drop point so mouseReleased can move the selected cell
            // to the gap that dragOver last set.
            MouseEvent event=new MouseEvent(
               this,MouseEvent.MOUSE_RELEASED,(new Date()).getTime(), 
               MouseEvent.BUTTON1_MASK, (int)(p.getX()), (int)(p.getY())
                 ,1, false );
            mouseReleased(event);
            // A reorder is reported as an unsuccessful drop.
            e.dropComplete(false);
            return;  
         }

         // A drop outside the grid area is reported as done, with no action in this panel.
         e.dropComplete(true);
      }
      else e.rejectDrop();  
   }

//------------------------------------------
//--- dragEnter
//------------------------------------------

   public void dragEnter(DropTargetDragEvent e) 
   {
   }
   public void dragExit(DropTargetEvent e) 
   {  // A drop elsewhere sends no release here, so the gap of this panel goes now; else the next
      // plain click would move its cell to it.
      gapIndex=-1;
      this.repaint();
   }
   public void dropActionChanged(DropTargetDragEvent e) 
   {
   }
  
//------------------------------------------
//--- dragOver
//------------------------------------------   
   public void dragOver(DropTargetDragEvent e) 
   {  if(debug>0)
      System.out.println("** dragOver pos="+e.getLocation()); 
      
      // While a drag-and-drop is under way this panel's drag handling is driven from here: each
      // dragOver becomes a synthetic event for mouseDragged, which reads only its x and y.
      Point p=e.getLocation();
      MouseEvent event=new MouseEvent(
         this,MouseEvent.MOUSE_RELEASED,(new Date()).getTime(), 
         MouseEvent.BUTTON1_MASK, (int)(p.getX()), (int)(p.getY())
         ,1, false );
       mouseDragged(event);
   }   

//------------------------------------------  
//--- MouseListener classes
//------------------------------------------
   public void mousePressed(MouseEvent e) 
   
   {  double X=e.getX();
      double Y=e.getY();
      Point2D startPoint=new Point2D.Double(X,Y);
      
      // A press between or beside cells clears the selection.
      int componentIndex=ptInside(startPoint);
      if(componentIndex>=0) selectedComponentIndex=componentIndex;
      else selectedComponentIndex=-1;
      
      // Blanks the dialog's message line on each press.
      dialog.showMessage(" ",Color.BLACK);      
      this.repaint();
   }
   public void mouseClicked(MouseEvent e) { }
   public void mouseEntered(MouseEvent e) { }
   public void mouseExited(MouseEvent e) { }
   public void mouseMoved(MouseEvent e) { }

//------------------------------------------
//--- mouseDragged
//------------------------------------------
   public void mouseDragged(MouseEvent e) 
   {
      double X=e.getX();
      double Y=e.getY();
      Point2D currentPoint=new Point2D.Double(X,Y);
      // The gap follows the pointer on every drag step and is repainted at once.
      gapIndex=getNearestGap(currentPoint);
      this.repaint();
   }

//------------------------------------------  
//--- mouseReleased
//------------------------------------------

   public void mouseReleased(MouseEvent e)  
   {    
////// move component
      if(selectedComponentIndex>=0 && gapIndex>=0)
      {  moveComponent(selectedComponentIndex, gapIndex);
           
         // Runs only when a cell is selected and a gap is set. The new order is written to the
         // library file right after each move.
         ComponentManager componentManager=
            dialog.getComponentManager();
         componentManager.writeComponentList();
            
         // Index of the moved cell after the move: gap 1 with selection 4 gives 1, gap 4 with
         // selection 4 (no move) gives 4, and gap 5 with selection 2 gives 4, because removal
         // shifts the later cells left.
         if(gapIndex<=selectedComponentIndex) 
                selectedComponentIndex=gapIndex;
         else selectedComponentIndex=gapIndex-1;
      }
      
      // The gap is cleared after every release, so a later plain click moves nothing.
      gapIndex=-1;       
      this.repaint();
   }
   
//------------------------------------------
//--- ptInside
//------------------------------------------   

   public int ptInside(Point2D point)  
   {  int i;
   
      int index=-1;
      // Cells don't overlap, so at most one matches; a point in a gap between cells gives -1.
      for(i=0;i<componentRects.length;i++)
      {
         if(componentRects[i].contains(point))
         {  index=i; 
         }  
      }
      return(index); 
   } 
   
//------------------------------------------
//--- getNearestGap
//------------------------------------------   

   public int getNearestGap(Point2D point)
   {
      int i;
      
      int index=-1;
      int side=-1;
      double dist1,dist2;
      // Any real edge distance is far below this start value, so the first row cell tested always
      // sets index.
      double distMin=100000;
      
      double X=point.getX();
      double Y=point.getY();
      for(i=0;i<componentRects.length;i++)
      {
         double x=componentRects[i].getX();
         double y=componentRects[i].getY();
         double w=componentRects[i].getWidth();
         double h=componentRects[i].getHeight();
         // Only cells whose row spans the pointer's Y (inclusive) are considered; a pointer
         // between rows or below the grid yields -1.
         if(Y<y) {continue;}
         if(Y>y+h) {continue;}
         
         // Distances to the cell's left and right edges. The strict test keeps the earlier
         // candidate on a tie. With cells at x=12 and x=48 and X=42, cell 0's right edge (36)
         // gives 6, and cell 1's left edge also gives 6 but doesn't replace it, so the gap is 1
         // either way.
         dist1=Math.abs(X-x);
         dist2=Math.abs(X-x-w);
         if(dist1<distMin) 
         {  distMin=dist1; index=i;
             side=0;
         }
         if(dist2<distMin) 
         {  distMin=dist2; index=i;
            side=1;
         }
      }
      
      int gapIndex=-1;
      // A nearest left edge gives the gap before that cell; a nearest right edge gives the gap
      // after it.
      if(index>=0 && side==0) gapIndex=index;
      if(index>=0 && side==1) gapIndex=index+1;
           
      if(debug>0)
      System.out.println("  -- nearest gap="+gapIndex+", X,Y="+X+","+Y);
      return(gapIndex);
   }

//------------------------------------------
//--- moveComponent
//------------------------------------------   
   
   private void moveComponent(int selectedComponentIndex, int gapIndex)
   {     
      // The manager moves the entry and repaints this panel; mouseReleased writes the file
      // afterwards.
      ComponentManager componentManager=
         dialog.getComponentManager();
         
      componentManager.moveComponent(selectedComponentIndex, gapIndex);
   }

} // end of class ComponentLibPanel

//-----------------------------------------------------------
