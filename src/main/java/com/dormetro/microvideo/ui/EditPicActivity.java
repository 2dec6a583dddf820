package com.dormetro.microvideo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar editor: shows the picture named by the extra "picture_path_key", turns it a quarter turn
 * per tap on the edit button, and on save writes it to picturePath and returns that path under the
 * same extra; cancel returns RESULT_CANCELED.
 */
public class EditPicActivity extends BaseLoadingActivity {
    /** The longest side of the decoded picture; larger pictures are sampled down. */
    static final int MAX_SIDE = 800;

    String sourcePath;
    String picturePath;
    AsyncTask currentTask;
    View saveButton;
    View cancelButton;
    View editButton;
    private ImageView imageView;
    private Bitmap bitmap;
    private int quarterTurns;

    /** Decodes the picture at path, turned clockwise by quarterTurns quarter turns. */
    static Bitmap decodeBitmap(String path, int quarterTurns) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null || quarterTurns % 4 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90 * (quarterTurns % 4));
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    void showBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /** The picture shown is now turned by quarterTurns quarter turns. */
    void applyEffect(int quarterTurns) {
        this.quarterTurns = quarterTurns;
        hideLoadingView();
    }

    void saveImage() {
        if (currentTask == null && bitmap != null) {
            setLoadingView();
            currentTask = new EditPicSaveTask(this).execute();
        }
    }

    /** Option 1 turns the picture a further quarter turn. */
    void applyOption(int option) {
        if (option == 1 && currentTask == null) {
            setLoadingView();
            currentTask = new EditPicBitmapTask(this, quarterTurns + 1).execute();
        }
    }

    boolean saveBitmap() {
        try {
            FileOutputStream out = new FileOutputStream(picturePath);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_edit_pic, null);
    }

    @Override
    public void initView() {
        setTitle(R.string.edit_pic_title);
        imageView = (ImageView) findViewById(R.id.edit_pic_imageview);
        saveButton = findViewById(R.id.edit_pic_sure_text);
        cancelButton = findViewById(R.id.edit_pic_cancel_text);
        editButton = findViewById(R.id.edit_pic_rote_imageview);
        View.OnClickListener listener = new EditPicClickListener(this);
        saveButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        editButton.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        sourcePath = getIntent().getStringExtra("picture_path_key");
        picturePath = new File(getCacheDir(), "edit_pic.jpg").getPath();
        setLoadingView();
        currentTask = new EditPicBitmapTask(this, 0).execute();
    }
}
