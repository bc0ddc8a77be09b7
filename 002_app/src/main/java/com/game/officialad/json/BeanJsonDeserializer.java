/*
 * Turns JSON text into Java objects by reflection. parse reads the text into a JSONObject and
 * hands it to convert along with the target class name. convert maps scalar values by type name.
 * For any other class it creates an instance with the no-argument constructor and calls each
 * public one-argument void setter whose derived key is present. Map, Hashtable, List and Vector
 * setters get a new collection that fillMap or fillList fills by calling convert on each value,
 * using the type argument that genericArgument reads from the setter's generic parameter. The
 * class has no fields, so calls share no state.
 */
package com.game.officialad.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeanJsonDeserializer {
    public BeanJsonDeserializer() {
    }

    /**
     * The JSONObject constructor throws JSONException when the text is not a JSON object, for
     * example a top-level array, before any reflection starts.
     */
    public Object parse(String content, Class clazz) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JSONException {
        JSONObject obj = new JSONObject(content);

        return this.convert(obj, clazz.getName());
    }

    /**
     * A Class gives its binary name, such as java.lang.String. Any other Type gives its own
     * toString, which for a parameterized type includes the type arguments in angle brackets.
     */
    public String typeName(Type type) {
        if (type instanceof Class) {
            return ((Class)type).getName();
        } else {
            return type.toString();
        }
    }

    /**
     * The branch is picked by the lowercased type name (a substring match, except for int), and the
     * first match wins.
     * For example, "int" and "java.lang.Integer" both reach Integer.valueOf. A JSON null prints as
     * "null" and becomes a Java null for the numeric and boolean branches, and for the string one.
     */
    public Object convert(Object obj, String typeName) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JSONException {
        // A Java null returns here before the type is looked at. JSONObject.NULL is not null and
        // reaches the branches below.
        if (obj == null) {
            return null;
        } else {
            String lowerTypeName = typeName.toLowerCase();
            String val = obj.toString();
            if (lowerTypeName.equals("int") || lowerTypeName.equals("java.lang.integer")) {
                // For a JSON 12 the text is "12" and Integer.valueOf yields 12. A JSON string "12"
                // parses the same way, while "abc" throws NumberFormatException.
                return val.equalsIgnoreCase("null") ? null : Integer.valueOf(val);
            } else if (lowerTypeName.contains("long")) {
                return val.equalsIgnoreCase("null") ? null : Long.valueOf(val);
            } else if (lowerTypeName.contains("float")) {
                return val.equalsIgnoreCase("null") ? null : Float.valueOf(val);
            } else if (lowerTypeName.contains("double")) {
                return val.equalsIgnoreCase("null") ? null : Double.valueOf(val);
            } else if (lowerTypeName.contains("string")) {
                // This branch compares against JSONObject.NULL rather than the text, so the JSON
                // string "null" stays the text null. Any non-string value is kept as its text, so
                // 5 becomes "5".
                return obj == JSONObject.NULL ? null : val;
            } else if (lowerTypeName.contains("boolean")) {
                // Boolean.valueOf yields true only for the text true in any letter case, so 1 or
                // "yes" become false.
                return val.equalsIgnoreCase("null") ? null : Boolean.valueOf(val);
            } else if (lowerTypeName.startsWith("java.lang.")) {
                // Any other java.lang type, such as java.lang.Short or java.lang.Object, is
                // rejected here instead of being built as a bean.
                throw new IllegalArgumentException("!!!Unsupported java type: " + typeName);
            } else if (obj == JSONObject.NULL) {
                return null;
            } else if (!(obj instanceof JSONObject)) {
                throw new IllegalArgumentException("!!!Unsupported object type: " + typeName);
            } else {
                JSONObject map = (JSONObject)obj;
                // The target must be loadable by name and have an accessible no-argument
                // constructor. Otherwise ClassNotFoundException, InstantiationException or
                // IllegalAccessException propagates to the caller.
                Class clazz = Class.forName(typeName);
                Object v = clazz.newInstance();
                Method[] methods = clazz.getMethods();
                int methodCount = methods.length;

                for(int m = 0; m < methodCount; ++m) {
                    Method method = methods[m];
                    String name = method.getName();
                    // The modifiers must equal exactly 1, the PUBLIC bit alone, so static, final
                    // or synchronized setters are skipped.
                    if (name.startsWith("set") && method.getModifiers() == 1) {
                        Class retType = method.getReturnType();
                        Type[] pts = method.getGenericParameterTypes();
                        if ((retType.equals(Void.class) || retType.equals(Void.TYPE)) && pts.length == 1) {
                            String fieldTypeName;
                            if (pts[0] instanceof Class) {
                                fieldTypeName = ((Class)pts[0]).getName();
                            } else if (pts[0] instanceof ParameterizedType) {
                                ParameterizedType pt = (ParameterizedType)pts[0];
                                StringBuffer sb = new StringBuffer();
                                sb.append("<");
                                boolean first = true;
                                Type[] typeArgs = pt.getActualTypeArguments();
                                int typeArgCount = typeArgs.length;

                                for(int k = 0; k < typeArgCount; ++k) {
                                    Type t = typeArgs[k];
                                    if (!first) {
                                        sb.append(", ");
                                    } else {
                                        first = false;
                                    }

                                    sb.append(this.typeName(t));
                                }

                                sb.append(">");
                                fieldTypeName = this.typeName(pt.getRawType()) + sb.toString();
                            } else {
                                fieldTypeName = pts[0].toString();
                            }

                            String genericType = this.genericArgument(fieldTypeName);
                            // Adding 32 to the fourth character lowercases an ASCII capital, so
                            // setPositioncode reads the key "positioncode".
                            char ch = (char)(name.charAt(3) + 32);
                            String fieldName = ch + name.substring(4);
                            // A key absent from the JSON leaves the field at whatever the
                            // constructor set.
                            if (map.has(fieldName)) {
                                Object fieldVal = map.get(fieldName);
                                String typeNameLowerCase = fieldTypeName.toLowerCase();
                                Object parameter;
                                // The tests run in order on the lowercased full name including
                                // type arguments. getJSONObject throws JSONException when the
                                // value is not a JSON object, such as a JSON null.
                                if (typeNameLowerCase.contains("map")) {
                                    parameter = new HashMap();
                                    this.fillMap((Map)parameter, map.getJSONObject(fieldName), genericType);
                                    method.invoke(v, parameter);
                                } else if (typeNameLowerCase.contains("hashtable")) {
                                    parameter = new Hashtable();
                                    this.fillMap((Map)parameter, map.getJSONObject(fieldName), genericType);
                                    method.invoke(v, parameter);
                                } else if (typeNameLowerCase.contains("list")) {
                                    Class listType = method.getParameterTypes()[0];
                                    // A declared List or ArrayList gets a new ArrayList. Any other
                                    // list class, such as LinkedList, is created with its own
                                    // no-argument constructor.
                                    parameter = listType.isAssignableFrom(ArrayList.class) ? new ArrayList() : listType.newInstance();
                                    this.fillList((List)parameter, map.getJSONArray(fieldName), genericType);
                                    method.invoke(v, parameter);
                                } else if (typeNameLowerCase.contains("vector")) {
                                    parameter = new Vector();
                                    this.fillList((List)parameter, map.getJSONArray(fieldName), genericType);
                                    method.invoke(v, parameter);
                                } else {
                                    // Scalars and nested beans recurse into convert. A null result
                                    // skips the call, so a JSON null leaves a primitive field at
                                    // its default instead of failing when invoke tries to unbox
                                    // null.
                                    parameter = this.convert(fieldVal, fieldTypeName);
                                    if (parameter != null) {
                                        method.invoke(v, parameter);
                                    }
                                }
                            }
                        }
                    }
                }

                return v;
            }
        }
    }

    /**
     * Appends in array order after any existing elements, converting each one with the same
     * element type name. With java.lang.Integer, [1,2] adds Integer 1 and 2.
     */
    public void fillList(List list, JSONArray list2, String elementTypeName) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JSONException {
        for(int i = 0; i < list2.length(); ++i) {
            Object val = list2.get(i);
            list.add(this.convert(val, elementTypeName));
        }

    }

    /**
     * Copies each key as text and converts its value with the type name from genericArgument,
     * which for a Map is the value type.
     */
    public void fillMap(Map map, JSONObject map2, String elementTypeName) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JSONException {
        Iterator keys = map2.keys();

        while(keys.hasNext()) {
            String k = keys.next().toString();
            Object val = map2.get(k);
            map.put(k, this.convert(val, elementTypeName));
        }

    }

    /**
     * Returns the text between the first '<' and the next '>', or the trimmed part after its last
     * comma. java.util.Map<java.lang.String, java.lang.Integer> gives java.lang.Integer, and
     * java.util.List<java.lang.String> gives java.lang.String. A name with no '<' gives null.
     */
    public String genericArgument(String typeName) {
        int i = typeName.indexOf("<");
        if (i != -1) {
            int j = typeName.indexOf(">", i + 1);
            if (j != -1) {
                String arg = typeName.substring(i + 1, j);
                if (!arg.contains(",")) {
                    return arg;
                }

                if (arg.contains(",")) {
                    i = arg.lastIndexOf(",");
                    arg = arg.substring(i + 1).trim();
                    return arg;
                }
            }
        }

        return null;
    }
}
