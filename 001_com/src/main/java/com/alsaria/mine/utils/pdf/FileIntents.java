package com.alsaria.mine.utils.pdf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a downloaded file in a viewer app, one per kind of file.
 */
final class FileIntents {

    private FileIntents() {
    }

    private static Intent view(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    private static Intent file(String path, String type) {
        return view(Uri.fromFile(new File(path)), type);
    }

    static Intent htmlIntent(String path) {
        return file(path, "text/html");
    }

    static Intent imageIntent(String path) {
        return file(path, "image/*");
    }

    static Intent pdfIntent(File file) {
        return view(Uri.fromFile(file), "application/pdf");
    }

    /** isUrl: the path is a URL rather than a file on the device. */
    static Intent textIntent(String path, boolean isUrl) {
        return isUrl ? view(Uri.parse(path), "text/plain") : file(path, "text/plain");
    }

    static Intent wordIntent(String path) {
        return file(path, "application/msword");
    }

    static Intent excelIntent(String path) {
        return file(path, "application/vnd.ms-excel");
    }

    static Intent pptIntent(String path) {
        return file(path, "application/vnd.ms-powerpoint");
    }
}
