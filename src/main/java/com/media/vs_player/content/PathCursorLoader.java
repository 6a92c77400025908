package com.media.vs_player.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;

/**
 * A Custom {@link AsyncTaskLoader} loader for loading file paths.
 */
public class PathCursorLoader extends AsyncTaskLoader<Cursor> {

  private File mPath;

  public PathCursorLoader(Context context) {
    this(context, Environment.getExternalStorageDirectory());
  }

  public PathCursorLoader(Context context, String path) {
    super(context);
    mPath = new File(path).getAbsoluteFile();
  }

  /**
   * Create a new File loader within the specified context.
   *
   * @param path to load
   */
  public PathCursorLoader(Context context, File path) {
    super(context);
    mPath = path;
  }

  @Override
  public Cursor loadInBackground() {
    // listFiles returns null when mPath is not a readable directory; that null goes to PathCursor
    // unchanged.
    File[] files = mPath.listFiles();
    return new PathCursor(mPath, files);
  }

  @Override
  protected void onStartLoading() {
    // Every start forces a fresh load, so the directory is listed again each time.
    forceLoad();
  }

}
