/*
 * Holds the component library as a ContainerManager list and stores it with Java serialization
 * through DrawFileIo in a file named ComponentLibrary in the working directory. readComponentList
 * loads the list, first creating an empty file if none exists. writeComponentList overwrites the
 * file with the current list. moveComponent reorders one entry and repaints the dialog's panel;
 * the panel then calls writeComponentList to keep the file in step.
 */
package shapeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import shape.ShapeContainer;

import util.ContainerManager;
import util.DrawFileIo;

//-----------------------------------------------------------
//--- class ComponentManger
//-----------------------------------------------------------

class ComponentManager
{
   ComponentLibDialog  dialog;
   
   /**
    * The live list shown by ComponentLibPanel; set once here and only its contents change.
    */
   ContainerManager    containerManager=null;
   DrawFileIo          drawFileIo=null;
   String              filePath="";
   /**
    * Version tag written ahead of the list on each save.
    */
   String              version="ver0.0";
   int                 debug=0;

//----------------------------------------    
//--- constructor
//----------------------------------------

   public ComponentManager(ComponentLibDialog dialog) 
   {
       this.dialog=dialog;
       containerManager=new ContainerManager();
       drawFileIo=new DrawFileIo();
       
       // An empty-path File resolves to the current working directory, so the library file lives
       // there.
       File file=new File("");   
       String currentPath=file.getAbsolutePath();
       filePath=currentPath+"/ComponentLibrary"; 
   }
   
//----------------------------------------  
//--- getContainerManager
//----------------------------------------

   public ContainerManager getContainerManager() 
   {  return(containerManager); }

//----------------------------------------  
//--- writeComponentList
//----------------------------------------

   public void writeComponentList()  
   {
      // The whole list is written on every save, not just the change.
      ArrayList containerList=containerManager.getContainerList();
     
      // Rewrites the whole file with the current list and closes it; errors are only printed.
      try(ObjectOutputStream out= 
           new ObjectOutputStream(new FileOutputStream(filePath)))
      {
         drawFileIo.writeContainerList(0, out, version, containerList);  
      } 
      catch(Exception e)
      {   System.err.println(
             "*** Error ComponentManager.writeContainerList e="+e);
          e.printStackTrace();
      }
   }

//----------------------------------------  
//--- readComponentList
//----------------------------------------

   public void readComponentList()  
   {
      ArrayList containerList;
     
      // A missing file is created empty so later saves have a file to overwrite.
      File file=new File(filePath);
      if(!file.isFile())
      {
         try
         {
            file.createNewFile();
         }
         catch(Exception e)
         {   System.err.println(
             "*** Error: File.createNewFile e="+e);
         }
      }
         
      // the file is closed also when the stream creation throws
      try(FileInputStream fileIn=new FileInputStream(filePath))
      {
         // An empty file has no serialization header, so this constructor throws; the catch
         // reports an empty library and leaves the current list unchanged.
         ObjectInputStream in=new ObjectInputStream
             (fileIn);
         containerList=drawFileIo.readContainerList(0, in);
       
         // Replaces the list only after the whole file has been read.
         containerManager.setContainerList(containerList);
      } 
      catch(Exception e)
      {   System.out.println(
           "*** Message: Componentlib is empty, e="+e);
      }
      
      
   }
  
//----------------------------------------
//--- moveComponent
//----------------------------------------

   public void moveComponent(int selectedComponentIndex, int moveTo) 
   {   
      if(debug>0)
      System.out.println("ComponentManager moveComponent gapIndex="
        +moveTo+", selectedIndex="+selectedComponentIndex);
        
      ShapeContainer selectedContainer=
         containerManager.getContainer(selectedComponentIndex);
         
      // A gap equal to the size means after the last entry, so the entry is removed and appended.
      if(moveTo==containerManager.size()) 
      {   
         containerManager.deleteContainer(selectedContainer);
         containerManager.addContainer(selectedContainer);
      }
      else
      {
         containerManager.deleteContainer(selectedContainer);
         int targetIndex=moveTo;
         // Removing an entry that lies before the gap shifts the gap down by one. With five
         // entries, moving entry 1 to gap 4 removes it, targets index 3, and it lands just before
         // the old entry 4.
         if(selectedComponentIndex<moveTo) targetIndex--;
         containerManager.addContainer(targetIndex, selectedContainer);
      } 
      // Repaints the panel so it rebuilds its cells for the new order.
      dialog.getComponentLibPanel().repaint();
   }
   
} // end of class ComponentManger
 
//-----------------------------------------------------------
