// Stands in for the AndroidPdfViewer library's PDFView (a native PDF renderer): it takes the
// document and its options, keeps the document (getDocumentUri) and page, and draws the document's
// name and page instead of rendering it.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private Uri documentUri;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public Configurator fromFile(File file) {
        return new Configurator(Uri.fromFile(file));
    }

    public Uri getDocumentUri() {
        return documentUri;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (documentUri != null) {
            canvas.drawText(documentUri.getLastPathSegment() + "  page " + (currentPage + 1), 20, 60, paint);
        }
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        // The stand-in draws no annotations and no page gaps.
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        // May be called from a worker thread: the view is updated on its own thread.
        public void load() {
            post(new Runnable() {
                @Override
                public void run() {
                    documentUri = uri;
                    currentPage = defaultPage;
                    invalidate();
                }
            });
        }
    }
}
