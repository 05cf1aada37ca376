// Stands in for the picture picker library net.soulwolf.image.picturelib (not served here).
package net.soulwolf.image.picturelib.listener;

import java.util.List;

/** Gets the local paths of the picked pictures, or the failure. */
public interface OnPicturePickListener {
    void onSuccess(List<String> list);

    void onError(Exception e);
}
