/*
 * Forwards each static call to the same-named implementation class, catching only RuntimeException
 * and throwing the result of Server.wrap instead.
 */
package com.caltalix.cylavan;

/**
 * Static access to the client application's name and description.
 */
public class ClientApplication
{


  public static String getName()
  { 
    try {
      return com.borland.cylavan.impl.ClientApplication.getName();
    } catch(RuntimeException e){
      throw Server.wrap(e);      
    }    
  }
  /**
   * nameIn is passed through unchecked, so null handling rests with the implementation.
   */
  public static void setName(String nameIn)
  {
    try {
      com.borland.cylavan.impl.ClientApplication.setName(nameIn);
    } catch(RuntimeException e){
      throw Server.wrap(e);      
    }    
  }
  public static String getDescription(){
    try { 
      return com.borland.cylavan.impl.ClientApplication.getDescription();
    } catch(RuntimeException e){ 
      throw Server.wrap(e);       
    }     
  } 

  
  /**
   * Private, so the class is never instantiated.
   */
  private ClientApplication(){}
    
}
