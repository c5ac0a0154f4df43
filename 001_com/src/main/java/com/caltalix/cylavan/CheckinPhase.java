/*
 * Wraps an internal checkin phase in a public handle and publishes a fixed set of phase constants,
 * each built from the matching internal constant; name, text, equality and hash all come from the
 * wrapped object.
 */
package com.caltalix.cylavan;

/**
 * Identifies a phase of a checkin operation.
 */
public final class CheckinPhase {

   protected com.borland.cylavan.impl.CheckinPhase m_wrap = null;
   public com.borland.cylavan.impl.CheckinPhase unwrap() { return m_wrap; }
   private CheckinPhase(com.borland.cylavan.impl.CheckinPhase core) { m_wrap = core; }
   public static CheckinPhase wrap(com.borland.cylavan.impl.CheckinPhase core) {
      // A null core gives null rather than a handle around nothing.
      if (core == null) return null;
      // Each call builds a new wrapper, so two handles on the same core are distinct objects.
      CheckinPhase peer = new CheckinPhase(core);
      return peer;
   }

      
   /**
    * A phase wrapped elsewhere is a different object from these constants, so compare phases with
    * equals rather than ==.
    */
   public static final CheckinPhase PRE_PROCESSING = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.PRE_PROCESSING);
   public static final CheckinPhase UPLOADING_CONTENT = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.UPLOADING_CONTENT);
   public static final CheckinPhase COMMITTING_CHANGES = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.COMMITTING_CHANGES);
   public static final CheckinPhase LINKING = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.LINKING);
   public static final CheckinPhase POST_PROCESSING = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.POST_PROCESSING);
   public static final CheckinPhase ABORTING_CHANGES = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.ABORTING_CHANGES);
   public static final CheckinPhase CANCELED = CheckinPhase.wrap(com.borland.cylavan.impl.CheckinPhase.CANCELED);

   public String getName()
   {
      return unwrap().getName();
   }


   public String toString()
   {
      return unwrap().toString();
   }


   public boolean equals(Object obj)
   {
      // instanceof also rejects null, so unwrap is only reached for another CheckinPhase.
      if (!(obj instanceof com.caltalix.cylavan.CheckinPhase))
         return false;
      return unwrap().equals(((CheckinPhase) obj).unwrap());
   }


   public int hashCode()
   {
      // Hashing the wrapped core keeps equal handles in the same hash bucket.
      return unwrap().hashCode();
   }


}
