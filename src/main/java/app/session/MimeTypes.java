package app.session;

import android.webkit.MimeTypeMap;

import attachments.FileType;

import bricks.FileBrick;

import files.FileTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import mime.MimeCategory;
import explorer.model.MimeType;

import kotlin.text.StringsKt;

public abstract class MimeTypes {

    private static final Pattern mimeTypePattern = Pattern.compile("^([-\\w.]+|\\*)/([-\\w.]+|\\*)$");

    public static final String[] resolveMimeTypes(List<String> mimeTypes) {
        if (mimeTypes != null) {
            Collection<String> destination = new ArrayList<>();
            for (String it : mimeTypes) {
                String mimeType;
                if (!isMimeType(it)) {
                    // Anything else is taken as a file name. The text after the last dot, or the
                    // whole string if there is no dot, is looked up as an extension, e.g.
                    // "report.pdf" gives "pdf".
                    String extension = StringsKt.substringAfterLast(it, ".", it);
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                } else {
                    mimeType = it;
                }

                // Entries the extension table does not know are dropped rather than failing the
                // call.
                if (mimeType != null) {
                    destination.add(mimeType);
                }
            }
            String[] result = destination.toArray(new String[0]);
            if (result.length != 0) {
                return result;
            }
        }

        return new String[]{"*/*"};
    }

    public static final boolean isMimeType(String str) {
        if (str != null) {
            return mimeTypePattern.matcher(str).matches();
        }
        return false;
    }

    public static final FileType getFileType(FileBrick brick) {

        FileType fileType = null;

        if (brick != null) {
            String mimeTypeStr = brick.getMimeType();
            if (mimeTypeStr != null) {
                MimeType parsedMimeType = MimeType.Companion.parseOrNull(mimeTypeStr);
                if (parsedMimeType != null) {
                    MimeCategory mimeTypeCategory = FileTypes.categoryOf(parsedMimeType);
                    if (mimeTypeCategory != null) {
                        fileType = FileTypes.fileTypeOf(mimeTypeCategory);
                    }
                }
            }
        }

        if (fileType != null) {
            return fileType;
        }

        return FileType.FILE;
    }
}
