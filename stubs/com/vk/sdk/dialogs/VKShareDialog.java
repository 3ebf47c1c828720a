/* Stand-in for the VK Android SDK's VKShareDialog (not served by any registry); with no VK service
   behind it, "Отправить" posts the text and link to an in-memory wall of the local account. */
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class VKShareDialog extends DialogFragment {
    /**
     * The local account's wall; a post's id is its 1-based position.
     */
    private static final List<String> wall = new ArrayList<>();

    private CharSequence text;
    private String linkTitle;
    private String linkUrl;
    private VKShareDialogListener listener;

    public VKShareDialog setText(CharSequence iText) {
        text = iText;
        return this;
    }

    public VKShareDialog setAttachmentLink(String iTitle, String iUrl) {
        linkTitle = iTitle;
        linkUrl = iUrl;
        return this;
    }

    public VKShareDialog setShareDialogListener(VKShareDialogListener iListener) {
        listener = iListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String message = (text != null ? text : "") + "\n\n" + linkTitle + "\n" + linkUrl;
        // A plain alert with fixed send and cancel buttons stands in for the VK SDK's own share
        // form, where the user can edit the text before posting.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Отправить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wall.add(message);
                        if (listener != null) {
                            listener.onVkShareComplete(wall.size());
                        }
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onVkShareCancel();
                        }
                    }
                })
                .create();
    }

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();
    }
}
