// Stand-in for the PDF viewer library's activity (the version the app calls is not served here).
// It shows the title, fetches the PDF off the main thread and shows its URL and how many bytes came,
// or the error; it does not render the PDF.
package com.rajat.pdfviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.net.URL;

public class PdfViewerActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Intent launchPdfFromUrl(Context context, String pdfUrl, String pdfTitle,
                                       String directoryName, boolean enableDownload) {
            return new Intent(context, PdfViewerActivity.class)
                    .putExtra("pdfUrl", pdfUrl)
                    .putExtra("pdfTitle", pdfTitle)
                    .putExtra("directoryName", directoryName)
                    .putExtra("enableDownload", enableDownload);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        setContentView(textView);
        setTitle(getIntent().getStringExtra("pdfTitle"));
        String pdfUrl = getIntent().getStringExtra("pdfUrl");
        textView.setText(pdfUrl);
        new Thread(() -> {
            String shown;
            try (InputStream in = new URL(pdfUrl).openStream()) {
                shown = pdfUrl + "\n" + in.readAllBytes().length + " bytes";
            } catch (Exception e) {
                shown = pdfUrl + "\n" + e;
            }
            String text = shown;
            runOnUiThread(() -> textView.setText(text));
        }).start();
    }
}
