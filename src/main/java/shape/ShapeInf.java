/*
 * Serializable pairing of a string id with an arbitrary object, both set once in the constructor.
 */
package shape;

import java.io.Serializable;

public class ShapeInf implements Serializable {

  String id = "";

  Object inf = null;

  public ShapeInf(String id, Object inf){
    this.id = id;
    this.inf = inf;
  }

  public String getId(){
    return id;
  }

  public Object getObject(){
    return inf;
  }
}
