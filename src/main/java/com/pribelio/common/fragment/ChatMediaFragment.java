/*
 * Shows a panel with a take-picture button and an album button inside the BaseFragment container,
 * and attaches whichever click listeners were set before the view was built.
 */
package com.pribelio.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pribelio.common.ResourceIds;

public class ChatMediaFragment extends BaseFragment {

    private Button takePicButton;
    private Button albumButton;

    private View.OnClickListener takePicListener;
    private View.OnClickListener albumListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and the buttons are looked up only when no container survives
        // from an earlier view; otherwise the detached container is reused unchanged.
        if (detachContentView() == null) {
            View contentView = inflater.inflate(ResourceIds.Layout.chat_media_fragment, container, false);
            takePicButton = (Button) contentView.findViewById(ResourceIds.Id.chat_media_takepic_btn);
            albumButton = (Button) contentView.findViewById(ResourceIds.Id.chat_media_album_btn);
            // Listeners are attached only here, so the setters must run before the view is built
            // for them to take effect; a null listener leaves the button without one.
            if (albumListener != null) {
                albumButton.setOnClickListener(albumListener);
            }
            if (takePicListener != null) {
                takePicButton.setOnClickListener(takePicListener);
            }
            initContentLayout(contentView);
        }
        // Returns the container that initContentLayout stored.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    public void setAlbumListener(View.OnClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setTakePicListener(View.OnClickListener takePicListener) {
        this.takePicListener = takePicListener;
    }
}
