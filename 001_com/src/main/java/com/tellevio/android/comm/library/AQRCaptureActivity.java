package com.tellevio.android.comm.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.lvmmqrcode.decode.DecodeListener;
import com.alsaria.android.lvmmqrcode.decode.DecodeTask;
import com.google.zxing.Result;
import com.tellevio.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The QR scanner: the viewfinder over the camera's frame and a picture from the album, whose code
 * is decoded (zxing). A code that is a link opens its page through HybridNavigator, a native
 * screen where the app has one, else the web container; other text is shown.
 */
public class AQRCaptureActivity extends LvmmBaseActivity implements DecodeListener {
    /**
     * This request code ties the result in onActivityResult to the pick started by the album
     * button.
     */
    static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.init(this);
        setContentView(R.layout.aqr_capture_layout);
        findViewById(R.id.qr_album).setOnClickListener(new AlbumClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, is ignored with no message.
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            final String path = copyPicture(data.getData());
            if (path == null) {
                // An unreadable picture reuses the decode failure path, so the user sees the same
                // not-found toast.
                onDecodeFailed(null, 0, "Picture not readable.");
                return;
            }
            // Decoding runs off the UI thread. Its outcome comes back through onDecodeSucceeded or
            // onDecodeFailed.
            new Thread(new DecodeTask(path, this)).start();
        }
    }

    /** The picked picture as a file the decoder can read. */
    private String copyPicture(Uri uri) {
        // A file URI already names a path the decoder can open, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs, such as content URIs, are copied into one fixed cache file, so each pick
        // overwrites the previous copy.
        File file = new File(getCacheDir(), "qr_picture");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // The resolver can return null. The output file is already open by then, and null is
            // returned just as for any other failure.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDecodeSucceeded(String bitmapPath, final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // result is declared final so that this runnable, which runs later on the UI
                // thread, can read it.
                handleResult(result.getText());
            }
        });
    }

    @Override
    public void onDecodeFailed(String bitmapPath, int errorCode, String errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AQRCaptureActivity.this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void handleResult(String text) {
        if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            HybridNavigator.startActivityWithUrl(this, text, "", false);
            finish();
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    private class AlbumClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICTURE);
        }
    }
}
