package util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is a internal data structure of each page that contains;
 * 1. Shape data list 
 * 2. view data of the page
 * 3. undo manager of the page
 * Ref. ViewData
 */
public class PageData implements Serializable
{
  /**
   * Fields are package-private; the list holds the shapes of this page.
   */
  ArrayList ContainerList = null;
  ViewData viewData = null;
  private UndoDrawManager undoDrawManager = null;
  static int debug = 0;
  
  public PageData(ArrayList containerList,ViewData viewData,
      UndoDrawManager undoDrawManager)
  {
    this.ContainerList = containerList ;
    this.viewData = viewData ;
    this.undoDrawManager = undoDrawManager;
  if(debug > 0)
    System.out.println("** PageData new UndoDrawManager="+undoDrawManager.toString());
  }
  
  public void setContainerList(ArrayList containerList)
  {
    this.ContainerList = containerList ;
  }
  public void setViewData(ViewData viewData)
  {
    this.viewData = viewData ;
  }
  public UndoDrawManager getUndoDrawManager()
  {
    // A missing manager is only logged; callers receive null.
    if(undoDrawManager == null)
      System.err.println("*** Error  PageData.undoDrawManager=null");
    return undoDrawManager;    
  }
  public String toString()
  {
    // Requires both ContainerList and viewData to be non-null.
    int size  = ContainerList.size();
    String str = "";
    str = "Num. of shapes="+size;
    str += "\n  - viewData: "+viewData.toString();
    return str;
  }
  
}
