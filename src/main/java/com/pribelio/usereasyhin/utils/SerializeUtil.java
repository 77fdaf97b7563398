/*
 * Stores Serializable objects as Java-serialized files, one file per key under the "serialize"
 * cache directory from FileUtil, with blocking save and load plus AsyncTask wrappers. Both save
 * and load resolve the file through getCacheFile, so the key must be a valid file name there.
 * loadAsync and saveAsync run the blocking call in the background and hand the result to the
 * callback in onPostExecute, which AsyncTask runs on the main thread.
 */
package com.pribelio.usereasyhin.utils;

import android.os.AsyncTask;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtil {
    public interface ResultCallback<F>{
        void onResult(F result);
    }
    public interface BooleanCallback{
        void onResult(boolean result);
    }
    public static class LoadTask<F> extends AsyncTask<String, Integer, F> {
        private String key;
        private ResultCallback<F> callback;
        public LoadTask(String key,ResultCallback<F> callback){
            this.key = key;
            this.callback = callback;
        }

        @Override
        protected F doInBackground(String... params) {
            F obj = null;
            try {
                // Any exception here, such as a corrupt file or an unknown class, becomes a null
                // result, so the callback cannot tell a failure from an absent key.
                obj = SerializeUtil.load(key);
            }catch (Exception e){
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        protected void onPostExecute(F result) {
            if(callback != null)
                callback.onResult(result);
        }
    }
    public static class SaveTask extends AsyncTask<String,Integer,Boolean>{
        private String key;
        private Serializable data;
        private BooleanCallback callback;
        public SaveTask(String key,Serializable data,BooleanCallback callback){
            this.key = key;
            this.data = data;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try{
                // save returns only true or throws, so a false result always means an exception
                // was caught.
                return save(key,data);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(callback != null)
                callback.onResult(result);
        }
    }
    public static boolean save(String key,Serializable data)throws Exception{
        File file = getCacheFile(key);
        // The old file is deleted and recreated, so the stream always writes into an empty file.
        if(file.exists())
            file.delete();
        file.createNewFile();
        return writeObject(file,data);
    }
    public static<T> T load(String key)throws Exception{
        File file = getCacheFile(key);
        Object data = null;
        // A key with no file gives null without throwing.
        if(file == null || !file.exists())
            return null;
        data = readObject(file);

        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller, not here.
        return (T)data;
    }
    public static File getCacheFile(String key)throws Exception{
        File file = getCacheDir();
        return new File(file,key);
    }
    private static File getCacheDir()throws Exception{
        return FileUtil.getEHCacheFile("serialize");
    }
    public static boolean writeObject(File file,Serializable data)throws Exception{
        ObjectOutputStream oos = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
        }finally {
            if(oos != null)
                oos.close();
        }
        return true;
    }
    public static Object readObject(File file)throws Exception{
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        }catch (Exception e){
            if(file == null)
                LogUtils.d("file == null");
            else
                LogUtils.d(file.getAbsolutePath());
            // The path is logged and the same exception is rethrown for the caller to handle.
            throw e;
        }
        finally {
            // Closing the object stream also closes the file stream, so the file stream is closed
            // on its own only when the object stream was never created.
            if(ois != null)
                ois.close();
            else if(fis != null)
                fis.close();
        }
    }
    public static<F> void loadAsync(String key,ResultCallback<F> callback){
        LoadTask<F> task = new LoadTask<>(key,callback);
        // Each call makes a new task, since an AsyncTask can be executed only once.
        task.execute();
    }
    public static void saveAsync(String key,Serializable data,BooleanCallback callback){
        SaveTask task = new SaveTask(key,data,callback);
        task.execute();
    }
}
