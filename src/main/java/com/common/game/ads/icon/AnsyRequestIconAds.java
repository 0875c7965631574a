/*
 * Downloads a list of images one after another with Volley and saves each one as a PNG file. Each
 * list entry pairs a target path with an image URL. startDownload hands a single task to the app's
 * shared thread pool. The task requests the first entry, and each success or error callback moves
 * a shared index forward and requests the next entry, so only one request from the list is in
 * flight at a time.
 */
package com.common.game.ads.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class AnsyRequestIconAds {
    private Context ctx;
    public AnsyRequestIconAds(Context _ctx){
        ctx = _ctx;
    }

    public void startDownload(List<String[]> _downloadInfo){
        ExecutorService icon_down_pool = UserApp.curApp().getThreadPool();
        SyncTask task = this.new SyncTask(_downloadInfo);
        // With no pool available the task is dropped and nothing is downloaded.
        if (icon_down_pool != null) {
            icon_down_pool.execute(task);
        }
    }

    /**
     * Submitted to an executor as a Runnable, not scheduled on a Timer.
     */
    private class SyncTask extends TimerTask{

        /**
         * Position of the entry being downloaded; only the response callbacks advance it.
         */
        private int index;
        private List<String[]> downloadInfo;

        public SyncTask(List<String[]> _downloadInfo) {
            downloadInfo = _downloadInfo;
            index = 0;
        }

        @Override
        public void run() {
            download(downloadInfo.get(index));
        }

        private void download(String[] info) {
            // An entry needs the path at index 0 and the URL at index 1; otherwise the method
            // returns before making any request.
            if (info == null || info.length < 2)
                return;
            final String path = info[0];
            final String url = info[1];
            log("开始下载："+url);
            try {
                Response.Listener listener = new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        log("下载成功：" + url + ",即将保存到:" + path);
                        saveToSdcard(response, path);
                        // Advancing only while index is below the last position ends the chain
                        // after the final entry: for three entries, the callbacks request
                        // positions 1 and 2 and then stop.
                        if(index < downloadInfo.size() - 1){
                            index++;
                            download(downloadInfo.get(index));
                        }
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log("下载失败："+url);
                        if(index < downloadInfo.size() - 1){
                            index++;
                            download(downloadInfo.get(index));
                        }
                    }
                };
                // A maximum width and height of 0 ask Volley to decode the image at full size.
                ImageRequest request = new ImageRequest(url, listener, 0, 0,
                        ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888, errorListener);
                // Each attempt times out after 5000 ms, with up to 3 retries using Volley's
                // default backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 3,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleySingleton.getInstance(ctx).addToRequestQueue(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void saveToSdcard(Bitmap bitmap, String path){
            try {
                File file = new File(path);
                // Missing parent directories and the file are created first; if the file already
                // exists, the stream truncates and overwrites it.
                if(!file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                log("保存成功："+path);
            } catch (IOException e) {
                log("保存失败："+path);
                e.printStackTrace();
            }
        }
    }

    private final static void log(String text){
    }
}
