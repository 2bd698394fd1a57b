// Stand-in for lidroid xUtils 2's HttpUtils (not served by any registry): downloads a file for real
// (HttpURLConnection) on a background thread, creating the target's folder, and reports to the
// callback on the main thread. autoResume continues a partial file with a Range request;
// autoRename saves under the file name the server gives in Content-Disposition, if any.

package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * Returns nothing, while the xUtils 2 method gives back an HttpHandler that can cancel the
     * download; the callback's onStart and onLoading progress calls are never made here either.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Starts a new thread for each download, where xUtils 2 runs requests on its own shared
        // thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, autoRename);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static File fetch(String url, File file, boolean autoResume, boolean autoRename)
            throws HttpException {
        HttpURLConnection connection = null;
        try {
            File folder = file.getAbsoluteFile().getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            long have = autoResume && file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && have > 0) {
                return file; // the file is already complete
            }
            if (code >= 300) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            boolean append = code == 206;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            String disposition = connection.getHeaderField("Content-Disposition");
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (autoRename && at >= 0) {
                String name = disposition.substring(at + 9).split(";")[0].replace("\"", "").trim();
                name = new File(name).getName();
                File renamed = new File(folder, name);
                if (name.length() > 0 && file.renameTo(renamed)) {
                    file = renamed;
                }
            }
            return file;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
