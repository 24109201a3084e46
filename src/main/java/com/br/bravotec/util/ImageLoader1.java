/*
 * Loads bitmaps into ImageViews through a memory cache, a file cache and the network. getBitmap
 * sets the image at once on a memory hit; on a miss it queues a TaskResult on a five-thread pool.
 * The task tries the file cache, then the network unless type is 1, and decodes with
 * down-sampling. It posts the bitmap to a TaskHandler and stores it in the caches. The handler
 * skips the result if the view's tag has since changed to another URL.
 */
package com.br.bravotec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


public class ImageLoader1 {
    private MemoryCache1 memoryCache;
    private FileCache1 fileCache;
    private ExecutorService executorService;
    private static ImageLoader1 instance;
    /**
     * Holds the future of every load submitted by getBitmap; only cancleTask removes entries.
     */
    private ArrayList<Future<String>> futurelist;
    /**
     * Lazily creates the one shared loader; the second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static ImageLoader1 getInstance(){
        if(instance == null){
            synchronized (ImageLoader1.class) {
                if(instance == null){
                    synchronized (ImageLoader1.class) {
                        instance = new ImageLoader1();
                    }
                }
            }
        }
        return instance;
    }

    private ImageLoader1(){
        // At most five loads run at once; further submissions wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5);
        memoryCache = MemoryCache1.getInstance();
        fileCache = FileCache1.getInstance();
        futurelist = new ArrayList<Future<String>>();

    }
    /**
     * Call this on a thread with a Looper, normally the main thread: the TaskHandler made here
     * binds to the calling thread's Looper, and a cache hit touches the view directly. rewidth and
     * reheight are the target size for down-sampling.
     */
    public void getBitmap(String url,int rewidth,int reheight,ImageView imageView,int type){
        // TaskResult derives its storage key the same way, so a finished load for this URL becomes
        // a memory hit on later calls.
        String key = fileCache.convertUrlToFileName(url);
        Bitmap bitmap = memoryCache.getBitmapFromMemory(key);
        log.i("memorycache:"+bitmap);
        if(bitmap == null){
            Future<String> future = executorService.submit(new TaskResult(url, rewidth, reheight,
                    new TaskHandler(url, imageView),type));
            futurelist.add(future);
        }else{
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Futures still queued or running are cancelled, interrupting a running load; finished or
     * already-cancelled ones are dropped from the list.
     */
    public void cancleTask(){
        for(int i=0;i<futurelist.size();i++){
            Future<String> future = futurelist.get(i);
            if(!future.isCancelled() && !future.isDone()){
                future.cancel(true);
            }
            else{
                futurelist.remove(i);
            }
        }
    }
    /**
     * Returns null for any status other than 200 and for any exception while connecting, reading
     * or decoding, since the catch swallows it.
     */
    private Bitmap getBitmapFromNetwork(String url,int reWidth,int reHeight){
        Bitmap bitmap = null;
        try {
            URL ul = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) ul.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(6000);
            connection.setDoInput(true);
            log.i("responsecode:"+connection.getResponseCode());
            if(connection.getResponseCode() == 200){
                InputStream is = connection.getInputStream();
                byte[] bt = getByte(is);
                if(bt!=null){
                    log.i("bytelength="+bt.length);
                }
                bitmap = getBitmapFromByte(bt,reWidth,reHeight);
                log.i("netword:"+bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes both streams and returns
     * all bytes read.
     */
    private byte[] getByte(InputStream is) throws IOException{
        byte[] bt = new byte[1024];
        ByteArrayOutputStream aos = new ByteArrayOutputStream();
        int len;
        while((len = is.read(bt))!=-1){
            aos.write(bt, 0, len);
        }
        aos.close();
        is.close();
        return aos.toByteArray();
    }

    /**
     * Decodes twice: the first pass with inJustDecodeBounds only fills the image's dimensions into
     * options, so the sample size can be chosen before any pixels are allocated.
     */
    private Bitmap getBitmapFromByte(byte[] bt,int rewidth,int reheight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bt, 0,bt.length,options);
        // BitmapFactory shrinks each side by this factor, e.g. a sample size of 2 turns a 1000x800
        // image into 500x400.
        options.inSampleSize = fileCache.calculateInSampleSize(options, rewidth, reheight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bt, 0,bt.length,options);
    }
    /**
     * Runs on the Looper of the thread that created it and applies the delivered bitmap to its
     * view.
     */
    private class TaskHandler extends Handler{
        private String url;
        private ImageView imageView;
        public TaskHandler(String url,ImageView imageView){
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            // A null tag accepts the result; a tag naming another URL means the view was
            // reassigned, so this stale bitmap is dropped.
            if(imageView.getTag() != null && !imageView.getTag().equals(url)){
                return;
            }
            // Null arrives when the type 1 path found no cached file; the view is then left
            // unchanged.
            if(msg.obj!=null){
                Bitmap bitmap = (Bitmap)msg.obj;
                imageView.setImageBitmap(bitmap);
            }
        }
    }
    /**
     * Background load for one URL; the result reaches the view only through the handler's message.
     */
    private class TaskResult implements Callable<String>{
        private String url;
        private int reWidth;
        private int reHeight;
        private Handler handler;
        private int type;
        public TaskResult(String url,int reWidth,int reHeight,Handler handler, int type) {
            this.url = url;
            this.reWidth = reWidth;
            this.reHeight = reHeight;
            this.handler = handler;
            this.type = type;
        }
        @Override
        public String call() throws Exception {
            Bitmap bitmap = fileCache.getLocalImageToUrl(url, reWidth, reHeight, type);
            String key = fileCache.convertUrlToFileName(url);
            log.i("filecache:"+bitmap);
            // type 1 never falls back to the network
            if(bitmap == null && type != 1){
                bitmap = getBitmapFromNetwork(url,reWidth,reHeight);
                // Only a bitmap fetched from the network is written to the file cache; a
                // file-cache hit goes only into memory.
                if(bitmap!=null){
                    Message msg = new Message();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    memoryCache.addBitmapToMemory(key, bitmap);
                    fileCache.saveImage(bitmap, url);
                }
            }else{
                // Reached on a file-cache hit, or when type is 1; in the second case bitmap may be
                // null.
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
                memoryCache.addBitmapToMemory(key, bitmap);
            }
            // The URL becomes the future's value; nothing in this class reads it.
            return url;
        }
    }
}
