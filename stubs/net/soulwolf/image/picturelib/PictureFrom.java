// Stands in for the picture picker library net.soulwolf.image.picturelib (not served here).
package net.soulwolf.image.picturelib;

/** Where a picture is taken from. */
public enum PictureFrom {
    GALLERY, CAMERA, VIDEO
}
