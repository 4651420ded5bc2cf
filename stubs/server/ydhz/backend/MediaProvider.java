/*
 * Stand-in for the device's media provider (authority "media"), which Android 15 asks, for an app that
 * targets an SDK below 30, for a content address of the file:// photo path before the camera starts.
 *   call scan_file, arg the file's path -> a Bundle whose android.intent.extra.STREAM is
 *        content://media/external/images/media/<n>, n counting up from 1, one a file
 *   openFile of that address opens the file with the mode asked for
 * TestServer.fresh() registers it.
 */
package ydhz.backend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {

	private static final Uri IMAGES = Uri.parse("content://media/external/images/media");
	private final List<File> files = new ArrayList<>();

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		File f = new File(arg);
		if (!files.contains(f))
			files.add(f);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(IMAGES, files.indexOf(f) + 1));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1),
				ParcelFileDescriptor.parseMode(mode));
	}

	public boolean onCreate() { return true; }
	public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
	public String getType(Uri u) { return null; }
	public Uri insert(Uri u, ContentValues v) { return null; }
	public int delete(Uri u, String s, String[] a) { return 0; }
	public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
