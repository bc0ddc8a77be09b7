/*
 * Writes Java values as JSON text by hand, picking the form from each value's runtime type. Maps
 * and beans go through serializeMap, and collections and arrays go through serializeArray. Both
 * call serialize again on each value, so nesting is handled by recursion. A bean is first gathered
 * into a HashMap of its public no-argument getter results, so its keys come out in hash order and
 * properties that return null are dropped. No state is kept between calls.
 */
package com.game.officialad.json;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class BeanJsonSerializer {
    public BeanJsonSerializer() {
    }

    /**
     * JSON is built by hand. Strings and enum names are quoted and escaped, numbers and other
     * java.lang values are written bare, a date as its epoch milliseconds, and any other object
     * becomes an object of its getter values.
     */
    public String serialize(Object obj) throws IllegalAccessException, InvocationTargetException {
        if (obj == null) {
            return "null";
        } else {
            String objName = obj.getClass().getName();
            if (obj instanceof String) {
                return String.format("\"%s\"", this.escape(obj.toString()));
            } else if (obj instanceof Character) {
                // A Character is written as a one-letter JSON string.
                return this.serialize(obj.toString());
            } else if (obj instanceof Enum) {
                return this.serialize(((Enum) obj).name());
            } else if ((obj instanceof Double || obj instanceof Float)
                    && (Double.isNaN(((Number) obj).doubleValue()) || Double.isInfinite(((Number) obj).doubleValue()))) {
                // NaN and infinity have no JSON number form, so they are written as null.
                return "null";
            } else if (objName.startsWith("java.lang.") || obj instanceof Number) {
                // Numbers, Booleans and other java.lang values are written unquoted with toString,
                // so Integer 5 gives 5 and Boolean true gives true.
                return String.format("%s", obj.toString());
            } else if (obj instanceof Date) {
                // A Date becomes a bare count of milliseconds since the epoch, so new Date(0)
                // gives 0.
                return String.valueOf(((Date) obj).getTime());
            } else if (obj instanceof Map) {
                return String.format("{%s}", this.serializeMap((Map) obj));
            } else if (obj instanceof Collection) {
                return this.serializeArray(((Collection) obj).toArray());
            } else if (obj.getClass().isArray()) {
                // Primitive arrays are handled here too, because java.lang.reflect.Array reads
                // them element by element.
                return this.serializeArray(obj);
            } else {
                Class clazz = obj.getClass();
                StringBuffer sb = new StringBuffer();
                Map map = new HashMap();
                Method[] methods = clazz.getMethods();
                int methodCount = methods.length;

                for(int m = 0; m < methodCount; ++m) {
                    Method method = methods[m];
                    String name = method.getName();
                    // The modifiers must equal 1, the PUBLIC bit alone. Object.getClass is public
                    // final native, so it does not qualify and no "class" key appears.
                    if ((name.startsWith("get") || name.startsWith("is")) && method.getModifiers() == 1) {
                        Class[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes == null || parameterTypes.length == 0) {
                            char ch;
                            if (name.startsWith("get")) {
                                // Adding 32 to the first letter after the prefix lowercases it, so
                                // getPositioncode gives "positioncode" and isShow gives "show".
                                ch = (char)(name.charAt(3) + 32);
                                name = ch + name.substring(4);
                            } else {
                                ch = (char)(name.charAt(2) + 32);
                                name = ch + name.substring(3);
                            }

                            Object val = method.invoke(obj);
                            // Properties that return null are left out of the map, so they produce
                            // no key at all.
                            if (val != null) {
                                map.put(name, val);
                            }
                        }
                    }
                }

                sb.append(String.format("{%s}", this.serializeMap(map)));
                return sb.toString();
            }
        }
    }

    /**
     * The inner do-while skips entries whose value is null. A comma goes before each written entry
     * except the first, so {a=1, b=null, c=2} yields "a":1,"c":2 with no braces, which callers
     * add. Keys are escaped text, and the order follows the map's own iteration.
     */
    public String serializeMap(Map map) throws IllegalAccessException, InvocationTargetException {
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        Iterator keyIterator = map.keySet().iterator();

        label114:
        while(true) {
            while(true) {
                String key;
                Object val;
                do {
                    if (!keyIterator.hasNext()) {
                        break label114;
                    }

                    Object obj = keyIterator.next();
                    key = this.escape(obj.toString());
                    val = map.get(obj);
                } while(val == null);

                val.getClass().getName();
                if (!first) {
                    sb.append(",");
                } else {
                    first = false;
                }

                Iterator iterator;
                boolean sFirst;
                Object eVal;
                if (val instanceof Map) {
                    sb.append(String.format("\"%s\":{%s}", key, this.serializeMap((Map) val)));
                } else if (val instanceof List) {
                    List list = (List)val;
                    sb.append(String.format("\"%s\":[", key));
                    sFirst = true;

                    for(iterator = list.iterator(); iterator.hasNext(); sb.append(this.serialize(eVal))) {
                        Object next = iterator.next();
                        eVal = next;
                        if (!sFirst) {
                            sb.append(",");
                        } else {
                            sFirst = false;
                        }
                    }

                    sb.append("]");
                } else if (val instanceof Set) {
                    Set list = (Set)val;
                    sb.append(String.format("\"%s\":[", key));
                    sFirst = true;

                    for(iterator = list.iterator(); iterator.hasNext(); sb.append(this.serialize(eVal))) {
                        Object next = iterator.next();
                        eVal = next;
                        if (!sFirst) {
                            sb.append(",");
                        } else {
                            sFirst = false;
                        }
                    }

                    sb.append("]");
                } else if (val instanceof JSONObject) {
                    // A JSONObject is inserted using its own toString, which org.json renders as
                    // JSON text.
                    sb.append(String.format("\"%s\":%s", key, val));
                } else if (val instanceof BigInteger) {
                    sb.append(String.format("\"%s\":%s", key, val));
                } else {
                    sb.append(String.format("\"%s\":%s", key, this.serialize(val)));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Each element is serialized in index order, so int[]{1,2} becomes [1,2] and an empty array
     * becomes [].
     */
    private String serializeArray(Object array) throws IllegalAccessException, InvocationTargetException {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < Array.getLength(array); ++i) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(this.serialize(Array.get(array, i)));
        }
        return sb.append("]").toString();
    }

    /**
     * Escapes a JSON string's backslashes, quotes and control characters. The backslash is replaced
     * first so the backslashes added for quotes are not doubled again.
     */
    private String escape(String s) {
        s = s.replace("\\", "\\\\").replace("\"", "\\\"");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
