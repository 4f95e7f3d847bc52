/*
 * Calls methods on wrapped Java objects by reflection through one shared instance. invoke calls a
 * no-argument method. invokeWithArgs converts each Value argument to a Java object with the
 * factory and maps wrapper classes to primitive classes with unwrapPrimitive. It then resolves the
 * method through findMethod, which tries an exact match first and then a loose match using
 * matchesTypes. Reflection failures are printed and the method returns null instead of throwing.
 */
package app.util;

import app.core.ValueFactory;
import app.core.Value;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;
import app.value.ObjectValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodInvoker {

   // Each argument type must match the parameter type, equal it, or implement it directly.
   protected boolean matchesTypes(Class[] argTypes, Class[] paramTypes) {
      Assert.check(argTypes != null && paramTypes != null);
      if (argTypes.length != paramTypes.length) {
         return false;
      }

      int i = 0;
      while (i < argTypes.length) {
         // When both arrays are empty the loop body never runs, so zero-argument lists match
         // without loading the class.
         if (anyType == null) {
            anyType = loadClass(decode(""));
         }

         if (paramTypes[i] == anyType) { i = i + 1; continue; }
         if (argTypes[i] == paramTypes[i]) { i = i + 1; continue; }

         boolean found = false;
         Class[] interfaces = argTypes[i].getInterfaces();
         for (int j = 0; j < interfaces.length; j++) {
            if (interfaces[j] == paramTypes[i]) {
               found = true;
            }
         }

         if (found == false) {
            return false;
         }

         i = i + 1;
      }

      return true;
   }

   /**
    * An exact lookup is tried first. On failure, the first public method with this name whose
    * parameters pass matchesTypes wins, in the order getMethods returns them. If none passes, the
    * original exception is rethrown.
    */
   private Method findMethod(String name, Class clazz, Class[] args) throws NoSuchMethodException {
      try {
         return clazz.getMethod(name, args);
      }
      catch (NoSuchMethodException e) {
         Method[] methods = clazz.getMethods();
         for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (!method.getName().equals(name)) {
               continue;
            }

            Class[] methodArgs = method.getParameterTypes();
            if (matchesTypes(args, methodArgs)) {
               return method;
            }
         }

         throw e;
      }
   }

   /**
    * Returns the primitive class when the class name equals one of five decoded names, so an exact
    * getMethod lookup can find methods declared with primitive parameters. Any other class is
    * returned unchanged.
    */
   public Class unwrapPrimitive(Class argType) {
      String name = argType.getName();
      if (decode("").equals(name)) {
         return int.class;
      }
      else if (decode("").equals(name)) {
         return double.class;
      }
      else if (decode("").equals(name)) {
         return boolean.class;
      }
      else if (decode("").equals(name)) {
         return long.class;
      }
      else if (decode("").equals(name)) {
         return float.class;
      }

      return argType;
   }

   /**
    * A null return from the method is passed to the factory as is, unlike invokeWithArgs, which
    * skips conversion for null.
    */
   public Value invoke(ObjectValue object, String method, ValueFactory factory) {
      try {
         Class clazz = object.getObject().getClass();
         Method myMethod = clazz.getMethod(method);

         Object value = myMethod.invoke(object.getObject());
         return factory.toValue(value, object.getType().getUri());
      }
      catch (NoSuchMethodException e) {
         e.printStackTrace();
      }
      catch (IllegalAccessException e) {
         e.printStackTrace();
      }
      catch (InvocationTargetException e) {
         e.printStackTrace();
      }

      return null;
   }

   public Value invokeWithArgs(ObjectValue object, String method, List args, ValueFactory factory) {
      try {
         Class clazz = object.getObject().getClass();

         List actuals = new ArrayList(args.size());
         for (int i = 0; i < args.size(); i++) {
            Value value = (Value)args.get(i);
            actuals.add(factory.toJavaValue(value));
         }

         Class[] types = new Class[actuals.size()];
         for (int i = 0; i < actuals.size(); i++) {
            // A null converted argument throws NullPointerException here, which none of the catch
            // blocks handle.
            Class objectType = actuals.get(i).getClass();
            types[i] = unwrapPrimitive(objectType);
         }

         Method myMethod = findMethod(method, clazz, types);
         // The array holds the converted objects, so reflection unboxes wrapper values for
         // primitive parameters.
         Object value = myMethod.invoke(object.getObject(), actuals.toArray());

         Value result = null;
         if (value != null) {
            result = factory.toValue(value, object.getType().getUri());
         }

         return result;
      }
      catch (NoSuchMethodException e) {
         e.printStackTrace();
         log.error(decode("") + e.getMessage());
      }
      catch (IllegalAccessException e) {
         e.printStackTrace();
         log.error(decode("") + e.getMessage());
      }
      catch (InvocationTargetException e) {
         e.printStackTrace();
         log.error(decode("") + e.getMessage());
      }

      return null;
   }

   protected MethodInvoker() {
      super();
   }

   /**
    * The instance is created eagerly when the class loads. The protected constructor still allows
    * subclasses.
    */
   public static MethodInvoker getInstance() {
      return instance;
   }

   // Parameter type that accepts any argument type; loaded on first use.
   static Class anyType;
   private static MethodInvoker instance = new MethodInvoker();
   private GuardedLog log = LogManager.getInstance().getLogger(this);

   /**
    * Wraps the checked ClassNotFoundException in an unchecked error, so matchesTypes can call this
    * without declaring any exception.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Decodes an encoded string literal with a repeating five-value XOR key.
   private static String decode(String s) {
      // Position n uses key entry n mod 5, and applying the function twice returns the input
      // because XOR with the same value undoes itself.
      int n;
      char[] c;
      for (n = 0, c = s.toCharArray(); n < c.length; n++) {
         c[n] = (char)(c[n] ^ (char)((n % 5 == 0 ? 0x4a : n % 5 == 1 ? 0x01 : n % 5 == 2 ? 0x7f : n % 5 == 3 ? 0x15 : 0x2b)));
      }

      return new String(c);
   }
}
