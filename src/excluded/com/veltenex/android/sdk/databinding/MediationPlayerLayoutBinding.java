/*
 * Binds a frame-rooted layout that holds a StyledPlayerView and an ImageButton. Both inflate
 * overloads create the layout detached, optionally add it to a parent, and then pass the root to
 * bind. bind finds the two children by id and throws naming the first one that is missing.
 */
package com.veltenex.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.veltenex.android.sdk.R;

public final class MediationPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView player;

  @NonNull
  public final ImageButton stopBtn;

  private MediationPlayerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull StyledPlayerView player, @NonNull ImageButton stopBtn) {
    this.rootView = rootView;
    this.player = player;
    this.stopBtn = stopBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached and the caller must add it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.mediation_player_layout, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here, because there is no
      // container to add to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediationPlayerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.player;
      StyledPlayerView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.stopBtn;
      ImageButton stopBtn = rootView.findViewById(id);
      if (stopBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new MediationPlayerLayoutBinding((FrameLayout) rootView, player, stopBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
