/*
 * Exports the current document as a PDF, or one image as a PNG. writePdf builds the PDF from every
 * image ImageDatabase files under the document name stored as "p" in the "doc" preferences.
 * writePng re-encodes a single image file. Both name the output after the static fileName and
 * return its path, which the save methods keep in exportFile. The email variants write into a
 * subfolder of the export folder, then open a chooser for an ACTION_SEND with the file attached.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the document as PDF or one page (image) as PNG into the export folder, or into its
 * attachments folder and sends it by email.
 */
public class Share extends Activity {
    /**
     * Static, so every Share instance shares it; when it is null the files are named "null.pdf" or
     * "null.png".
     */
    static String fileName;
    EditText fileNameEdit;
    String extension = ".pdf";
    /**
     * Index 0 is PDF and index 1 is PNG.
     */
    ArrayList<String> extensions = new ArrayList<String>();
    /**
     * icons and optionNames pair by index: Save goes with share_save, and Export with
     * share_export.
     */
    List<Integer> icons = new ArrayList<Integer>();
    ArrayList<String> optionNames = new ArrayList<String>();
    String image;
    String exportFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        image = getIntent().getStringExtra("image");
        fileNameEdit = (EditText) findViewById(R.id.fileNameEdit);
        extensions.add(".pdf");
        extensions.add(".png");
        Spinner formatSpinner = (Spinner) findViewById(R.id.formatSpinner);
        formatSpinner.setAdapter(new ShareTextAdapter(this));
        formatSpinner.setOnItemSelectedListener(new FormatSelectListener(this));
        icons.add(R.drawable.share_save);
        icons.add(R.drawable.share_export);
        optionNames.add("Save");
        optionNames.add("Export");
        ListView optionList = (ListView) findViewById(R.id.optionList);
        optionList.setAdapter(new ShareIconAdapter(this));
        optionList.setOnItemClickListener(new ShareItemClickListener(this));
        findViewById(R.id.pdfButton).setOnClickListener(new SharePdfClickListener(this));
        findViewById(R.id.pngButton).setOnClickListener(new SharePngClickListener(this));
        findViewById(R.id.shareButton).setOnClickListener(new ShareButtonClickListener(this));
        findViewById(R.id.backButton).setOnClickListener(new ShareBackListener(this));
    }

    void savePdf() {
        exportFile = writePdf(exportFolder());
    }

    void saveImage(String path) {
        exportFile = writePng(path, exportFolder());
    }

    void savePdfAndEmail() {
        // Both email variants use the same subfolder, so a later export with the same fileName
        // overwrites the earlier file.
        exportFile = writePdf(new File(exportFolder(), "Gmail attahments"));
        email(exportFile);
    }

    void saveAndEmailImage(String path) {
        exportFile = writePng(path, new File(exportFolder(), "Gmail attahments"));
        email(exportFile);
    }

    void showFilePath(String path) {
        new AlertDialog.Builder(this).setTitle("Saved").setMessage("The file is saved in " + path)
                .setPositiveButton("OK", new DialogCancelListener(this)).show();
    }

    private File exportFolder() {
        return new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/export/");
    }

    /**
     * One page per image of the document, each page the size of its image.
     */
    private String writePdf(File folder) {
        folder.mkdirs();
        File file = new File(folder, fileName + ".pdf");
        // The document exported is the one whose name is stored under "p".
        String name = getSharedPreferences("doc", MODE_PRIVATE).getString("p", "");
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            for (ScanData scan : new ImageDatabase(this).getScansByName(name)) {
                // Each bitmap is recompressed as JPEG at quality 90 so iText can embed it from
                // bytes.
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                BitmapFactory.decodeFile(scan.getImagePath()).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                Image page = Image.getInstance(jpeg.toByteArray());
                // The page size is set before newPage so it applies to the page that follows; each
                // page gets the image's width and height and no margins.
                document.setPageSize(new Rectangle(page.getWidth(), page.getHeight()));
                document.setMargins(0, 0, 0, 0);
                document.newPage();
                // Position 0,0 puts the image's lower left at the page's lower left, so the image
                // fills the page.
                page.setAbsolutePosition(0, 0);
                document.add(page);
            }
            document.close();
        } catch (Exception e) {
            // Checked exceptions are wrapped so the callers need not declare them.
            throw new RuntimeException(e);
        }
        return file.getPath();
    }

    private String writePng(String path, File folder) {
        folder.mkdirs();
        File file = new File(folder, fileName + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file.getPath();
    }

    private void email(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type steers the chooser toward email apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(intent, "Send email"));
    }
}
