/*
 * Pairs a live Connection with a copy taken when the container is built, tagged by an id string
 * and a depth. The copy comes from Connection.clone, which clones both containers, so later
 * parameter changes on the live connection don't reach it.
 */
package shapeUtil;

public class ConnectionContainer
{
   /**
    * The id is returned by getId but left out of toString.
    */
   String      id="";
   int         depth=0;
   
   Connection  connection=null;
   Connection  initialConnection=null;

//-------------------------------------------------------
//--- constructor
//-------------------------------------------------------

   public ConnectionContainer(String id, int depth, Connection connection)
   {
      this.id=id;
      this.depth=depth;
      
      this.connection=connection;
      // The connection must be non-null here, since clone is called on it at once.
      initialConnection=(Connection)(connection.clone());
   }
   
//-------------------------------------------------------
//--- getId
//-------------------------------------------------------

   public String getId() { return(id); }

//-------------------------------------------------------
//--- getDepth
//-------------------------------------------------------

   public int getDepth() { return(depth); }

//-------------------------------------------------------
//--- getConnection
//-------------------------------------------------------

   public Connection getConnection() { return(connection); }

//-------------------------------------------------------
//--- getInitialConnection
//-------------------------------------------------------

   public Connection getInitialConnection() { return(initialConnection); }

//-------------------------------------------------------
//--- toString
//-------------------------------------------------------

   public String toString() 
   {
      // Includes the depth and the live connection only, not the id or the initial copy.
      String result="ConnectionContainer";      
      
      result=result
        +" , depth="+depth
        +" , connection="+connection.toString();
      
      return(result); 
   }   
}
