/*
 * Converts between JSON and plain objects by reflection over the fields of a class and its
 * superclasses. toJson and toJsonObject walk an object's non-static fields: strings, numbers and
 * booleans are written directly, collections go through toJsonArray and other nested objects
 * recurse through toJsonObject. fromJson and fromJsonObject work the other way: they create an
 * instance through its no-arg constructor, fill fields by name and recurse for nested objects and
 * lists of objects. Arrays are skipped in both directions, and isSimpleType decides which values
 * pass straight through.
 */
package com.brarofen.base.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {

  /**
   * A malformed JSON string is printed and yields null instead of an exception.
   */
  public static Object fromJson(String json, Class< ? > type) {
    Object result = null;
    try {
      result = fromJsonObject(new JSONObject(json), type);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static String toJson(Object o) {
    return toJsonObject(o).toString();
  }

  /**
   * Needs a no-arg constructor. Fields declared on the type and its superclasses are read.
   * Missing, null or empty-string keys leave the field at its default. A reflection or JSON
   * error stops filling and returns whatever instance exists so far, possibly partly filled or
   * null.
   */
  public static Object fromJsonObject(JSONObject obj, Class< ? > type) {
    Object instance = null;
    try {

      Field[] fields = getAllFields(type);
      // A type without an accessible no-arg constructor fails here, so the method returns null.
      instance = type.newInstance();
      for (Field field : fields) {
        String key = field.getName();
        Class< ? > fieldType = field.getType();
        // Without this, setting private fields would throw IllegalAccessException.
        field.setAccessible(true);

        if (!obj.has(key) || obj.isNull(key))
          continue;

        // getString turns any non-null value into text, so only a literal empty string is skipped.
        // A number such as 5 reads as "5" and is processed normally.
        if (TextUtils.isEmpty(obj.getString(key)))
          continue;

        // String and Double fields take the value as text or as a double, whatever its JSON type.
        if (isSimpleType(fieldType)) {
          // For a Double field, both the JSON string "2.5" and the number 2 pass through
          // getDouble, giving 2.5 and 2.0.
          field.set(instance, fieldType == String.class ? obj.getString(key) : obj.getDouble(key));
        } else if (fieldType == Boolean.class) {
          field.set(instance, obj.getBoolean(key));
        } else if (fieldType == Integer.class) {
          field.set(instance, obj.getInt(key));
        } else if (fieldType == Long.class) {
          field.set(instance, obj.getLong(key));
        } else if (fieldType == boolean.class) {
          field.setBoolean(instance, obj.getBoolean(key));
        } else if (fieldType == int.class) {
          field.setInt(instance, obj.getInt(key));
        } else if (fieldType == long.class) {
          field.setLong(instance, obj.getLong(key));
        } else if (fieldType == double.class) {
          field.setDouble(instance, obj.getDouble(key));
        } else if (Collection.class.isAssignableFrom(fieldType)) {

          Type t = field.getGenericType();
          // A raw Collection field carries no element type, so it is skipped.
          if (t == null || !(t instanceof ParameterizedType)) {
            continue;
          }
          // Only the first type argument is used, for example String for List<String>.
          Class< ? > genType = (Class< ? >) ((ParameterizedType) t).getActualTypeArguments()[0];
          if (genType == String.class) {
            JSONArray json = obj.getJSONArray(key);
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < json.length(); i++)
              list.add(json.getString(i));
            field.set(instance, list);
          } else {
            JSONArray json = obj.getJSONArray(key);
            // Collections of objects that are not Lists, such as a Set, are left at their default.
            if (List.class.isAssignableFrom(fieldType)) {
              List<Object> list = new ArrayList<Object>();
              for (int i = 0; i < json.length(); i++) {
                list.add(fromJsonObject(json.getJSONObject(i), genType));
              }
              field.set(instance, list);
            }
          }
        } else if (!fieldType.isArray()) {
          field.set(instance, fromJsonObject(obj.getJSONObject(key), fieldType));
        }
      }

    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return instance;
  }

  /**
   * Each element follows the same rules as a field. String and Double are stored as they are,
   * collections become nested arrays, other objects go through toJsonObject, and arrays are
   * dropped.
   */
  public static JSONArray toJsonArray(Collection< ? > col) {
    JSONArray list = new JSONArray();
    for (Object o : col) {
      Class< ? > clazz = o.getClass();
      if (isSimpleType(clazz)) {
        list.put(o);
      } else if (Collection.class.isAssignableFrom(clazz)) {
        list.put(toJsonArray((Collection< ? >) o));
      } else if (!clazz.isArray()) {
        list.put(toJsonObject(o));
      }
    }
    return list;
  }

  /**
   * The type's own declared fields come first, then those of each superclass in turn. The
   * recursion ends when getSuperclass returns null past Object.
   */
  private static Field[] getAllFields(Class< ? > type) {
    Field[] fields = null;
    if (type == null) {
      fields = new Field[0];
    } else {
      List<Field> all = new ArrayList<Field>();
      Field[] declaredFields = type.getDeclaredFields();
      for (Field field : declaredFields) {
        all.add(field);
      }
      //取出超类所有字段
      Field[] superFields = getAllFields(type.getSuperclass());
      for (Field field : superFields) {
        all.add(field);
      }
      fields = all.toArray(new Field[] {});
    }
    return fields;
  }
  
  public static JSONObject toJsonObject(Object o) {

    JSONObject obj = new JSONObject();
    Field[] fields = getAllFields(o.getClass());
    
    for (Field field : fields) {
      // Static fields belong to the class, not the instance, so they are never written.
      if(Modifier.isStatic(field.getModifiers()))
        continue;
      
      field.setAccessible(true);
      try {
        String name = field.getName();
        // Skips an inner class's synthetic reference to its outer instance and the hidden class
        // field some Android runtimes expose on Object, so neither is written.
        if(name.equals("this$0") || name.equals("shadow$_klass_")) continue;
        Class< ? > fieldType = field.getType();

        if (isSimpleType(fieldType) || fieldType == Integer.class || fieldType == Long.class
            || fieldType == Boolean.class) {
          // Null reference values are left out, while the primitives below are always written; for
          // example, an int field holding 0 yields "count":0.
          if (field.get(o) != null)
            obj.put(name, field.get(o));
        } else if (fieldType == boolean.class) {
          obj.put(name, field.getBoolean(o));
        } else if (fieldType == int.class) {
          obj.put(name, field.getInt(o));
        } else if (fieldType == long.class) {
          obj.put(name, field.getLong(o));
        } else if (fieldType == double.class) {
          obj.put(name, field.getDouble(o));
        } else if (fieldType == byte.class) {
          obj.put(name, field.getByte(o));
        } else if (fieldType == short.class) {
          obj.put(name, field.getShort(o));
        } else if (fieldType == float.class) {
          obj.put(name, field.getFloat(o));
        } else if (fieldType == char.class) {
          obj.put(name, field.getChar(o));
        } else if (Collection.class.isAssignableFrom(fieldType)) {
          // A null collection omits the key, and a non-null one becomes a JSON array.
          Object col = field.get(o);
          if (col != null) {
            obj.put(name, toJsonArray((Collection< ? >) col));
          }
        } else if (!fieldType.isArray()) {
          Object fieldValue = field.get(o);
          if (fieldValue != null) {
            obj.put(name, toJsonObject(fieldValue));
          }
        }
      } catch (IllegalArgumentException e) {
        // A failure on one field is printed and only that field is skipped; the loop continues
        // with the rest.
        e.printStackTrace();
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return obj;
  }

  /**
   * Only String and Double count as directly storable; serializing also writes boxed Integer, Long
   * and Boolean fields as they are.
   */
  private static boolean isSimpleType(Class< ? > type) {
    return type == String.class || type == Double.class;
  }
}
