/*
 * Keeps app settings in the default SharedPreferences through one shared instance. saveParam
 * writes String, Integer, Boolean, Float and Long natively, and any other Serializable value as a
 * Base64 string of its Java serialization. getParam picks the read from the class of the default,
 * and getObject reverses the serialization. Writes share one cached editor and are flushed with
 * apply.
 */
package com.zs.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ZSSharedPreferences {
    /**
     * getInstance creates this once with double-checked locking, and later calls ignore their
     * context argument.
     */
    private static ZSSharedPreferences mInstance;
    private SharedPreferences preferences;
    private Object object = null;
    private SharedPreferences.Editor editor = null;

    private ZSSharedPreferences(Context context) {
        // Holding the application context keeps the instance from retaining the caller's activity.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static ZSSharedPreferences getInstance(Context context) {
        if (ZSSharedPreferences.mInstance == null) {
            synchronized (ZSSharedPreferences.class) {
                if (ZSSharedPreferences.mInstance == null) {
                    ZSSharedPreferences.mInstance = new ZSSharedPreferences(context);
                }
            }
        }
        return ZSSharedPreferences.mInstance;
    }

    /**
     * value must be non-null, because getClass is called on it. Matching is by simple class name,
     * so a Double 1.5 takes the serialized branch and is stored as a Base64 string, which getParam
     * with a Double default reads back.
     */
    public synchronized void saveParam(String key, Object value) {
        // The editor is made on the first write and then reused; because this method and remove
        // are synchronized, two threads never use it at once.
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        String type = value.getClass().getSimpleName();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        } else {
            if (!(value instanceof Serializable)) {
                throw new IllegalArgumentException(value.getClass().getName() + " 必须实现Serializable接口!");
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(value);
                String objectVal = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                editor.putString(key, objectVal);
                Log.d(getClass().getSimpleName(), "save object success");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(getClass().getSimpleName(), "save object error");
            }
        }
        editor.apply();
    }

    public synchronized void remove(String key) {
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        editor.remove(key);
        editor.apply();
    }

    /**
     * With a Long default of 0L, a key saved as 5L returns 5L and a missing key returns 0L. A key
     * stored as a different primitive type makes SharedPreferences throw ClassCastException.
     */
    public Object getParam(String key, Object defaultObject) {
        if (defaultObject == null) {
            return getObject(key);
        }
        String type = defaultObject.getClass().getSimpleName();
        switch (type) {
            case "String":
                return preferences.getString(key, (String) defaultObject);
            case "Integer":
                return preferences.getInt(key, (Integer) defaultObject);
            case "Boolean":
                return preferences.getBoolean(key, (Boolean) defaultObject);
            case "Float":
                return preferences.getFloat(key, (Float) defaultObject);
            case "Long":
                return preferences.getLong(key, (Long) defaultObject);
            default:
                break;
        }
        // Other default types are deserialized only when the key exists, and a failed decode then
        // gives null rather than the default.
        return preferences.contains(key) ? getObject(key) : defaultObject;
    }

    /**
     * Any decode or deserialization error returns null, but a key holding a non-string value
     * throws from getString, which sits outside the try.
     */
    public Object getObject(String key) {
        byte[] objectByte = Base64.decode(this.preferences.getString(key, "").getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objectByte);
        try {
            object = new ObjectInputStream(byteArrayInputStream).readObject();
            Log.d(getClass().getSimpleName(), "Get object success");
            return object;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Get object is error");
            return null;
        }
    }
}
