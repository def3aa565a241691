// Stand-in for Firebase Realtime Database's class mapping: turns values into the stored form (maps,
// Long, Double, Boolean, String) and stored values back into model classes, honouring @PropertyName
// and @Exclude on public fields, getters and setters.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

class ClassMapper {

    /**
     * Stored form of a value, a fresh copy for maps; null for null and for empty maps.
     */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putStored(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            // Any Collection becomes a map keyed "0", "1" and so on. A read into Object or Map
            // gives that map back, whereas Firebase's getValue() returns a List for mostly
            // sequential integer keys.
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putStored(map, String.valueOf(index++), item);
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String name = getterName(method);
                    if (name != null) {
                        putStored(map, name, method.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    String name = fieldName(field);
                    if (name != null && !map.containsKey(name)) {
                        putStored(map, name, field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Impossibile leggere " + value.getClass().getName() + ": " + e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T fromStored(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return (T) toStored(value);
        }
        if (type == String.class || type == Boolean.class || type == boolean.class) {
            Class<?> wanted = type == String.class ? String.class : Boolean.class;
            if (!wanted.isInstance(value)) {
                throw new DatabaseException("Impossibile convertire " + value + " in " + type.getSimpleName());
            }
            return (T) value;
        }
        if (Number.class.isAssignableFrom(type) || type.isPrimitive()) {
            if (!(value instanceof Number)) {
                throw new DatabaseException("Impossibile convertire " + value + " in " + type.getSimpleName());
            }
            Number number = (Number) value;
            // Out-of-range values wrap silently through intValue(), whereas Firebase's mapper
            // throws a DatabaseException for numbers outside the 32-bit range.
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(number.intValue());
            if (type == Long.class || type == long.class) return (T) Long.valueOf(number.longValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(number.floatValue());
            if (type == Short.class || type == short.class) return (T) Short.valueOf(number.shortValue());
            return (T) Double.valueOf(number.doubleValue());
        }
        if (type.isEnum()) {
            return (T) Enum.valueOf(type.asSubclass(Enum.class), String.valueOf(value));
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Impossibile convertire " + value + " in " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                setProperty(object, entry.getKey(), entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Impossibile creare " + type.getName() + ": " + e);
        }
    }

    /**
     * A key with no matching setter or public field is dropped without notice, whereas Firebase
     * logs a warning naming the missing property and class.
     */
    private static void setProperty(Object object, String name, Object value) throws ReflectiveOperationException {
        for (Method method : object.getClass().getMethods()) {
            if (name.equals(setterName(method))) {
                method.invoke(object, fromStored(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Field field : object.getClass().getFields()) {
            if (name.equals(fieldName(field))) {
                field.set(object, fromStored(value, field.getType()));
                return;
            }
        }
    }

    private static String fieldName(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        PropertyName propertyName = field.getAnnotation(PropertyName.class);
        return propertyName != null ? propertyName.value() : field.getName();
    }

    private static String getterName(Method method) {
        String name = method.getName();
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        return accessorName(method, name.substring(prefix));
    }

    private static String setterName(Method method) {
        String name = method.getName();
        if (!name.startsWith("set") || name.length() == 3 || method.getParameterTypes().length != 1) {
            return null;
        }
        return accessorName(method, name.substring(3));
    }

    private static String accessorName(Method method, String name) {
        if (Modifier.isStatic(method.getModifiers()) || method.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        PropertyName propertyName = method.getAnnotation(PropertyName.class);
        return propertyName != null ? propertyName.value() : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
