/*
 * Binds a layout whose LinearLayout root contains a StyledPlayerView. The inflate overloads create
 * the root detached, optionally add it to a parent, then call bind, which looks up only the player
 * view. The root is stored twice, as rootView and as rootContainer.
 */
package com.veltenex.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.veltenex.android.sdk.R;

public final class VideoFragmentZ1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final LinearLayout rootContainer;

  private VideoFragmentZ1Binding(@NonNull LinearLayout rootView,
      @NonNull StyledPlayerView playerView, @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentZ1Binding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root that the caller must add to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFragmentZ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the manual addView below does the attaching; a true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.video_fragment_z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFragmentZ1Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.player_view;
      StyledPlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // rootContainer needs no lookup because it is the root itself, so it can never be missing; a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // rootView and rootContainer end up referring to the same LinearLayout object.
      return new VideoFragmentZ1Binding((LinearLayout) rootView, playerView, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
