/*
 * Stores SDK data on the device: the customization payload as a file in the app's private files
 * directory, and log lines in SharedPreferences keyed by write time. Customization reads run on a
 * background coroutine and answer through a callback. Log reads answer synchronously on the
 * caller's thread. With a null Context the preference calls do nothing.
 */
package com.velvefen.passbase_sdk.data

import android.content.Context

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.OutputStreamWriter

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LocalDB(private val context: Context?) {

   private val fileCustomization = File(context?.filesDir, "db_customization.db")
   private val fileLog = "sp_log"

   private fun readDB(file: File, onRead: (String?) -> Unit) {
      // Runs on GlobalScope, so onRead is called on a background thread. forEachLine drops line
      // terminators, so multi-line content comes back joined into one line. A missing or
      // unreadable file logs a warning and yields null.
      GlobalScope.launch {
         try {
            val stringBuilder = StringBuilder()
            BufferedReader(FileReader(file)).use { reader ->
               reader.forEachLine {
                  stringBuilder.append(it)
               }
            }
            onRead(stringBuilder.toString())
         } catch (e: Exception) {
            APILog().sendMessage("LocalDB readDB " + e.message, APILog.APILogType.WARNING)
            onRead(null)
         }
      }
   }

   private fun saveDB(data: String?, file: File, append: Boolean = false): Boolean {
      var success = false
      // Null or empty data writes nothing and returns false.
      if (data != null && data.isNotEmpty()) {
         try {
            val status = if (append) Context.MODE_APPEND else Context.MODE_PRIVATE
            // openFileOutput takes only the name and writes into the app files directory, where
            // fileCustomization points. MODE_PRIVATE replaces the content and MODE_APPEND adds to
            // it.
            val outputStreamWriter = OutputStreamWriter(context?.openFileOutput(file.name, status))
            outputStreamWriter.write(data)
            outputStreamWriter.close()
            success = true
         } catch (e: Exception) {
            APILog().sendMessage("LocalDB saveDB " + e.message, APILog.APILogType.WARNING)
         }
      }
      return success
   }

   fun addToFileForLog(text: String) {
      context?.getSharedPreferences(fileLog, Context.MODE_PRIVATE)?.apply {
         with(edit()) {
            // Entries are keyed by the current millisecond, so two writes in the same millisecond
            // keep only the second. commit writes synchronously.
            putString(System.currentTimeMillis().toString(), text)
            commit()
         }
      }
   }

   fun deleteFileLog() {
      context?.getSharedPreferences(fileLog, Context.MODE_PRIVATE)?.apply {
         with(edit()) {
            clear()
            apply()
         }
      }
   }

   fun readFileForCustomization(onRead: (String?) -> Unit) {
      readDB(fileCustomization) { data ->
         if (data != null) {
            onRead(data)
         } else onRead(null)
      }
   }

   fun readOldLog(onRead: (String?) -> Unit) {
      val result = context?.getSharedPreferences(fileLog, Context.MODE_PRIVATE)?.all
      val listSorted = mutableListOf<String>()
      result?.forEach { (key, any) ->
         listSorted.add("$any")
      }
      // Entries are sorted by their text, not by their timestamp keys. Each entry ends with a
      // newline, and an empty store yields an empty string.
      listSorted.sort()

      var resultString = ""
      listSorted.forEach {
         resultString += it
         resultString += "\n"
      }
      onRead(resultString)
   }

   fun saveFileForCustomization(data: String?): Boolean {
      return saveDB(data, fileCustomization)
   }
}
