package com.caltalix.cylavan;

import com.borland.cylavan.impl.Application;

/**
 * Static access to the client application's name and description.
 */
public class ClientApplication
{


  public static String getName()
  { 
    try {
      return Application.getDefaultName();
    } catch(RuntimeException e){
      throw Server.wrap(e);      
    }    
  }
  public static void setName(String nameIn)
  {
    try {
      Application.setDefaultName(nameIn);
    } catch(RuntimeException e){
      throw Server.wrap(e);      
    }    
  }
  public static String getDescription(){
    try { 
      // A new Application is built on every call, so the description comes from a fresh instance,
      // not from one kept here.
      return new Application().getDescription();   
    } catch(RuntimeException e){ 
      throw Server.wrap(e);       
    }     
  } 

  
  private ClientApplication(){}
    
}
