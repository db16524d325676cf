/*
 * Makes a text field that advertises PNG and GIF as accepted rich content to the input method and
 * wraps its input connection so that committed content reaches a custom listener. That listener
 * reads a build variant and an id from the commit's options bundle. It then forwards the id to the
 * interface supplied through setQBoardInterface, so that interface must be set before a commit
 * arrives for the commit to be consumed.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.QBoardComponent;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.core.ui.ObtaniaToast;

/**
 * EditText that accepts PNG and GIF commits from the Obtania keyboard and hands the Obtania id to
 * qBoardInterface.
 */
public class ObtaniaKeyboardEditText extends ObtaniaEditText {

    /**
     * Only these two type strings are offered to the input method, so a keyboard should not try to
     * commit other formats here.
     */
    String[] mimeTypes = new String[]{ObtaniaGlideUtils.ImageFileType.PNG.getTypeString(), ObtaniaGlideUtils.ImageFileType.GIF.getTypeString()};

    public ObtaniaKeyboardEditText(Context context) {
        super(context);
    }

    public ObtaniaKeyboardEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObtaniaKeyboardEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        // The types are set after super has filled editorInfo, and the same editorInfo is passed
        // to the wrapper below.
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes);

        final InputConnectionCompat.OnCommitContentListener callback =
                new InputConnectionCompat.OnCommitContentListener() {
                    @Override
                    public boolean onCommitContent(InputContentInfoCompat inputContentInfo,
                                                   int flags, Bundle opts) {
                        // Without a bundle there is neither a variant nor an id to read, so the
                        // commit is reported as not consumed.
                        if (opts == null) {
                            return false;
                        }

                        // Only commits tagged "Prod" are handled; other variants show a toast and
                        // are still reported as consumed.
                        if ("Prod".equals(opts.getString("build_variant"))) {
                            Log.d(getClass().getSimpleName(), "onCommitContent: " + inputContentInfo.getContentUri());
                            if (qBoardInterface != null) {
                                // The id is wrapped in a one-element array, and a bundle lacking
                                // "obtania_id" yields {-1}, which is still forwarded.
                                int[] obtaniaIds = new int[] {
                                        opts.getInt("obtania_id", -1)
                                };
                                qBoardInterface.onObtaniaClick(obtaniaIds);
                                return true;
                            } else {
                                // Returning false tells the input method the content was not
                                // consumed when no interface has been set.
                                return false;
                            }
                        } else {
                            ObtaniaToast.show(getResources().getString(R.string.quiddboard_wrong_build_generated));
                            return true;
                        }
                    }
                };
        // The wrapper is needed for onCommitContent to be called; a null base connection is
        // returned as is.
        return ic == null ? null : InputConnectionCompat.createWrapper(ic, editorInfo, callback);
    }

    /**
     * This is null until setQBoardInterface is called, and Prod commits arriving before then are
     * declined.
     */
    QBoardComponent.QBoardInterface qBoardInterface;
    public void setQBoardInterface(QBoardComponent.QBoardInterface qBoardInterface) {
        this.qBoardInterface = qBoardInterface;
    }
}
