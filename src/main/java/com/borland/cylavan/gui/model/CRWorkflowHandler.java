/*
 * Enforces a change request status workflow while the request is edited. initializeProperties
 * limits the Status choices to those reachable from the item's stored status. Each later Status
 * edit recomputes the allowed list and then calls statusValueChanged, which fills AddressedBy,
 * AddressedIn and Responsibility and enables or disables AddressedIn. The allowed moves are: NEW,
 * OPEN and IN_PROGRESS may go to any resolution; a resolution may reopen, stay, or advance to its
 * verified form; a verified status may advance to its closed form; a closed status may only
 * reopen. The session user ID is cached in m_userID and shared across status changes.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ChangeRequest;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.User;

/**
 * Code to enable/disable fields based on the fields workflow rules for
 * the selected status.
 *
 */
public class CRWorkflowHandler extends WorkflowHandler
{
   /**
    * Cached ID of the logged-in user, -1 until it has been looked up. It is reset to -1 when the
    * server cannot find that user, so the lookup is repeated on the next resolving status.
    */
   private int m_userID = -1;

   public void initializeProperties()
   {
      // Reads the status as stored on the item, so the first list of choices reflects where the
      // request currently stands.
      PropertyCollection pc = m_item.getType().getProperties();
      int initStatus = m_item.getIntegerValue(pc.find("Status"));
      Integer[] limits = getRestrictedStatus(initStatus);
      limitValues(m_item.getType().getProperties().find("Status"), limits);
   }

   protected void processPropertyChange(Property prop, Object value)
   {
      // Only Status edits carrying an Integer drive the workflow; edits to other properties and
      // non-Integer values are ignored.
      if (prop.getName().equals("Status") && value instanceof Integer)
      {
         int val = ((Integer) value).intValue();
         Integer[] limits = getRestrictedStatus(val);
         limitValues(prop, limits);
         // The new limits are applied before the dependent fields are updated.
         statusValueChanged(val);
      }
   }

   // override isRequired in this method for properties that
   // are always required.  (property editors will mark the label
   // as required) i.e. whenever the property is edited it should
   // be highlighted as a required field.
   public boolean isRequired(Property prop)
   {
      // Status and Synopsis are always required; every other property returns false here.
      if ("Status".equals(prop.getName()))
      {
         return true;
      }
      else if ("Synopsis".equals(prop.getName()))
      {
         return true;
      }
      return false;
   }

   /**
    * Returns the status IDs selectable from stat, and stat itself is always among them when it is
    * recognised; an unrecognised ID gives an empty array. For example, FIXED gives [OPEN, FIXED,
    * VERIFIED_FIXED].
    */
   public Integer[] getRestrictedStatus(int stat)
   {
      Integer[] result = new Integer[0];
      // NEW may stay NEW, move to OPEN, or move to any of the six resolutions; IN_PROGRESS is not
      // offered from NEW.
      if (stat == ChangeRequest.Status.NEW.getID())
      {
         result = new Integer[8];
         result[0] = new Integer(ChangeRequest.Status.NEW.getID());
         result[1] = new Integer(ChangeRequest.Status.OPEN.getID());
         result[2] = new Integer(ChangeRequest.Status.CANNOT_REPRODUCE.getID());
         result[3] = new Integer(ChangeRequest.Status.AS_DESIGNED.getID());
         result[4] = new Integer(ChangeRequest.Status.FIXED.getID());
         result[5] = new Integer(ChangeRequest.Status.DOCUMENTED.getID());
         result[6] = new Integer(ChangeRequest.Status.IS_DUPLICATE.getID());
         result[7] = new Integer(ChangeRequest.Status.DEFERRED.getID());
      }
      else if (stat == ChangeRequest.Status.OPEN.getID() || stat == ChangeRequest.Status.IN_PROGRESS.getID())
      {
         // OPEN and IN_PROGRESS share one list of eight; NEW is absent from it, so a request
         // cannot return to NEW.
         result = new Integer[8];
         result[0] = new Integer(ChangeRequest.Status.OPEN.getID());
         result[1] = new Integer(ChangeRequest.Status.IN_PROGRESS.getID());
         result[2] = new Integer(ChangeRequest.Status.CANNOT_REPRODUCE.getID());
         result[3] = new Integer(ChangeRequest.Status.AS_DESIGNED.getID());
         result[4] = new Integer(ChangeRequest.Status.FIXED.getID());
         result[5] = new Integer(ChangeRequest.Status.DOCUMENTED.getID());
         result[6] = new Integer(ChangeRequest.Status.IS_DUPLICATE.getID());
         result[7] = new Integer(ChangeRequest.Status.DEFERRED.getID());
      }
      else if (stat == ChangeRequest.Status.CANNOT_REPRODUCE.getID() || stat == ChangeRequest.Status.AS_DESIGNED.getID() || stat == ChangeRequest.Status.FIXED.getID() || stat == ChangeRequest.Status.DOCUMENTED.getID() || stat == ChangeRequest.Status.IS_DUPLICATE.getID() || stat == ChangeRequest.Status.DEFERRED.getID())
      {
         // A resolution may reopen, stay, or be verified; for example, DEFERRED gives [OPEN,
         // DEFERRED, VERIFIED_DEFERRED].
         result = new Integer[3];
         result[0] = new Integer(ChangeRequest.Status.OPEN.getID());
         result[1] = new Integer(stat);
         result[2] = new Integer(getVerifiedState(stat));
      }
      else if (stat == ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID() || stat == ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID() || stat == ChangeRequest.Status.VERIFIED_FIXED.getID() || stat == ChangeRequest.Status.VERIFIED_DOCUMENTED.getID() || stat == ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID() || stat == ChangeRequest.Status.VERIFIED_DEFERRED.getID())
      {
         // A verified status may reopen, stay, or close; for example, VERIFIED_FIXED gives [OPEN,
         // VERIFIED_FIXED, CLOSED_FIXED].
         result = new Integer[3];
         result[0] = new Integer(ChangeRequest.Status.OPEN.getID());
         result[1] = new Integer(stat);
         result[2] = new Integer(getClosedState(stat));
      }
      else if (stat == ChangeRequest.Status.CLOSED_CANNOT_REPRODUCE.getID() || stat == ChangeRequest.Status.CLOSED_AS_DESIGNED.getID() || stat == ChangeRequest.Status.CLOSED_FIXED.getID() || stat == ChangeRequest.Status.CLOSED_DOCUMENTED.getID() || stat == ChangeRequest.Status.CLOSED_IS_DUPLICATE.getID() || stat == ChangeRequest.Status.CLOSED_DEFERRED.getID())
      {
         // A closed status has no further step, so the only choices are to reopen it or keep it.
         result = new Integer[2];
         result[0] = new Integer(ChangeRequest.Status.OPEN.getID());
         result[1] = new Integer(stat);
      }

      return result;
   }

   /**
    * Maps each of the six resolutions to its verified form; any other ID comes back unchanged, so
    * VERIFIED_FIXED returns VERIFIED_FIXED.
    */
   public int getVerifiedState(int current)
   {
      if (current == ChangeRequest.Status.CANNOT_REPRODUCE.getID()) return ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID();
      else if (current == ChangeRequest.Status.AS_DESIGNED.getID()) return ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID();
      else if (current == ChangeRequest.Status.FIXED.getID()) return ChangeRequest.Status.VERIFIED_FIXED.getID();
      else if (current == ChangeRequest.Status.DOCUMENTED.getID()) return ChangeRequest.Status.VERIFIED_DOCUMENTED.getID();
      else if (current == ChangeRequest.Status.IS_DUPLICATE.getID()) return ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID();
      else if (current == ChangeRequest.Status.DEFERRED.getID()) return ChangeRequest.Status.VERIFIED_DEFERRED.getID();
      else return current;
   }

   /**
    * Maps each verified status to its closed form; any other ID comes back unchanged.
    */
   public int getClosedState(int current)
   {
      if (current == ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID()) return ChangeRequest.Status.CLOSED_CANNOT_REPRODUCE.getID();
      else if (current == ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID()) return ChangeRequest.Status.CLOSED_AS_DESIGNED.getID();
      else if (current == ChangeRequest.Status.VERIFIED_FIXED.getID()) return ChangeRequest.Status.CLOSED_FIXED.getID();
      else if (current == ChangeRequest.Status.VERIFIED_DOCUMENTED.getID()) return ChangeRequest.Status.CLOSED_DOCUMENTED.getID();
      else if (current == ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID()) return ChangeRequest.Status.CLOSED_IS_DUPLICATE.getID();
      else if (current == ChangeRequest.Status.VERIFIED_DEFERRED.getID()) return ChangeRequest.Status.CLOSED_DEFERRED.getID();
      else return current;
   }

   /**
    * Compares the new status with the status stored on m_item to decide Responsibility.
    * AddressedIn is disabled only when the new status is OPEN or NEW.
    */
   public void statusValueChanged(int status)
   {
      // set the state of properties that are handled in a special manner per status.
      boolean disableAddrIn = false;

      // pc is used only to read the item's current values; every write goes through
      // propertyChanged.
      PropertyCollection pc = m_item.getType().getProperties();
      if (status == ChangeRequest.Status.OPEN.getID() || status == ChangeRequest.Status.NEW.getID())
      {
         // leave Addressedby and Addressedin blank
         propertyChanged(m_item.getType().getProperties().find("AddressedBy"), new Integer(-1));
         propertyChanged(m_item.getType().getProperties().find("AddressedIn"), new Integer(-1));

         disableAddrIn = true;
         // This is the stored status before the edit, so it tells which status the request is
         // moving from.
         int initStatus = m_item.getIntegerValue(pc.find("Status"));
         if (initStatus == ChangeRequest.Status.NEW.getID()
           || initStatus == ChangeRequest.Status.DEFERRED.getID()
           || initStatus == ChangeRequest.Status.VERIFIED_DEFERRED.getID()
           || initStatus == ChangeRequest.Status.CLOSED_DEFERRED.getID())
         {
            // responsibility is left unchanged
         }
         else if (initStatus == ChangeRequest.Status.OPEN.getID())
         {
            // we transitioned from open to open.
            propertyChanged(m_item.getType().getProperties().find("Responsibility"), new Integer(m_item.getIntegerValue(pc.find("Responsibility"))));
         }
         else // was some state other than NEW of OPEN
         {
            // initStatus is not NEW therefore it has addressedBy and Responsibility values.
            // put addressedBy value in Responsibility
            propertyChanged(m_item.getType().getProperties().find("Responsibility"), new Integer(m_item.getIntegerValue(pc.find("AddressedBy"))));
         }
      }
      else if (status == ChangeRequest.Status.CANNOT_REPRODUCE.getID()
              || status == ChangeRequest.Status.AS_DESIGNED.getID()
              || status == ChangeRequest.Status.IS_DUPLICATE.getID())
      {
         // Addressedby = name of logged in user
         // Responsibility = EnteredBy property
         if (m_userID == -1)
         {
            // findUser confirms that the server knows the session user; if it does not, -1 is
            // written to AddressedBy instead of that user's ID.
            Server server = m_item.getServer();
            int id = server.getSession().getUser().getID();
            m_userID = id;
            User user = server.findUser(id);
            if (user == null)
            {
               m_userID = -1;
            }
         }
         // For example, moving to CANNOT_REPRODUCE with the user found sets AddressedBy to that
         // user's ID and copies EnteredBy into Responsibility.
         propertyChanged(m_item.getType().getProperties().find("AddressedBy"), new Integer(m_userID));
         propertyChanged(m_item.getType().getProperties().find("Responsibility"), new Integer(m_item.getIntegerValue(pc.find("EnteredBy"))));
      }
      else if (status == ChangeRequest.Status.FIXED.getID() || status == ChangeRequest.Status.DOCUMENTED.getID())
      {
         // Same user lookup and caching as in the branch above.
         if (m_userID == -1)
         {
            Server server = m_item.getServer();
            int id = server.getSession().getUser().getID();
            m_userID = id;
            User user = server.findUser(id);
            if (user == null)
            {
               m_userID = -1;
            }
         }
         propertyChanged(m_item.getType().getProperties().find("AddressedBy"), new Integer(m_userID));
         // Unlike the branch above, FIXED and DOCUMENTED also set AddressedIn, to -2.
         propertyChanged(m_item.getType().getProperties().find("AddressedIn"), new Integer(-2));
         propertyChanged(m_item.getType().getProperties().find("Responsibility"), new Integer(m_item.getIntegerValue(pc.find("EnteredBy"))));
      }
      else if (status == ChangeRequest.Status.DEFERRED.getID())
      {
         // responsibility = enteredby
         propertyChanged(m_item.getType().getProperties().find("Responsibility"), new Integer(m_item.getIntegerValue(pc.find("EnteredBy"))));
      }

      // Any status other than OPEN or NEW re-enables AddressedIn, including DEFERRED and statuses
      // that matched no branch and changed no values.
      Property prop = m_item.getType().getProperties().find("AddressedIn");
      if (disableAddrIn)
      {
         enableProperty(prop, false);
      }
      else
      {
         // status is something other than open or new therefore don't disable addressedIn
         enableProperty(prop, true);
      }
   }
}
