/*
 * Looks up classes, constructors, methods and fields through reflection and uses them, walking
 * superclasses up to but not including Object and opening private members with setAccessible. In
 * callMethod, getArgTypes turns the arguments into runtime types, findMethod tries an exact
 * declared match and then a loose match through paramTypesMatch, and invokeMethod runs the result,
 * building a receiver with createInstance when the method is not static and no target is given.
 * Failures along that path are swallowed and become null. getFieldValue reads a named field, a map
 * key, or a list or array element given by an index written as [n].
 */
package shell.core.runtime.util.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReflectHelper {
    // Keeps at most 10 entries, dropping the oldest inserted one
    public static LinkedHashMap<String, Class> classCache = new LinkedHashMap<String, Class>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Class> eldest) {
            // LinkedHashMap calls this after each put; when the eleventh entry arrives it returns
            // true and the eldest entry is evicted by insertion order, since the map is not
            // access-ordered.
            return size() > 10;
        }
    };

    /**
     * Walks from clazz up the superclass chain and returns the first constructor that
     * findDeclaredConstructor accepts for the given argument types. Returns null when clazz is
     * null or when nothing matches before Object.
     */
    public static Constructor findConstructor(Class<?> clazz, Class<?>... parameterTypes) {
        Constructor localConstructor;
        while (clazz != null && clazz != Object.class) {
            try {
                localConstructor = findDeclaredConstructor(clazz, parameterTypes);
                return localConstructor;
            } catch (Throwable t) {}
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * A cached entry short-circuits the lookup. With no loader object the name goes to
     * Class.forName through callMethod. Otherwise loadClass(String) is found on the object's class
     * or a superclass and invoked reflectively. Any lookup failure comes back as null.
     */
    public static Class<?> findClass(Object paramObject, String paramString)
    {
        Object localObject = classCache.get(paramString);
        if (localObject == null)
        {
            if (paramObject == null) {
                localObject = (Class)callMethod(Class.class, null, "forName", new Object[] { paramString }, null);
            } else {
                localObject = (Class)callMethod(paramObject.getClass(), null, "loadClass", new Object[] { paramString }, paramObject);
            }
        }
        return (Class<?>)localObject;
    }

    /**
     * Decides whether arguments with the given runtime types fit a parameter list. Two null arrays
     * match, while a length mismatch or only one null side does not. An empty parameter array
     * therefore never matches the null that getArgTypes returns for no arguments, so zero-argument
     * members are found only by the exact lookup. Example: declared (int, Object) against (Short,
     * String) matches, because isAssignable lets int take Short and Object accepts String by
     * ordinary assignability.
     */
    public static boolean paramTypesMatch(Class<?>[] declaredTypes, Class<?>[] argTypes)
    {
        boolean matches = true;
        if ((declaredTypes == null) && (argTypes == null)) {
            return true;
        }
        if ((declaredTypes != null) && (argTypes != null) && (declaredTypes.length == argTypes.length))
        {
            int i = 0;
            while (i < argTypes.length)
            {
                // A null argument type comes from a null argument and matches any parameter
                if ((argTypes[i] != null) && (!isAssignable(declaredTypes[i], argTypes[i])) && (!declaredTypes[i].isAssignableFrom(argTypes[i])))
                {
                    matches = false;
                    break;
                }
                i += 1;
            }
            return matches;
        }
        return false;
    }

    /**
     * Resolves the method on paramClass, or on the target's class when paramClass is null, by the
     * arguments' runtime types and invokes it. paramArrayOfObject holds constructor arguments,
     * used only when a non-static method needs a fresh instance. A missing method, a thrown
     * exception or a null class all return null, so that result cannot be told apart from a method
     * that returned null.
     */
    public static <T> T callMethod(Class<?> paramClass, Object[] paramArrayOfObject, String paramString, Object[] paramArrayOfObject1, Object paramObject) {

        T o2;
        try {
            Class localClass;
            localClass = paramClass;
            if ((paramClass == null) && (paramObject != null)) {
                localClass = paramObject.getClass();
            }
            Method method = findMethod(localClass, paramString, getArgTypes(paramArrayOfObject1));
            if (method != null) {
                o2 = invokeMethod(localClass, paramArrayOfObject, method, paramArrayOfObject1, paramObject);
            } else {
                // Throwing here sends a missing method into the same catch, so it also returns
                // null.
                throw new Throwable(localClass.getSimpleName() + "." + paramString);
            }
        } catch (Throwable t) {
            return null;
        }
        return o2;
    }

    /**
     * With no arguments the no-arg constructor is used. Otherwise a constructor matching the
     * arguments' runtime types is looked up, made accessible even if private, and called. If none
     * is found or the call throws, it falls back to the no-arg constructor, dropping the
     * arguments, and only that fallback's exceptions escape.
     */
    public static Object createInstance(Class paramClass, Object... paramVarArgs)
            throws IllegalAccessException, InstantiationException
    {
        if ((paramVarArgs == null) || (paramVarArgs.length == 0)) {
            return paramClass.newInstance();
        }
        Class[] arrayOfClass = getArgTypes(paramVarArgs);
        try
        {
            Constructor localConstructor = findConstructor(paramClass, arrayOfClass);
            if (localConstructor != null)
            {
                localConstructor.setAccessible(true);
                return localConstructor.newInstance(paramVarArgs);
            }
        }
        catch (Throwable localThrowable) {}
        return paramClass.newInstance();
    }

    /**
     * Resolves the class through findClass, which uses the given loader, or Class.forName when the
     * loader is null, and then constructs it with createInstance.
     */
    public static Object newInstanceByName(ClassLoader paramClassLoader, String paramString, Object[] paramArrayOfObject)
            throws IllegalAccessException, InstantiationException
    {
        return createInstance(findClass(paramClassLoader, paramString), paramArrayOfObject);
    }

    /**
     * Tries an exact getDeclaredConstructor match first. If that throws, it returns the first
     * declared constructor whose parameters pass paramTypesMatch, so boxed or subclass arguments
     * still resolve. It throws when nothing matches, which findConstructor takes as the cue to try
     * the superclass.
     */
    public static Constructor findDeclaredConstructor(Class<?> paramClass, Class<?>... paramVarArgs)
            throws Throwable
    {
        try
        {
            return paramClass.getDeclaredConstructor(paramVarArgs);
        }
        catch (Throwable t)
        {
            Constructor<?>[] constructors = paramClass.getDeclaredConstructors();
            if (constructors.length > 0)
            {
                int i = constructors.length;
                int j = 0;
                while (j < i)
                {
                    Constructor<?> localConstructor = constructors[j];
                    if (paramTypesMatch(localConstructor.getParameterTypes(), paramVarArgs)) {
                        return localConstructor;
                    }
                    j += 1;
                }
            }
            throw new Throwable("");
        }
    }

    /**
     * Uses the same two-step lookup as findDeclaredConstructor, but also compares the name. Among
     * overloads, the first one that fits wins, in whatever order getDeclaredMethods returns them.
     */
    public static Method findDeclaredMethod(Class<?> paramClass, String paramString, Class<?>... paramVarArgs)
            throws Throwable
    {
        try
        {
            return paramClass.getDeclaredMethod(paramString, paramVarArgs);
        }
        catch (Throwable t)
        {
            Method[] methods = paramClass.getDeclaredMethods();
            if (methods.length > 0)
            {
                int i = methods.length;
                int j = 0;
                while (j < i)
                {
                    Method localMethod = methods[j];
                    if ((localMethod.getName().equals(paramString)) && (paramTypesMatch(localMethod.getParameterTypes(), paramVarArgs))) {
                        return localMethod;
                    }
                    j += 1;
                }
            }
            throw new Throwable("");
        }
    }

    /**
     * Searches paramClass and then each superclass, stopping before Object, so a method declared
     * only on Object, such as toString, is found only where a class overrides it.
     */
    public static Method findMethod(Class<?> paramClass, String paramString, Class<?>... paramVarArgs)
    {
        if (paramClass == null) {
            return null;
        }
        while ((paramClass != null) && (paramClass != Object.class))
        {
            try
            {
                return findDeclaredMethod(paramClass, paramString, paramVarArgs);
            }
            catch (Throwable localThrowable) {}
            paramClass = paramClass.getSuperclass();
        }
        return null;
    }

    /**
     * Tells whether a boxed argument type can feed a primitive parameter. int takes Integer,
     * Short, Byte or Character. double takes any numeric box or Character. byte takes only Byte
     * and boolean only Boolean. Example: isAssignable(long.class, Integer.class) is true, while
     * isAssignable(int.class, Long.class) is false.
     */
    public static boolean isAssignable(Class<?> paramClass1, Class<?> paramClass2)
    {
        return ((paramClass1 == Byte.TYPE) && (paramClass2 == Byte.class)) || ((paramClass1 == Short.TYPE) && ((paramClass2 == Short.class) || (paramClass2 == Byte.class) || (paramClass2 == Character.class))) || ((paramClass1 == Character.TYPE) && ((paramClass2 == Character.class) || (paramClass2 == Short.class) || (paramClass2 == Byte.class))) || ((paramClass1 == Integer.TYPE) && ((paramClass2 == Integer.class) || (paramClass2 == Short.class) || (paramClass2 == Byte.class) || (paramClass2 == Character.class))) || ((paramClass1 == Long.TYPE) && ((paramClass2 == Long.class) || (paramClass2 == Integer.class) || (paramClass2 == Short.class) || (paramClass2 == Byte.class) || (paramClass2 == Character.class))) || ((paramClass1 == Float.TYPE) && ((paramClass2 == Float.class) || (paramClass2 == Long.class) || (paramClass2 == Integer.class) || (paramClass2 == Short.class) || (paramClass2 == Byte.class) || (paramClass2 == Character.class))) || ((paramClass1 == Double.TYPE) && ((paramClass2 == Double.class) || (paramClass2 == Float.class) || (paramClass2 == Long.class) || (paramClass2 == Integer.class) || (paramClass2 == Short.class) || (paramClass2 == Byte.class) || (paramClass2 == Character.class))) || ((paramClass1 == Boolean.TYPE) && (paramClass2 == Boolean.class));
    }

    /**
     * Static methods are called with a null receiver. Otherwise the receiver is targetInstance or,
     * when that is null, a new clazz instance built from args by createInstance. parameterValues
     * goes straight to Method.invoke, so null means no arguments, and exceptions thrown by the
     * method arrive wrapped in InvocationTargetException.
     */
    public static <T> T invokeMethod(Class<?> clazz, Object[] args, Method method, Object[] parameterValues, Object targetInstance)
            throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
        boolean isStatic = Modifier.isStatic(method.getModifiers());
        method.setAccessible(true);
        Object obj = null;
        if (isStatic) {
            return (T)method.invoke(null, parameterValues);
        }
        if (targetInstance == null) {
            obj = createInstance(clazz, args);
        } else {
            obj = targetInstance;
        }
        return (T)method.invoke(obj, parameterValues);
    }

    /**
     * Resolves the class by name through findClass, using paramObject1 as the loader when it is
     * non-null, then calls the named method on it. Because no target is passed, a non-static
     * method runs on a new instance built from paramArrayOfObject1.
     */
    public static <T> T callMethodByClassName(Object paramObject1, String paramString1, Object[] paramArrayOfObject1, String paramString2, Object[] paramArrayOfObject2)
    {
        return (T)callMethod(findClass(paramObject1, paramString1), paramArrayOfObject1, paramString2, paramArrayOfObject2, null);
    }

    /**
     * Keeps null for null arguments so paramTypesMatch treats them as wildcards, and returns null
     * for a null or empty array, which the exact getDeclared lookups read as no parameters.
     * Primitives arrive boxed: an int argument yields Integer.class, so an exact lookup for an int
     * parameter fails and the loose match succeeds through isAssignable.
     */
    public static Class<?>[] getArgTypes(Object[] paramArrayOfObject)
    {
        if ((paramArrayOfObject == null) || (paramArrayOfObject.length == 0)) {
            return null;
        }
        Class[] arrayOfClass = new Class[paramArrayOfObject.length];
        int i = 0;
        while (i < paramArrayOfObject.length)
        {
            if (paramArrayOfObject[i] == null) {
                arrayOfClass[i] = null;
            } else {
                arrayOfClass[i] = paramArrayOfObject[i].getClass();
            }
            i += 1;
        }
        return arrayOfClass;
    }

    /**
     * Reads an element by a bracketed index such as "[2]" from a List or an array. An unparsable
     * index ends in NoSuchFieldException, and so does "[-1]", because -1 equals the failure
     * marker. An out-of-range index throws the list's or array's own exception.
     */
    public static Object getIndexedValue(Object paramObject, String paramString)
            throws NoSuchFieldException
    {
        if ((paramObject instanceof List))
        {
            if ((paramString.startsWith("[")) && (paramString.endsWith("]")))
            {
                int i = -1;
                try
                {
                    i = Integer.parseInt(paramString.substring(1, paramString.length() - 1));
                }
                catch (Throwable localThrowable) {}
                if (i != -1) {
                    return ((List)paramObject).get(i);
                }
            }
        }
        else
        {
            // getFieldValue reaches this branch only with arrays; Array.getLength and Array.get
            // throw IllegalArgumentException for any other object.
            if ("length".equals(paramString)) {
                return Integer.valueOf(Array.getLength(paramObject));
            }
            if ((paramString.startsWith("[")) && (paramString.endsWith("]")))
            {
                int i = -1;
                try
                {
                    i = Integer.parseInt(paramString.substring(1, paramString.length() - 1));
                }
                catch (Throwable localThrowable2) {}
                if (i != -1) {
                    return Array.get(paramObject, i);
                }
            }
        }
        throw new NoSuchFieldException("className: " + paramObject.getClass() + ", fieldName: " + paramString);
    }

    /**
     * 功能：获得字段的值
     * 参数：instance 对象
     *       fieldName 字段名
     */
    public static <T> T getFieldValue(Object instance, String fieldName)
            throws IllegalAccessException, NoSuchFieldException
    {
        if (instance == null) {
            return null;
        }
        T val = null;
        Class cls = instance.getClass();
        // For lists and arrays fieldName is a bracketed index, and for maps it is a key, rather
        // than a field name.
        if (((instance instanceof List)) || (cls.isArray())) {
            return (T)getIndexedValue(instance, fieldName);
        }
        if ((instance instanceof Map))
        {
            Map map = (Map)instance;
            return (T)map.get(fieldName);
        }
        Field field = null;
        // Takes the first declared field with this name, starting at the runtime class and moving
        // up, so a subclass field hides a superclass field of the same name. If none is found
        // before Object, the method returns null instead of throwing.
        while ((cls != null) && (cls != Object.class)) {
            try
            {
                field = cls.getDeclaredField(fieldName);
            }
            catch (Throwable e)
            {
                cls = cls.getSuperclass();
                continue;
            }
            break;
        }
        if (field != null)
        {
            field.setAccessible(true);
            // A static field ignores the receiver, so it is read with null.
            if (Modifier.isStatic(field.getModifiers())) {
                return (T)field.get(null);
            }
            return (T)field.get(instance);
        }
        return val;
    }
}
