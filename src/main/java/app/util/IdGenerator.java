/*
 * Builds ids from per-name counters held in one static map shared by every caller. For example,
 * nextId("x", "a") returns "xa0" and the next call returns "xa1". The prefix is not part of the
 * counter key.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class IdGenerator {

   public static void clear() {
      counters.clear();
   }

   /**
    * Stores null rather than removing the key, and nextId treats null as absent, so the next id
    * for this name starts again at 0.
    */
   public static void resetCounter(String name) {
      if (counters.get(name) != null) {
         counters.put(name, null);
      }
   }

   public static String nextId(String prefix, String name) {
      Integer number = (Integer)counters.get(name);
      if (number == null) {
         counters.put(name, new Integer(0));
      }

      number = (Integer)counters.get(name);
      String value = name + number.toString();
      number = new Integer(number.intValue() + 1);
      counters.put(name, number);
      prefix = (prefix == null) ? "" : prefix;

      return prefix + value;
   }

   private static Map counters = new HashMap();
}
