/*
 * Reads and writes single values by key in one private SharedPreferences file. Every method opens
 * the file by name from the given Context. Writers build an editor and hand it to EditorApplier,
 * which prefers apply(), looked up by reflection, and falls back to commit(). Readers choose the
 * typed getter from the runtime type of the default value.
 */
package com.bravavik.android.utils

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object SharedPrefs {
    const val PREFS_NAME = "agile_frame_data"

    fun put(context: Context, key: String, obj: Any) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Types other than these five are stored as their toString() text, so a Double 1.5 is
        // saved as the String "1.5" and needs a String default to read back.
        when (obj) {
            is Boolean ->  editor.putBoolean(key, obj)
            is Float ->  editor.putFloat(key, obj)
            is Int ->  editor.putInt(key, obj)
            is Long ->  editor.putLong(key, obj)
            is String ->  editor.putString(key, obj)
            else -> editor.putString(key, obj.toString())
        }
        EditorApplier.applyEditor(editor)
    }

    fun get(context: Context, key: String, defaultObject: Any?): Any? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A null default or an unsupported type such as Double returns null without reading. A
        // default whose type differs from the stored value's makes SharedPreferences throw
        // ClassCastException.
        return when (defaultObject) {
            is Boolean -> prefs.getBoolean(key, defaultObject)
            is Float -> prefs.getFloat(key, defaultObject)
            is Int ->  prefs.getInt(key, defaultObject)
            is Long -> prefs.getLong(key, defaultObject)
            is String -> prefs.getString(key, defaultObject)
            else -> null
        }
    }

    fun remove(context: Context, key: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.remove(key)
        EditorApplier.applyEditor(editor)
    }

    fun clear(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.clear()
        EditorApplier.applyEditor(editor)
    }

    fun contains(context: Context, key: String): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.contains(key)
    }

    fun getAll(context: Context): Map<String, *> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.all
    }

    // Calls Editor.apply() through reflection when available, otherwise falls back to commit()
    object EditorApplier {
        /**
         * Looked up once, when EditorApplier is first used, and reused for every write.
         */
        private val applyMethod: Method? = findApplyMethod()

        private fun findApplyMethod(): Method? {
            return try {
                SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (e: NoSuchMethodException) {
                null
            }
        }

        fun applyEditor(editor: SharedPreferences.Editor) {
            try {
                // When the lookup failed, applyMethod is null and the edit is written
                // synchronously with commit().
                if (applyMethod != null) {
                    applyMethod.invoke(editor)
                } else {
                    editor.commit()
                }
            } catch (e: IllegalArgumentException) {
                editor.commit()
            } catch (e: IllegalAccessException) {
                editor.commit()
            } catch (e: InvocationTargetException) {
                editor.commit()
            }
        }
    }
}
