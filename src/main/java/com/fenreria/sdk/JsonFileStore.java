/*
 * Persists objects as JSON text in private app files and reads them back, with readObject and
 * writeObject layered on readFile and writeFile. Both object methods build Gson with the same
 * lower-case-underscore naming, so a field named totalShowTimes without @SerializedName is stored
 * as total_show_times and read back from that key. Failures are logged or printed rather than
 * thrown, and the readers report them as null.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class JsonFileStore {

    /**
     * Returns null for a null context, an unreadable file, or malformed JSON; an empty file reads
     * as an empty string, which Gson turns into null.
     */
    public static <T> T readObject(Context ctx, String fileName, Class<T> clazz) {
        if (ctx == null) {
            return null;
        }
        String settings = readFile(ctx, fileName);
        if (settings == null) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        try {
            return gson.fromJson(settings, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Nullable
    public static String readFile(Context ctx, String fileName) {
        try {
            StringBuilder ret = new StringBuilder();
            InputStream inputStream = ctx.openFileInput(fileName);
            if (inputStream != null) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isr);
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    ret.append(receiveString);
                }

                inputStream.close();
            }

            return ret.toString();
        } catch (FileNotFoundException e) {
            Log.e("SerializeObject", "FileNot Found in ReadSettings filename = " + fileName);
        } catch (IOException e) {
            Log.e("SerializeObject", "IO Error in ReadSettings filename = " + fileName);
        }

        return null;
    }

    public static void writeObject(Context ctx, String fileName, Object object) {
        if (ctx == null) {
            return;
        }
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create();
        String json = gson.toJson(object);
        writeFile(ctx, json, fileName);
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name. Any exception is printed and dropped,
     * so callers cannot tell whether the write succeeded; the finally block closes the writer and
     * the stream on every path.
     */
    public static void writeFile(Context ctx, String data, String fileName) {
        FileOutputStream stream = null;
        OutputStreamWriter writer = null;
        try {
            stream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(stream);
            writer.write(data);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
