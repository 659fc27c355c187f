/*
 * Holds what a paste brings in: either shape elements, whose first element gives the id and the
 * "fileName:page" they came from, or an external image identified by a sum of its pixels. On each
 * paste, getCurrentShiftCount compares the file and page that FileIo shows now with the origin and
 * with the last paste target. While the user keeps pasting onto the origin page or onto the last
 * target, the count grows; anywhere else it drops to 0 and the new target is recorded.
 */
package util;

import DrawTop.ObjectTable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import shape.SerializableElement;

/** 
 *  This is passed by paste sequence of the clipboard where 
 *  allows paste both internal object and external object.
 */
public class PasteContainer implements Serializable,Cloneable
{
  /**
   * Stays null for an image, so an image paste never matches its origin page.
   */
  String originalFileName = null; // Draw file name on which contents were created. 
  int originalPage = 0;
  boolean newContents = false;
  /**
   * Null until the first paste records a target, so pasteToSameFilePage is false before then.
   */
  String pastedFileName = null;
  int pastedPage = 0;
  /**
   * Offset count of the last paste; getCurrentShiftCount reads and updates it.
   */
  int shiftCount = 0;
  String id = ""; // internal Id
  SerializableElement[] sElements = null;
  BufferedImage image = null; // external object
  
  int debug = 0;
  
  /** new constructor for its content-type */
  public PasteContainer(SerializableElement[] sElements)
  {
    this.sElements = sElements;
    newContents = true;
    // sElements must hold at least one element, since element 0 supplies the id and the origin.
    id ="SerializableElement - "+sElements[0].date;
    // "fileName:page" of the first element
    String fileNameAndPage = sElements[0].fileNameAndPage;
    // lastIndexOf splits at the last colon, so a path holding colons stays whole: "C:\d\a.draw:2"
    // gives file "C:\d\a.draw" and page 2. With no colon, substring(0, -1) throws, and a
    // non-numeric page makes parseInt throw.
    int index = fileNameAndPage.lastIndexOf(":");
    String fileName = fileNameAndPage.substring(0,index);
    String page = fileNameAndPage.substring(index + 1,fileNameAndPage.length());  
    originalFileName = fileName;
    originalPage = Integer.parseInt(page);
    shiftCount = 0;
     
  }

  /** new constructor for external bufferedImage */
  public PasteContainer(BufferedImage bufferedImage)
  {
    this.newContents = true;
    id = "Image - "+createImageId(bufferedImage);
    shiftCount = 0;
    image = bufferedImage;
    if(debug > 0)
      System.out.println("** TransferableElement id="+id);
  }
   
  public String toString()
  {
    String str = "";
     
    str += "shiftCount="+shiftCount+", newContents="+newContents;
    str += ", Id="+id +", newContents="+newContents+", shiftCount="+ shiftCount;
    str += "\n  page="+originalPage +", file name=" + originalFileName;
    str += "\n  pastedPage="+pastedPage +", paste file name=" + pastedFileName;
    
    if(sElements!=null && sElements.length > 0)
    {
      str += "\n  ";
      for(int i=0; i < sElements.length; i++)
      {
        str += sElements[i].shapeId;
        if(i != sElements.length - 1)
          str += ", ";
      }
    }
    if(image!=null)
      str += "\n  image="+image;
    return str;
  }

  /** Creates a pasted image Id for the identification. */
  private long createImageId(BufferedImage bufferedImage)
  {
    int w = bufferedImage.getWidth(null);
    int h = bufferedImage.getHeight(null);
    long id = 0; 
    // Sums the signed ARGB ints of the middle row and the middle column, so the centre pixel is
    // counted twice. For a 3x2 image, wm=1 and hm=1: it adds pixels (0,1), (1,1), (2,1), then
    // (1,0), (1,1). The same picture always gives the same id.
    int wm = (int)(w * 0.5);
    int hm = (int)(h * 0.5);
    for(int i=0; i < w;i++)
    {
      id +=  bufferedImage.getRGB(i, hm);
    }
    for(int i=0; i < h;i++)
    {
      id +=  bufferedImage.getRGB(wm, i);
    }
    return id;
    
  }
  
  public boolean isNewContents()
  {
    return newContents;
  }
  
  public void setNewContents(boolean newContents)
  {
    this.newContents = newContents;
  }
  
  public String getId()
  {
    return id;
  }
  
  public String getOriginalFileName()
  {
    return originalFileName;
  }
  
  public int getOriginalPage()
  {
    return originalPage; 
  }

  public String getPastedFileName()
  {
    return pastedFileName;
  }
  
  public void setPastedFileName(String pastedFileName)
  {
    this.pastedFileName = pastedFileName;
  }
  
  public int getPastedPage()
  {
    return pastedPage; 
  }
  
  public void setPastedPage(int pastedPage)
  {
    this.pastedPage = pastedPage;
  }
  
  public int getShiftCount()
  {
    return shiftCount;
  }
  
  public void setShiftCount(int shiftCount)
  {
    this.shiftCount = shiftCount;
  }
  
  public SerializableElement[] getElementList()
  {
    return sElements;
  }
  
  public Image getImage()
  {
    return image;
  }
 
  /**  Returns a current paste count for the shift (offset). 
   */
  protected int getCurrentShiftCount() 
  {
    FileIo fileIo = ObjectTable.getFileIo();
    String currentFileName = fileIo.getCurrentFileName();
    int currentPage = fileIo.getCurrentPage();
   
    int shiftCount = getShiftCount();
    boolean pasteToOriginalFilePage = pasteToOriginalFilePage();
    boolean pasteToSameFilePage = pasteToSameFilePage();
    
    // The origin check comes first. After copying on page 2 of a.draw, three pastes there give 1,
    // 2, 3. One paste on page 3 gives 0 and records page 3, and a second gives 1. Back on page 2
    // the count goes on from the stored value, giving 2.
    if(pasteToOriginalFilePage) {
      shiftCount++;
      setShiftCount(shiftCount);
      setPastedFileName(currentFileName);
      setPastedPage(currentPage);
      
    } else if(pasteToSameFilePage) {
      shiftCount++;
      setShiftCount(shiftCount);
      
    } else {
      shiftCount = 0;
      setShiftCount(shiftCount);
      setPastedFileName(currentFileName);
      setPastedPage(currentPage);
    }      
      
    if(debug>0)
    {
      System.out.println("++ Edit.getPasteCount shiftCount="+ shiftCount  
          + ", pasteToOriginalFilePage="+pasteToOriginalFilePage
        +", pasteToSameFilePage="+pasteToSameFilePage);
    }
    return shiftCount;
  }
  
 
  
  // Returns true if pasted page==originalPage otherwise false
  protected boolean pasteToOriginalFilePage() 
  {
    FileIo fileIo = ObjectTable.getFileIo();
    String currentFileName = fileIo.getCurrentFileName();
    int currentPage = fileIo.getCurrentPage();
    
    String originalFileName = getOriginalFileName();
    int originalPage = getOriginalPage();

    boolean same = false;
    // An unnamed drawing has path "", so it matches only an origin whose file name part is also
    // "".
    if(currentFileName.equals(originalFileName))
        if(originalPage == currentPage)
          same = true;          
    return same;
  }
  
  // Returns true if the current file and page are those of the last paste
  protected boolean pasteToSameFilePage() 
  {
    FileIo fileIo = ObjectTable.getFileIo();
    String currentFileName = fileIo.getCurrentFileName();
    int currentPage = fileIo.getCurrentPage();
    
    String pastedFileName = getPastedFileName();
    int pastedPage = getPastedPage();

    boolean same = false;
    if(currentFileName.equals(pastedFileName))
        if(pastedPage == currentPage)
          same = true;          
    return same;
  }
 
}
